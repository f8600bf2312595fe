/*
 * Stand-in for the adapter engine's ZohoTeleAdapter. The engine is the host program that loads the
 * plug-in and talks to the Zoho server; it is not rebuilt here. Only the members that the plug-in,
 * the example and the tests call.
 */
package com.zohocorp.zoho.ztiadapter;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public abstract class ZohoTeleAdapter {

	/** The one Zoho the engine talks to. */
	public static final Zoho ZOHO = new Zoho();

	public ZohoTeleAdapter(String protocol, Integer interval) {
	}

	protected abstract boolean isLive();

	public abstract boolean init();

	public abstract boolean makeCall(String fromNumber, String toNumber, Hashtable attachments);

	public abstract boolean newlogin();

	/** The plug-in's home, where conf/jaltatia.properties lies: system property zti.home, else the working directory. */
	public String getHome() {
		return System.getProperty("zti.home", System.getProperty("user.dir"));
	}

	public static class Zoho {

		/** Every call event sent to Zoho, in order, for the example and the tests to read. */
		public static final List<Hashtable> NOTIFIED = new Vector<Hashtable>();

		private final Hashtable<String, String> userExtensions = new Hashtable<String, String>();

		/** User extension to Zoho user id (zuid); the engine's part fills it. */
		public Hashtable getUserExtensions() {
			return userExtensions;
		}

		/** Sends a call event to Zoho: here it is printed as one line and kept. */
		public boolean notifyEvent(Hashtable event) {
			System.out.println("Zoho notified: " + event);
			NOTIFIED.add(event);
			return true;
		}
	}
}
