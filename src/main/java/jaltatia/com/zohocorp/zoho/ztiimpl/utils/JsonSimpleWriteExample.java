/*
 * Writes text or a JSONObject's text to a file, replacing any existing content. The target is
 * filePath + fileName with no separator added, so callers such as FileHandler pass a path ending
 * in "/".
 */
package jaltatia.com.zohocorp.zoho.ztiimpl.utils;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

class JsonSimpleWriteExample {
	
	/** Logger instance for this class */
    private static Logger logger = Logger.getLogger(JsonSimpleWriteExample.class.getName());

    public static void writeFile(String filePath, String fileName, JSONObject fileContentJSON) throws IOException {
        // Serialises the JSONObject with toString and delegates to the String overload.
        writeFile(filePath, fileName, fileContentJSON.toString());
    }


    /**
     * IOExceptions from opening or writing are logged here and not passed on to the caller.
     */
    public static void writeFile(String filePath, String fileName, String fileContent) throws IOException {
        FileWriter file = null;
        try {
                // FileWriter truncates an existing file and creates a missing one, but fails if
                // the folder does not exist.
                file = new FileWriter(filePath+fileName);
                file.write(fileContent);
                file.flush();
                // Logs the full written content at INFO.
                logger.log(Level.INFO,fileContent+" writed sucessfully");
        } catch(FileNotFoundException fne) {
        	logger.log(Level.WARNING,"exception occured in writeFile - FileNotFound", fne);
        } catch (IOException e) {
        	logger.log(Level.WARNING, "exception occured in writeFile", e);
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                logger.log(Level.WARNING, "exception occured in closing fileReader - getFileString ", e);
            }
        }

    }

    
}
