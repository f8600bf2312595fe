/*
 * Stand-in for the adapter engine's TeleAdapterEngine (the engine is not rebuilt here). It keeps
 * and logs what the plug-in tells it, and starts no thread.
 */
package com.zohocorp.zoho.ztiadapter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TeleAdapterEngine {

	private static Logger logger = Logger.getLogger(TeleAdapterEngine.class.getName());

	public static volatile boolean monitoring = true;
	public static volatile boolean retrying = false;
	public static volatile int totalNoOfServers = 1;
	public static volatile int retryInterval = 60000;

	public static void stopMonitoring() {
		monitoring = false;
		logger.log(Level.INFO, "Engine: monitoring stopped");
	}

	public static void setTotalNoOfServers(int count) {
		totalNoOfServers = count;
		logger.log(Level.INFO, "Engine: total number of servers = {0}", count);
	}

	public static void setRetryIntravelTime(int interval) {
		retryInterval = interval;
		logger.log(Level.INFO, "Engine: retry interval = {0} ms", interval);
	}

	public static void startRetry() {
		retrying = true;
		logger.log(Level.INFO, "Engine: retry started");
	}

	public static void pauseRetry() {
		retrying = false;
		logger.log(Level.INFO, "Engine: retry paused");
	}
}
