/*
 * Example: does the adapter engine's part for the plug-in, on the stand-ins in stubs/, and works
 * the stand-in switch's phones through a second provider. Run from the project root, the plug-in's
 * home: mvn -q compile exec:java
 */
package com.zohocorp.zoho.ztiadapter;

import jaltatia.com.zohocorp.zoho.ztiimpl.ZTIJaltatiaImpl;

import java.util.Hashtable;

import javax.telephony.Call;
import javax.telephony.JtapiPeer;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.Provider;
import javax.telephony.TerminalConnection;

public class Example {

	public static void main(String[] args) throws Exception {
		Hashtable users = ZohoTeleAdapter.ZOHO.getUserExtensions();
		users.put("1001", "zuid-alice");
		users.put("1002", "zuid-bob");

		ZTIJaltatiaImpl plugin = new ZTIJaltatiaImpl("tsapi", 60);
		ZohoTeleAdapter adapter = plugin;
		System.out.println("init: " + adapter.init());
		System.out.println("isLive: " + adapter.isLive());

		JtapiPeer peer = JtapiPeerFactory.getJtapiPeer("com.jaltatia.jtapi.tsapi.TsapiPeer");
		Provider phones = peer.getProvider(peer.getServices()[0] + ";loginID=phones;passwd=phones");

		System.out.println("-- 9876543210 calls 1001, who answers; the caller hangs up");
		Call incoming = phones.createCall();
		incoming.connect(phones.getTerminal("9876543210"), phones.getAddress("9876543210"), "1001");
		phones.getTerminal("1001").getTerminalConnections()[0].answer();
		Thread.sleep(1100);
		incoming.getConnections()[0].disconnect();

		System.out.println("-- makeCall from 1002 to 5551234 with dial code 9");
		Hashtable attachments = new Hashtable();
		attachments.put("dialCode", "9");
		attachments.put("httpReqId", "req-1");
		adapter.makeCall("1002", "5551234", attachments);
		TerminalConnection far = phones.getTerminal("95551234").getTerminalConnections()[0];
		System.out.println("ringing: " + far.getTerminal().getName());
		far.answer();
		Thread.sleep(1100);
		far.getConnection().disconnect();
		adapter.makeCall("1002", "5551234", attachments);
		System.out.println("same httpReqId again, ringing at 95551234: " + (phones.getTerminal("95551234").getTerminalConnections() != null));

		System.out.println("-- users change: 1003 added, 1002 deleted");
		Hashtable added = new Hashtable();
		added.put("1003", "zuid-carol");
		Hashtable deleted = new Hashtable();
		deleted.put("1002", "zuid-bob");
		Hashtable changes = new Hashtable();
		changes.put("addlist", added);
		changes.put("deletelist", deleted);
		plugin.handleExtnUpdate(changes);
		System.out.println("listening on 1003: " + (phones.getTerminal("1003").getCallListeners() != null)
				+ ", on 1002: " + (phones.getTerminal("1002").getCallListeners() != null));

		System.out.println("-- Zoho was notified of:");
		for (Hashtable event : ZohoTeleAdapter.Zoho.NOTIFIED) {
			System.out.println(event);
		}
	}
}
