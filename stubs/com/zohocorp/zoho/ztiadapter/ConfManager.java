/*
 * Stand-in for the adapter engine's ConfManager (the engine is not rebuilt here): only the member
 * that the plug-in calls.
 */
package com.zohocorp.zoho.ztiadapter;

public class ConfManager {

	/** The portal the engine is set up with: system property zsportal, null when unset. */
	public static String getZSPortal() {
		return System.getProperty("zsportal");
	}
}
