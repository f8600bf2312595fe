/*
 * Stand-in for the adapter engine's ZTIAdapter (the engine is not rebuilt here): only the member
 * that the plug-in calls.
 */
package com.zohocorp.zoho.ztiadapter;

public class ZTIAdapter {

	/** The zuid of the extension in the engine's user table; null for null or an unknown extension. */
	public static String getUserforExtension(String extension) {
		return extension == null ? null : (String) ZohoTeleAdapter.ZOHO.getUserExtensions().get(extension);
	}
}
