/*
 * Example: does the adapter engine's part for the plug-in, on the stand-ins in stubs/, and works
 * the stand-in switch's phones through a second provider. Each notification Zoho gets is printed by
 * the engine's stand-in as it comes. Run from the project root, the plug-in's home: mvn -q compile exec:java
 */
package com.zohocorp.zoho.ztiadapter;

import jaltatia.com.zohocorp.zoho.ztiimpl.ZTIJaltatiaImpl;

import java.util.Hashtable;

import javax.telephony.Call;
import javax.telephony.JtapiPeer;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.Provider;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlCall;

public class Example {

	/**
	 * Second provider logged in as "phones"; it dials, answers and hangs up the calls that the
	 * plugin's listeners then report to Zoho.
	 */
	private static Provider phones;

	public static void main(String[] args) throws Exception {
		// The engine's own user table, filled before init so that the plugin listens on 1001 and
		// 1002.
		Hashtable users = ZohoTeleAdapter.ZOHO.getUserExtensions();
		users.put("1001", "zuid-alice");
		users.put("1002", "zuid-bob");

		ZTIJaltatiaImpl plugin = new ZTIJaltatiaImpl("tsapi", 60);
		ZohoTeleAdapter adapter = plugin;
		System.out.println("init: " + adapter.init());
		System.out.println("isLive: " + adapter.isLive());

		JtapiPeer peer = JtapiPeerFactory.getJtapiPeer("com.jaltatia.jtapi.tsapi.TsapiPeer");
		// Logs in with the first service name plus the phones' own login and password, apart from
		// the plugin's login.
		phones = peer.getProvider(peer.getServices()[0] + ";loginID=phones;passwd=phones");

		System.out.println("-- 9876543210 calls 1001, who answers; the caller hangs up");
		Call incoming = call("9876543210", "1001");
		// Talking for over a second gives the ended notification at least one billable second.
		Thread.sleep(1100);
		// The caller's connection comes first, because a call places it before the dialled one.
		incoming.getConnections()[0].disconnect();

		System.out.println("-- 9876543210 calls 1001, who transfers the call to 1002");
		((CallControlCall) call("9876543210", "1001")).transfer("1002");
		// The transfer left 1002 ringing on a new call; answer picks that up, and it is then hung
		// up.
		answer("1002").getConnection().disconnect();

		System.out.println("-- 9876543210 calls 1001, who consults 1002 and joins the two calls");
		Call first = call("9876543210", "1001");
		Call consult = call("1001", "1002");
		((CallControlCall) consult).conference(first);
		// After the merge the call holds 1001, 1002 and the joined outside number, so dropping two
		// of them leaves one live connection and the call ends.
		consult.getConnections()[0].disconnect();
		consult.getConnections()[1].disconnect();

		System.out.println("-- makeCall from 1002 to 5551234 with dial code 9, twice with one httpReqId");
		Hashtable attachments = new Hashtable();
		attachments.put("dialCode", "9");
		attachments.put("httpReqId", "req-1");
		adapter.makeCall("1002", "5551234", attachments);
		// The dial code is put in front of the number, so 1002 rings 95551234.
		TerminalConnection far = answer("95551234");
		System.out.println("dialled: " + far.getTerminal().getName());
		Thread.sleep(1100);
		far.getConnection().disconnect();
		adapter.makeCall("1002", "5551234", attachments);
		// The repeated httpReqId keeps the second makeCall from dialling again.
		System.out.println("rings again at 95551234: " + (phones.getTerminal("95551234").getTerminalConnections() != null));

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
	}

	/** from's phone dials to, and to answers. */
	private static Call call(String from, String to) {
		Call call = phones.createCall();
		call.connect(phones.getTerminal(from), phones.getAddress(from), to);
		answer(to);
		return call;
	}

	private static TerminalConnection answer(String extension) {
		// Takes the last connection at the extension as the newest call's.
		TerminalConnection[] ringing = phones.getTerminal(extension).getTerminalConnections();
		ringing[ringing.length - 1].answer();
		return ringing[ringing.length - 1];
	}
}
