/*
 * Reads a text file, joined from a directory and a name, into a String. It returns null when the
 * file does not exist or cannot be opened. getFileString opens the reader and fileToString drains
 * it, and both log IOExceptions instead of throwing them.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

class JsonSimpleReadExample {
	
	/** Logger instance for this class */
    private static Logger logger = Logger.getLogger(JsonSimpleReadExample.class.getName());

    /**
     * The path is joined with "/", so filePath should not end with a separator.
     */
    public static String getFileString(String filePath,String fileName) {
        String strObj = null;
        FileReader fr = null;
        try {
            String fileAddr = filePath+ "/" + fileName;
            File file = new File(fileAddr);
            if(file.exists()) {
                fr = new FileReader(file);
                // fileToString closes the BufferedReader and with it this FileReader, so the close
                // in finally repeats that close.
                strObj = fileToString(fr);
            }
        } catch (IOException e) {
        	logger.log(Level.WARNING, "exception occured in getFileString", e);
        }finally{
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
            	logger.log(Level.WARNING,	"exception occured in closing fileReader - getFileString ", e);
            }
        }
        return strObj;

    }


    /**
     * Reads 10 characters at a time and appends only the count actually read. If an IOException
     * occurs midway, the text read so far is returned.
     */
    private static String fileToString(FileReader fr) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        char[] buffer;
        int read;
        try {
                reader = new BufferedReader(fr);
                buffer = new char[10];
                // looping the reading of fileReader - received Info
                while ((read = reader.read(buffer)) != -1) {
                    stringBuilder.append(buffer, 0, read);
                    buffer = new char[10];
                }
        } catch (IOException e) {
        	logger.log(Level.WARNING, "exception occured in fileToString", e);
        } finally {
            try {
                // reader is assigned before any read, so it is non-null here.
                reader.close();
            } catch (IOException e) {
            	logger.log(Level.WARNING, "exception occured in closing BufferedReader - fileToString ", e);
			}
        }
        return stringBuilder.toString();
    }

}
