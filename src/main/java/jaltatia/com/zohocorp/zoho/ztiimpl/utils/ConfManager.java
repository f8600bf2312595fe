/*
 * Loads one properties file into static fields that the rest of the program reads through static
 * getters. initialize builds the path confpath/conf/jaltatia.properties and reads it through
 * getProperties. It then picks one server's host, manager credentials and port by index, and
 * applies bounded defaults to the call directory, cache size, logging hours and retry settings.
 * All state is static and shared, so the getters return whatever the last initialize call set, or
 * the field defaults if it was never called. Each call also rebuilds a comma-terminated host:port
 * list of every configured server.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl.utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfManager {
	private static Logger logger = Logger.getLogger(ConfManager.class.getName());
	/**
	 * Holds the full path built by the last initialize call.
	 */
	private static String serverConfFile = "";
	private static String servername = null;

	private static String username = null;

	private static String passwd = null;

	private static String port = null;

	/**
	 * Used when the properties file has no jaltatia.calls.directory key.
	 */
	private static String homeDir = "../logs/ZDCalls";

	private static boolean debug = Boolean.FALSE;
	
	/**
	 * Default used when jaltatia.calls.maxcallspermins is absent; initialize never lets it drop to
	 * 5 or below.
	 */
	private static int lruCacheSize = 11;
	private static int maxCallLoggingHrs = 4;
	private static int totalNoOfServers =1;
	
	private static boolean retryWhenPBXDown = Boolean.TRUE;
	/**
	 * Milliseconds; initialize reads the configured value in seconds.
	 */
	private static int retryInterval = 60000;
	
	private static String allServerIP_port;

	/**
	 * Same as initialize(confpath, 0), which reads the bare, unsuffixed server keys.
	 */
	public static boolean initialize(String confpath) {
		return initialize(confpath,0);
	}

	/**
	 * Reads conf/jaltatia.properties under confpath and returns false on any failure. Fields assigned
	 * before the failure keep their new values.
	 */
	public static boolean initialize(String confpath,int serverIdx) {
		serverConfFile = confpath + File.separator + "conf" + File.separator + "jaltatia.properties";
		try {
			// A missing or unreadable file makes getProperties return null, so the first
			// getProperty call below throws and the method returns false.
			Properties serverConf = getProperties(serverConfFile);
			
			// A missing count or a count below 1 keeps the previous count, which is 1 by default.
			// A non-numeric value throws NumberFormatException, which the catch turns into a false
			// result.
			setTotalNoOfServers(serverConf.getProperty("jaltatia.server.totalcount") == null ||
					(Integer.valueOf(serverConf.getProperty("jaltatia.server.totalcount")) < 1)?getTotalNoOfServers():Integer.valueOf(serverConf.getProperty("jaltatia.server.totalcount")));
			
			// An index at or beyond the count falls back to 0. For example, index 3 with a count
			// of 2 loads the bare keys.
			serverIdx = (serverIdx<getTotalNoOfServers())?serverIdx:0;
			
			// Server 0 uses bare keys such as jaltatia.server. Server n adds ".n", e.g.
			// jaltatia.server.2 and jaltatia.port.2.
			String serverIdxStr = (serverIdx==0)?"":"."+serverIdx;
			
			// One-based, used only in the log messages.
			int tempServerIdx = serverIdx+1;
			logger.log(Level.INFO, "Loading server({0}) props & totalNoOfServers : {1}", new Object[]{tempServerIdx,getTotalNoOfServers()});
			
			// These four keys have no fallback, so a key missing for the chosen index sets its
			// field to null.
			servername = serverConf.getProperty("jaltatia.server"+serverIdxStr);
			username = serverConf.getProperty("jaltatia.manager.username"+serverIdxStr);
			passwd = serverConf.getProperty("jaltatia.manager.password"+serverIdxStr);
			port = serverConf.getProperty("jaltatia.port"+serverIdxStr);
			
			// The directory key has no index suffix, so it is shared by all servers.
			homeDir = (serverConf.getProperty("jaltatia.calls.directory") == null) ? homeDir : serverConf.getProperty("jaltatia.calls.directory");
			// Boolean.valueOf gives false for a missing key or any text other than "true" in any
			// case, so debug is reset on every call.
			debug = Boolean.valueOf(serverConf.getProperty("jaltatia.debug"));
			lruCacheSize = (serverConf.getProperty("jaltatia.calls.maxcallspermins") == null) ? lruCacheSize : Integer.valueOf(serverConf.getProperty("jaltatia.calls.maxcallspermins"));
			// Values of 5 or lower become 11. For example, 5 gives 11 and 6 stays 6.
			lruCacheSize = (lruCacheSize<=5)?11:lruCacheSize;
			maxCallLoggingHrs = (serverConf.getProperty("jaltatia.calls.maxcalllogginghrs") == null) ? maxCallLoggingHrs : Integer.valueOf(serverConf.getProperty("jaltatia.calls.maxcalllogginghrs"));
			// Clamps the value to 4..12: 2 gives 4, 20 gives 12 and 7 stays 7.
			maxCallLoggingHrs = (maxCallLoggingHrs<4)?4:(maxCallLoggingHrs>=12)?12:maxCallLoggingHrs;
			// The flag has its own key; absent, the current flag stays.
			setRetryWhenPBXDown(serverConf.getProperty("jaltatia.server.down.retry") == null ? isRetryWhenPBXDown() : Boolean.valueOf(serverConf.getProperty("jaltatia.server.down.retry")));
			// Converts seconds to milliseconds, so 45 gives 45000.
			setRetryInterval(serverConf.getProperty("jaltatia.server.down.retry.interval") == null ? getRetryInterval() :(Integer.valueOf(serverConf.getProperty("jaltatia.server.down.retry.interval"))*1000));
			// Sets a 30-second floor, so a configured 10 (10000 ms) becomes 30000.
			setRetryInterval( (getRetryInterval()<30000)? 30000 : getRetryInterval() );
			
			// Covers every server up to the count, whichever index was selected above.
			setAllServerIP_port(generateAllServerIP_port(getTotalNoOfServers(),serverConf));
			
			logger.log(Level.INFO, "Loaded server({0}) - IP Address [{1}], User Name [{2}], Password [{3}],port [{4}]",
					new Object[]{tempServerIdx,servername,username,"******",port});
			return true;
		} catch (Exception exp) {
			logger.log(Level.WARNING, "*****ConfManger.initialize method error*****", exp);
		}
		return false;
	}

	/**
	 * Builds "host:port," for each index with a trailing comma. With a count of 2 this gives
	 * "h0:p0,h1:p1,". A missing key appears as the text "null".
	 */
	private static String generateAllServerIP_port(int totalNoOfServers,Properties serverConf) {
		String allServerIP_port = "";
		for(int i=0;i<totalNoOfServers;i++){
			String serverIdxStr = (i==0)?"":"."+i;
			String servername = serverConf.getProperty("jaltatia.server"+serverIdxStr);
			String port = serverConf.getProperty("jaltatia.port"+serverIdxStr);
			allServerIP_port += servername+ ":"+port+",";
		}
		return allServerIP_port;
	}

	/**
	 * Returns null after logging on any failure. The try-with-resources closes the stream whether
	 * or not load succeeds.
	 */
	public static Properties getProperties(String propsFile) {
		try {
			Properties props = new Properties();
			try (FileInputStream in = new FileInputStream(propsFile)) {
				props.load(in);
			}
			return props;
		} catch (Exception exp) {
			logger.log(Level.WARNING, "Unable to load conf file : " + propsFile);
			logger.log(Level.WARNING, "*****ConfManger.initialize method error*****", exp);
		}
		return null;
	}

	public static String getServerName() {
		return ConfManager.servername;
	}

	public static String getManagerUserName() {
		return ConfManager.username;
	}

	public static String getManagerPasswd() {
		return ConfManager.passwd;
	}

	public static String getPort() {
		return ConfManager.port;
	}

	public static boolean getDebug() {
		return ConfManager.debug;
	}
	
	public static String getHomeDir() {
		return ConfManager.homeDir;
	}
	
	public static int getLRUCacheSize() {
		return ConfManager.lruCacheSize;
	}
	
	public static int getMaxHrs() {
		return ConfManager.maxCallLoggingHrs;
	}

	public static int getTotalNoOfServers() {
		return totalNoOfServers;
	}

	public static void setTotalNoOfServers(int totalNoOfServers) {
		ConfManager.totalNoOfServers = totalNoOfServers;
	}

	public static boolean isRetryWhenPBXDown() {
		return retryWhenPBXDown;
	}

	public static void setRetryWhenPBXDown(boolean retryWhenPBXDown) {
		ConfManager.retryWhenPBXDown = retryWhenPBXDown;
	}

	public static int getRetryInterval() {
		return retryInterval;
	}

	public static void setRetryInterval(int retryInterval) {
		ConfManager.retryInterval = retryInterval;
	}

	public static String getAllServerIP_port() {
		return allServerIP_port;
	}

	public static void setAllServerIP_port(String allServerIP_port) {
		ConfManager.allServerIP_port = allServerIP_port;
	}
	
}
