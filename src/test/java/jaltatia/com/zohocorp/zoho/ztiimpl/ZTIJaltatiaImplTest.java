/*
 * Drives ZTIJaltatiaImpl as the adapter engine would, through init, isLive, makeCall and
 * handleExtnUpdate, while a second provider logged in as "phones" dials, answers, transfers,
 * conferences and hangs up calls on the same switch. The plugin's listeners turn those call events
 * into notifications, which each test reads back from ZohoTeleAdapter.Zoho.NOTIFIED, often through
 * told as one string. Before each test the user table is reset to 1001 and 1002 and a fresh plugin
 * is initialised. After it, every call listener on extensions 1001 to 1004 is removed, because
 * listeners left on the shared stations would report the next test's calls too. Further tests
 * cover the provider retry flag, ZTITerminal.disconnect and the ZTICallUtil helpers.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jaltatia.com.zohocorp.zoho.ztiimpl.handlers.ZTITerminal;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.ConfManager;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.ZTICallUtil;

import com.jaltatia.jtapi.tsapi.ITsapiConnIDPrivate;
import com.jaltatia.jtapi.tsapi.LucentV5CallInfo;
import com.jaltatia.jtapi.tsapi.TsapiPeer;
import com.jaltatia.jtapi.tsapi.adapters.CallControlTerminalConnectionListenerAdapter;
import com.zohocorp.zoho.ztiadapter.TeleAdapterEngine;
import com.zohocorp.zoho.ztiadapter.ZohoTeleAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Hashtable;

import javax.telephony.Call;
import javax.telephony.CallEvent;
import javax.telephony.CallListener;
import javax.telephony.Provider;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs, driven as the engine drives the plug-in, with a second provider acting as the phones. */
public class ZTIJaltatiaImplTest {

	/**
	 * A number that is no user's extension, so calls with it count as outside calls.
	 */
	private static final String OUTSIDE = "9876543210";
	private ZTIJaltatiaImpl plugin;
	private Provider phones;

	@Before
	public void logIn() {
		ZohoTeleAdapter.Zoho.NOTIFIED.clear();
		Hashtable users = ZohoTeleAdapter.ZOHO.getUserExtensions();
		users.clear();
		users.put("1001", "zuid-a");
		users.put("1002", "zuid-b");
		plugin = new ZTIJaltatiaImpl("tsapi", 60);
		// init logs in and listens on each user extension.
		assertTrue(plugin.init());
		TsapiPeer peer = new TsapiPeer();
		// The phones log in separately, but their terminals are the plugin's stations, so
		// listeners the plugin adds show up here.
		phones = peer.getProvider(peer.getServices()[0] + ";loginID=phones;passwd=phones");
	}

	@After
	public void forgetListeners() {
		for (String extension : new String[] {"1001", "1002", "1003", "1004"}) {
			Terminal terminal = phones.getTerminal(extension);
			CallListener[] listeners = terminal.getCallListeners();
			for (int i = 0; listeners != null && i < listeners.length; i++) {
				terminal.removeCallListener(listeners[i]);
			}
		}
	}

	private Call dial(String from, String to) {
		Call call = phones.createCall();
		call.connect(phones.getTerminal(from), phones.getAddress(from), to);
		return call;
	}

	/**
	 * Takes the last connection at the extension as the newest call's.
	 */
	private TerminalConnection last(String extension) {
		TerminalConnection[] connections = phones.getTerminal(extension).getTerminalConnections();
		return connections[connections.length - 1];
	}

	/** Zoho's notifications, as "zuid state from>to;" each. */
	private static String told() {
		StringBuilder text = new StringBuilder();
		for (Hashtable event : ZohoTeleAdapter.Zoho.NOTIFIED) {
			text.append(event.get("zuid")).append(' ').append(event.get("callstate")).append(' ')
					.append(event.get("fromnumber")).append('>').append(event.get("tonumber")).append(';');
		}
		return text.toString();
	}

	@Test
	public void initLogsInAndListensOnEveryUserExtension() {
		// init listened on both user extensions and not on 1003, which no user has.
		assertNotNull(phones.getTerminal("1001").getCallListeners());
		assertNotNull(phones.getTerminal("1002").getCallListeners());
		assertNull(phones.getTerminal("1003").getCallListeners());
		String home = System.getProperty("zti.home");
		// A home without the configuration makes init return false; the property is put back in
		// finally.
		System.setProperty("zti.home", home + "/missing");
		try {
			assertFalse(new ZTIJaltatiaImpl("tsapi", 60).init());
		} finally {
			System.setProperty("zti.home", home);
		}
	}

	@Test
	public void initOfServerTakesItsKeysAndARefusedLoginStartsTheRetry() {
		// Cleared first so that the test can see init start the retry.
		TeleAdapterEngine.retrying = false;
		// Server 1's login is refused: init still returns true, takes that server's manager name
		// and port, leaves no provider and sets the engine's retrying flag.
		assertTrue(plugin.init(1));
		assertEquals("tester1", ConfManager.getManagerUserName());
		assertEquals("451", ConfManager.getPort());
		assertNull(plugin.ztiTerminal.getZtiProvider().getProvider());
		assertTrue(TeleAdapterEngine.retrying);
		// Server 2 logs in again, with its own manager name.
		assertTrue(plugin.init(2));
		assertEquals("tester", ConfManager.getManagerUserName());
	}

	@Test
	public void isLiveOnlyWithAProvider() {
		assertTrue(plugin.isLive());
		// After server 1's refused login there is no provider, so isLive is false.
		plugin.init(1);
		assertFalse(plugin.isLive());
	}

	@Test
	public void makeCallDialsWithTheDialCodeOncePerRequest() {
		Hashtable attachments = new Hashtable();
		attachments.put("dialCode", "9");
		// The same request id goes with both makeCall calls.
		attachments.put("httpReqId", 77);
		// With dial code 9 the number 5550001 is rung as 95550001.
		assertTrue(plugin.makeCall("1001", "5550001", attachments));
		TerminalConnection ringing = last("95550001");
		assertEquals(TerminalConnection.RINGING, ringing.getState());
		// The repeated request id still returns true but dials nothing more: the far end keeps its
		// one connection.
		assertTrue(plugin.makeCall("1001", "5550001", attachments));
		assertEquals(1, phones.getTerminal("95550001").getTerminalConnections().length);
		ringing.getConnection().disconnect();
		// Only the caller's user is told, and hanging up before an answer gives callreceived then
		// callended with no callconnected.
		assertEquals("zuid-a callreceived 1001>95550001;zuid-a callended 1001>95550001;", told());
		// not logged in: no call is placed, and the caller is told so
		assertFalse(new ZTIJaltatiaImpl("tsapi", 60).makeCall("1001", "5550001", attachments));
	}

	@Test
	public void extensionUpdateAddsAndRemovesListenersPastARefusedName() {
		Hashtable added = new Hashtable();
		added.put("1003", "zuid-c");
		added.put("not-a-station", "zuid-x");
		added.put("1004", "zuid-d");
		Hashtable deleted = new Hashtable();
		deleted.put("1002", "zuid-b");
		Hashtable changes = new Hashtable();
		changes.put("addlist", added);
		changes.put("deletelist", deleted);
		// The name that is no station is skipped without failing the update: 1003 and 1004 are
		// listened to, 1002 is dropped and 1001 is kept.
		assertTrue(plugin.handleExtnUpdate(changes));
		assertNotNull(phones.getTerminal("1003").getCallListeners());
		assertNotNull(phones.getTerminal("1004").getCallListeners());
		assertNull(phones.getTerminal("1002").getCallListeners());
		assertNotNull(phones.getTerminal("1001").getCallListeners());
	}

	@Test
	public void callsWithAnOutsideNumberAreNotifiedOnceEachAndInternalOnesNot() throws Exception {
		// The portal set here shows in this call's ended notification and is cleared before the
		// next call.
		System.setProperty("zsportal", "portal1");
		Call answered = dial(OUTSIDE, "1001");
		last("1001").answer();
		// Over a second of talk gives a billable time of at least one second.
		Thread.sleep(1100);
		answered.getConnections()[0].disconnect();
		System.clearProperty("zsportal");
		// Unanswered and dropped by the caller: callreceived then callended, with 0 billable
		// seconds.
		dial("5550002", "1002").getConnections()[0].disconnect();
		// Both ends are users' extensions, so this call sends nothing.
		Call internal = dial("1001", "1002");
		last("1002").answer();
		internal.getConnections()[1].disconnect();
		assertEquals("zuid-a callreceived 9876543210>1001;zuid-a callconnected 9876543210>1001;"
				+ "zuid-a callended 9876543210>1001;zuid-b callreceived 5550002>1002;zuid-b callended 5550002>1002;", told());
		Hashtable ended = ZohoTeleAdapter.Zoho.NOTIFIED.get(2);
		assertTrue(Integer.parseInt((String) ended.get("billablesec")) >= 1);
		assertEquals("incoming", ended.get("calltype"));
		assertEquals("portal1", ended.get("zsportal"));
		int callId = ((ITsapiConnIDPrivate) answered.getConnections()[0]).getTsapiConnectionID().getCallID();
		// The call reference starts with the switch's call id and an underscore.
		assertTrue(((String) ended.get("callrefid")).startsWith(callId + "_"));
		assertEquals("0", ZohoTeleAdapter.Zoho.NOTIFIED.get(4).get("billablesec"));
	}

	@Test
	public void transferHandsTheCallOnToTheNewLeg() {
		Call call = dial(OUTSIDE, "1001");
		last("1001").answer();
		// Only the transfer's notifications are kept.
		ZohoTeleAdapter.Zoho.NOTIFIED.clear();
		((CallControlCall) call).transfer("1002");
		// The new leg to 1002 is told before the old one ends, because the switch sends the new
		// call's events before it ends the first call.
		assertEquals("zuid-b callreceived 9876543210>1002;zuid-b callconnected 9876543210>1002;"
				+ "zuid-a callended 9876543210>1001;", told());
		// 1002 never answered the new leg; hanging it up ends it.
		last("1002").getConnection().disconnect();
	}

	@Test
	public void conferenceJoinsTheLegsAndEndsTheMergedOneWithTheConference() {
		Call first = dial(OUTSIDE, "1001");
		last("1001").answer();
		Call consult = dial("1001", "1002");
		last("1002").answer();
		ZohoTeleAdapter.Zoho.NOTIFIED.clear();
		((CallControlCall) consult).conference(first);
		// The merge alone tells 1001's user nothing.
		assertFalse(told().contains("zuid-a"));
		// After the merge the call holds 1001, 1002 and the outside number, so it ends only when
		// the second of these two connections drops.
		consult.getConnections()[0].disconnect();
		consult.getConnections()[1].disconnect();
		// Both users' listeners get the merge events, so the joined leg may be connected twice.
		String told = told();
		assertTrue(told.startsWith("zuid-b callconnected 9876543210>1002;"));
		assertTrue(told.endsWith("zuid-a callended 9876543210>1001;zuid-b callended 9876543210>1002;"));
		assertEquals(told.indexOf("zuid-a"), told.lastIndexOf("zuid-a"));
	}

	@Test
	public void callDetailsDroppedByTheCacheAreReadBackFromTheirFile() throws Exception {
		File calls = new File(ConfManager.getHomeDir());
		// Deepest paths first, so each folder is empty when it is deleted.
		if (calls.exists()) {
			Files.walk(calls.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		Calendar hoursAgo = Calendar.getInstance();
		hoursAgo.add(Calendar.HOUR, -5);
		// A folder named by the hour of day five hours ago, which init is expected to delete.
		File old = new File(calls, String.valueOf(hoursAgo.get(Calendar.HOUR_OF_DAY)));
		old.mkdirs();
		// Removes logIn's listeners first so that init does not add a second set.
		forgetListeners();
		plugin.init();
		assertFalse(old.exists());

		Call first = dial(OUTSIDE, "1001");
		// The five calls to 1002 push the first call's details out of the cache and into a file
		// named by its call id in this hour's folder.
		for (int i = 0; i < 5; i++) {
			dial("555000" + i, "1002");
		}
		int callId = ((ITsapiConnIDPrivate) first.getConnections()[0]).getTsapiConnectionID().getCallID();
		File hour = new File(calls, String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
		assertEquals(1, hour.list((dir, name) -> name.startsWith(callId + "_")).length);
		ZohoTeleAdapter.Zoho.NOTIFIED.clear();
		// Answering and hanging up still report the outside number and 1001, read back from that
		// file.
		last("1001").answer();
		first.getConnections()[0].disconnect();
		assertEquals("zuid-a callconnected 9876543210>1001;zuid-a callended 9876543210>1001;", told());
	}

	@Test
	public void providerShutdownStartsTheRetryAndInServicePausesIt() {
		// Set first so that the in-service event can be seen to clear it.
		TeleAdapterEngine.retrying = true;
		// Adding the listener reports the provider in service, which pauses the retry; shutting
		// the provider down starts it again.
		plugin.ztiTerminal.getZtiProvider().addProviderListener();
		assertFalse(TeleAdapterEngine.retrying);
		plugin.ztiTerminal.getZtiProvider().getProvider().shutdown();
		assertTrue(TeleAdapterEngine.retrying);
	}

	@Test
	public void disconnectDropsTheTalkingCallThenTheOnlyOne() {
		ZTITerminal terminal = new ZTITerminal();
		// With no extension listened to, disconnect does nothing.
		terminal.disconnect();
		terminal.addTerminalListeners("1001");
		Call talking = dial(OUTSIDE, "1001");
		last("1001").answer();
		Call ringing = dial("5550003", "1001");
		// With one call talking and one ringing, the talking call is dropped first; the next
		// disconnect drops the only call left.
		terminal.disconnect();
		assertEquals(Call.INVALID, talking.getState());
		assertEquals(Call.ACTIVE, ringing.getState());
		terminal.disconnect();
		assertEquals(Call.INVALID, ringing.getState());
		// a call placed from one extension is the one dropped, whichever was listened to last
		terminal.addTerminalListeners("1002");
		// makeCall from 1001, after 1002 was listened to last.
		assertTrue(terminal.makeCall("1001", OUTSIDE, new Hashtable()));
		Call placed = last("1001").getConnection().getCall();
		terminal.disconnect();
		assertEquals(Call.INVALID, placed.getState());
	}

	@Test
	public void callUtilHelpers() {
		// The id, an underscore and fourteen digits.
		assertTrue(ZTICallUtil.generateCallRefId("42").matches("42_\\d{14}"));
		// With no id, or with "000", a reference is built from both numbers; any other id, even
		// one that is not numeric, is kept.
		assertTrue(ZTICallUtil.checkAndGenerateCallRefID(null, "1001", OUTSIDE).matches("1001_9876543210_\\d{14}"));
		assertTrue(ZTICallUtil.checkAndGenerateCallRefID("000", "1001", OUTSIDE).startsWith("1001_"));
		assertEquals("123", ZTICallUtil.checkAndGenerateCallRefID("123", "1001", OUTSIDE));
		assertEquals("x1", ZTICallUtil.checkAndGenerateCallRefID("x1", "1001", OUTSIDE));

		final CallEvent[] seen = new CallEvent[1];
		// Catches the callActive event of a pair no user has, to read its call info.
		phones.getTerminal("5550004").addCallListener(new CallControlTerminalConnectionListenerAdapter() {
			public void callActive(CallEvent event) {
				seen[0] = event;
			}
		});
		dial("5550004", "5550005").getConnections()[0].disconnect();
		LucentV5CallInfo info = (LucentV5CallInfo) seen[0];
		// The reference is the event's UCID; a null event gives an empty string.
		assertEquals(info.getUCID(), ZTICallUtil.getCallRefId(info));
		assertEquals("", ZTICallUtil.getCallRefId(null));
		// Only checked not to throw.
		ZTICallUtil.printCallRefIds(info);

		ZTICallUtil util = new ZTICallUtil();
		// An extension calling out is outgoing, an outside call to an extension is incoming under
		// that user's zuid, and a call with both ends or neither end a user's extension gives
		// null.
		assertEquals("outgoing", util.decideCallType("1001", OUTSIDE).get("calltype"));
		assertEquals("zuid-b", util.decideCallType(OUTSIDE, "1002").get("zuid"));
		assertEquals("incoming", util.decideCallType(OUTSIDE, "1002").get("calltype"));
		assertNull(util.decideCallType("1001", "1002"));
		assertNull(util.decideCallType(OUTSIDE, "5550006"));
	}
}
