/*
 * Persists call details as JSON files under homeDir/<hour of day>, keeping only the folders of the
 * latest maxHrs hours. homeDir, maxHrs, the createdDir registry and the call-id-to-file-name map
 * are static, so all instances share them and each constructor call overwrites them for every
 * instance. A call id keeps the same file name for every write, so repeated writes within an hour
 * overwrite one file. Reads walk back hour by hour through the registered folders. Stale folders
 * are pruned at construction and before each write.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores call details as JSON files in hourly sub directories of the home directory.
 */
public class FileHandler<K, V> {
	private static String homeDir = "../logs/ZDCalls";
	private static String fileFmt = ".json";
	/**
	 * Number of hourly folders that are kept and searched.
	 */
	private static int maxHrs = 4;
	/**
	 * Paths of directories known to exist, each followed by "#"; membership is tested on the whole
	 * entry.
	 */
	private static String createdDir = "";

	/**
	 * Maps a call id to its file name. The first write fixes the name, and the entry is dropped
	 * when a file whose name starts with that id and "_" is deleted.
	 */
	private static Hashtable<String, String> callIdVsFileName = new Hashtable<String, String>();
	/**
	 * Per-instance retry counts. Built without a FileHandler, so evicted counts are simply dropped
	 * once the map reaches 10 entries.
	 */
	private LRUCache<String, Integer> retryIdVsCount = new LRUCache<String, Integer>(10);
	private static int maxRetry = 3;
	private static Logger logger = Logger.getLogger(FileHandler.class.getName());

	/**
	 * Overwrites the shared static settings, then rebuilds the folder registry and deletes
	 * out-of-range hour folders.
	 */
	public FileHandler(String homeDir,int maxHrs) {
		super();
		FileHandler.homeDir = homeDir;
		FileHandler.maxHrs = maxHrs;
		updateDirs();
	}

	/**
	 * Writes the call details of the given call into the directory of the current hour.
	 */
	public void updateCallDetails(String aesCallId, JSONObject obj) {
		// Deletes the folder that is exactly maxHrs hours old before writing into the current
		// hour.
		checkAndDeleteOldDir();

		int currentHrs = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		String fileName;
		// Reusing the stored name makes later writes for the same call replace its file, for
		// example "123_<millis>.json".
		if (callIdVsFileName.containsKey(aesCallId)) {
			fileName = callIdVsFileName.get(aesCallId);
		} else {
			long currentTimeInMS = Calendar.getInstance().getTimeInMillis();
			fileName = aesCallId + "_" + currentTimeInMS + fileFmt;
		}

		callIdVsFileName.put(aesCallId, fileName);
		// Does nothing when the folder is already registered. Otherwise it registers the folder if
		// it exists or if mkdir succeeds.
		createDir(homeDir + "/" + currentHrs);

		try {
			JsonSimpleWriteExample.writeFile(homeDir + "/" + currentHrs + "/", fileName, obj);
		} catch (IOException e) {
			updateDirs();
			retry(aesCallId, obj);
			logger.log(Level.WARNING, "Exception occuried in updateCallDetails", e);
		}
	}

	private void retry(String aesCallId, JSONObject obj) {
		// Counts are kept per call id, up to maxRetry rewrites. A count stays until the 10-entry
		// retry map evicts it.
		int count = (retryIdVsCount.containsKey(aesCallId)) ? retryIdVsCount.get(aesCallId) : 0;
		if (count < maxRetry) {
			retryIdVsCount.put(aesCallId, ++count);
			updateCallDetails(aesCallId, obj);
		}
	}

	public String getCallDetailsString(String aesCallId) {
		String callDetails = null;
		Calendar cal = Calendar.getInstance();

		// Looks back through at most maxHrs hourly folders, starting with the current hour.
		for (int i = 0; i < maxHrs; i++) {
			// step back one hour per iteration, starting with the current hour
			cal.add(Calendar.HOUR, i == 0 ? 0 : -1);
			int currentHrs = cal.get(Calendar.HOUR_OF_DAY);
			String dirName = homeDir + "/" + currentHrs;
			// Matching against "#"-delimited entries finds only whole registered paths, so
			// "logs/1" does not match "logs/12".
			if (("#" + createdDir).contains("#" + dirName + "#")) {

				// The file name is the same for every hour, so the newest folder that holds a
				// readable file wins.
				String fileName = callIdVsFileName.get(aesCallId);
				// Check if fileName is not null
				if (fileName != null) {
					callDetails = JsonSimpleReadExample.getFileString(dirName, fileName);
				}
				if (callDetails != null) {
					logger.log(Level.INFO, "File exists ..." + callDetails);
					return callDetails;
				}
			}
		}
		return callDetails;
	}

	/**
	 * Returns null when the path is already registered. mkdir creates only the last level, so the
	 * parent must already exist.
	 */
	private File createDir(String name) {
		File directory = null;
		if (!("#" + createdDir).contains("#" + name + "#")) {
			directory = new File(name);
			if (directory.exists()) {
				// A File's toString is the path as given, so the entry matches the strings built
				// for lookups.
				createdDir = createdDir + directory + "#";
				logger.log(Level.INFO, directory + " Directory already exists ...");
			} else {
				logger.log(Level.INFO, "Directory doesn't exists, creating now");
				boolean success = directory.mkdir();
				if (success) {
					createdDir = createdDir + directory + "#";
					logger.log(Level.INFO, "Successfully created new directory :" + directory);
				} else {
					logger.log(Level.WARNING, "Failed to create new directory : " + directory);
				}
			}
		}
		return directory;
	}

	/**
	 * Empties the registry first, so createDir always builds a File for homeDir here, and
	 * removeOldDirs then re-registers the hour folders that survive.
	 */
	private void updateDirs() {
		createdDir = "";
		File homeDirFile = createDir(homeDir);
		removeOldDirs(homeDirFile);
	}

	private void removeOldDirs(File oldDirs) {
		if (oldDirs != null && oldDirs.exists()) {
			Calendar cal = Calendar.getInstance();

			// Names of the hours to keep. For example, at hour 2 with maxHrs 4 the list is "2",
			// "1", "0", "23".
			ArrayList<String> dontRemoveDirList = new ArrayList<String>(maxHrs);
			for (int i = 0; i < maxHrs; i++) {
				int currentHrs = cal.get(Calendar.HOUR_OF_DAY);
				dontRemoveDirList.add(currentHrs + "");
				cal.add(Calendar.HOUR, -1);
			}

			for (File sub : oldDirs.listFiles()) {
				if (sub.isDirectory()) {
					String dirName = sub.getName();
					// Any subfolder whose name is not in the list is deleted, including names that
					// are not numbers. Plain files in homeDir are left alone.
					if (!dontRemoveDirList.contains(dirName)) {
						deleteDirWithFiles(sub);
					}else{
						createdDir = createdDir+homeDir+"/"+dirName+"#";
					}
				}
			}
		}
	}

	private boolean checkAndDeleteOldDir() {
		Calendar cal = Calendar.getInstance();
		// For example, at 10:xx with maxHrs 4 this targets folder "6". Deleting only this hour
		// relies on a write happening in every hour.
		cal.add(Calendar.HOUR, -(maxHrs));
		int currentHrs = cal.get(Calendar.HOUR_OF_DAY);
		String dirName = homeDir + "/" + currentHrs;
		if (("#" + createdDir).contains("#" + dirName + "#")) {
			File oldDir = new File(dirName);
			deleteDirWithFiles(oldDir);
		}
		return Boolean.TRUE;
	}

	// function to delete subdirectories and files
	private boolean deleteDirWithFiles(File element) {
		// Deletes depth-first. Children are removed before the folder, because File.delete only
		// removes empty directories.
		if (element.isDirectory()) {
			for (File sub : element.listFiles()) {
				String fileName = sub.getName();
				// Takes the text before the first "_" as the call id, so "123_456.json" gives
				// "123".
				callIdVsFileName.remove(fileName.split("_")[0]);
				deleteDirWithFiles(sub);
			}
			logger.log(Level.INFO, "Successfully deleted Directory :" + element);
		} else {
			logger.log(Level.INFO, "Successfully deleted File :" + element);
		}
		// Padding both sides with "#" removes only the whole entry. The leading "#" is then
		// stripped again.
		createdDir = ("#" + createdDir).replace("#" + element + "#", "#").substring(1);
		element.delete();
		return Boolean.TRUE;
	}

	/**
	 * Entry point for LRUCache eviction. The value's toString must be JSON text and null values
	 * are skipped. Only JSONException is caught, so a key that is not a String throws
	 * ClassCastException to the caller.
	 */
	public void updateCallDetails(K key, V value) {
		try {
			if (value != null) {
				updateCallDetails((String) key, new JSONObject(value.toString()));
			}
		} catch (JSONException e) {
			logger.log(Level.WARNING, "exception occured in updateCallDetails ", e);
		}
	}
}
