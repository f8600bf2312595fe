/*
 * Checks the rules the plugin's jobs rest on, without the engine driving them: how ConfManager
 * bounds its settings and chooses a server, how LRUCache spills its least recently used entry to
 * FileHandler, how FileHandler ages out its hour folders, which call states CTICallsHandler2
 * passes on to Zoho, and that ZTITerminal listens on a long extension list. Each test starts from
 * ConfManager initialised at the zti.home system property and an empty list of notifications.
 * Files go to a temporary folder that JUnit removes after each test. The hour-folder test shifts
 * the JVM default time zone and puts it back in a finally block.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jaltatia.com.zohocorp.zoho.ztiimpl.handlers.CTICallsHandler2;
import jaltatia.com.zohocorp.zoho.ztiimpl.handlers.ZTITerminal;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.ConfManager;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.FileHandler;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.LRUCache;

import com.zohocorp.zoho.ztiadapter.ZohoTeleAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.telephony.CallListener;
import javax.telephony.Provider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the jobs rest on. */
public class RulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void testHome() {
		assertTrue(ConfManager.initialize(System.getProperty("zti.home")));
		ZohoTeleAdapter.Zoho.NOTIFIED.clear();
	}

	/**
	 * Writes text as conf/jaltatia.properties under the temporary root, replacing any earlier one,
	 * which is where initialize reads when given that root.
	 */
	private void writeConf(String text) throws Exception {
		File conf = new File(tmp.getRoot(), "conf");
		conf.mkdir();
		Files.write(new File(conf, "jaltatia.properties").toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void confManagerBoundsItsSettingsAndPicksTheServer() throws Exception {
		String servers = "jaltatia.server.totalcount=2\njaltatia.server=h0\njaltatia.port=p0\njaltatia.server.1=h1\njaltatia.port.1=p1\n";
		writeConf(servers + "jaltatia.calls.maxcallspermins=5\njaltatia.calls.maxcalllogginghrs=2\njaltatia.server.down.retry.interval=10\n");
		// Server index 1 of two picks h1; a minute rate of 5 gives a cache size of 11, two logging
		// hours are raised to 4, a 10 second retry becomes 30000 ms, and retrying is on by
		// default.
		assertTrue(ConfManager.initialize(tmp.getRoot().getPath(), 1));
		assertEquals(11, ConfManager.getLRUCacheSize());
		assertEquals(4, ConfManager.getMaxHrs());
		assertEquals(30000, ConfManager.getRetryInterval());
		assertEquals("h1", ConfManager.getServerName());
		// Every server is listed as host:port, each followed by a comma, the last one too.
		assertEquals("h0:p0,h1:p1,", ConfManager.getAllServerIP_port());
		assertTrue(ConfManager.isRetryWhenPBXDown());

		writeConf(servers + "jaltatia.calls.maxcallspermins=6\njaltatia.calls.maxcalllogginghrs=20\njaltatia.server.down.retry.interval=45\njaltatia.server.down.retry=false\n");
		// With index 2, rate 6, 20 hours and 45 seconds the test expects h0, a size of 6, hours
		// lowered to 12, 45000 ms and retrying off.
		assertTrue(ConfManager.initialize(tmp.getRoot().getPath(), 2));
		assertEquals(6, ConfManager.getLRUCacheSize());
		assertEquals(12, ConfManager.getMaxHrs());
		assertEquals(45000, ConfManager.getRetryInterval());
		assertEquals("h0", ConfManager.getServerName());
		assertFalse(ConfManager.isRetryWhenPBXDown());
	}

	@Test
	public void lruCacheKeepsOneLessThanItsSizeAndFilesTheLeastRecentlyUsed() {
		FileHandler<String, Hashtable<Integer, String>> files = new FileHandler<String, Hashtable<Integer, String>>(tmp.getRoot().getPath(), 4);
		LRUCache<String, Hashtable<Integer, String>> cache = new LRUCache<String, Hashtable<Integer, String>>(3, files);
		for (String key : new String[] {"a", "b", "c"}) {
			Hashtable<Integer, String> details = new Hashtable<Integer, String>();
			details.put(1, "from-" + key);
			cache.put(key, details);
			// Reading a after each put keeps it recent, so when c arrives the eldest entry is b:
			// with size 3 only two entries stay, b is written to the files and a never is.
			cache.get("a");
		}
		assertEquals(new HashSet<String>(Arrays.asList("a", "c")), cache.keySet());
		assertTrue(files.getCallDetailsString("b").contains("from-b"));
		assertNull(files.getCallDetailsString("a"));
	}

	/** Moves the default zone so that the clock reads half past the hour. */
	private static void at(int hour) {
		// The offset is the target time of day, the hour plus thirty minutes, less the current UTC
		// time of day, folded to within twelve hours either side of zero: at 03:00 UTC and hour 10
		// it is 37800000 − 10800000 = 27000000 ms, a zone seven and a half hours ahead.
		long offset = (hour * 3600000L + 1800000L - System.currentTimeMillis() % 86400000L + 86400000L + 43200000L) % 86400000L - 43200000L;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "at" + hour));
	}

	@Test
	public void hourFoldersAreKnownByTheirWholeName() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			at(10);
			// Keeps twelve hours of folders under calls.
			FileHandler<String, Hashtable<Integer, String>> files = new FileHandler<String, Hashtable<Integer, String>>(new File(tmp.getRoot(), "calls").getPath(), 12);
			files.updateCallDetails("h10", new JSONObject("{1:'from-10'}"));
			at(0);
			files.updateCallDetails("h0", new JSONObject("{1:'from-0'}"));
			// twelve hours on, folder 0 is deleted and folder 10 is still read
			at(12);
			files.updateCallDetails("h12", new JSONObject("{1:'from-12'}"));
			assertTrue(files.getCallDetailsString("h10").contains("from-10"));
			// folder 1 is made though folders 10 and 12 are known
			at(1);
			files.updateCallDetails("h1", new JSONObject("{1:'from-1'}"));
			assertTrue(files.getCallDetailsString("h1").contains("from-1"));
		} finally {
			// Restores the zone so later tests read the real clock.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aStateRankedAtOrBelowTheLastIsNotSentAgain() {
		ZohoTeleAdapter.ZOHO.getUserExtensions().put("1001", "zuid-a");
		CTICallsHandler2 calls = new CTICallsHandler2();
		calls.updateFromToNumbers("c1", "9876543210", "1001");
		// callanswered and ringing rank at or below callconnected, and callhungup at or below
		// callended, so only three of the six states are sent; callmissed ranks above callended.
		for (String state : new String[] {"callconnected", "callanswered", "ringing", "callended", "callhungup", "callmissed"}) {
			calls.handleCallStateChange("c1", state);
		}
		StringBuilder sent = new StringBuilder();
		for (Hashtable event : ZohoTeleAdapter.Zoho.NOTIFIED) {
			sent.append(event.get("callstate")).append(';');
		}
		assertEquals("callconnected;callended;callmissed;", sent.toString());

		// the state stored with the numbers is sent; with none stored nothing is
		calls.updateCallDetails("c2", "9876543210", "1001", "callreceived").handleCallStateChange("c2");
		calls.handleCallStateChange("c3");
		// The fourth notification, index 3, is c2's stored state; c3 had no numbers stored and
		// adds none.
		assertEquals("callreceived", ZohoTeleAdapter.Zoho.NOTIFIED.get(3).get("callstate"));
		assertEquals(4, ZohoTeleAdapter.Zoho.NOTIFIED.size());
	}

	@Test
	public void twentyOrMoreExtensionsAreListenedToInBatches() throws Exception {
		// 45 extensions make two full batches of twenty and one of five.
		Hashtable extensions = new Hashtable();
		for (int i = 0; i < 45; i++) {
			extensions.put(String.valueOf(3000 + i), "zuid-" + i);
		}
		ZTITerminal terminal = new ZTITerminal();
		terminal.addTerminalListeners(extensions);
		Provider pbx = terminal.getZtiProvider().getProvider();
		int listenedOnce = 0;
		// Listeners may be added after addTerminalListeners returns, so the count is retaken every
		// 10 ms for up to five seconds; exactly one listener per terminal also shows that no
		// extension was listened to twice.
		for (long deadline = System.currentTimeMillis() + 5000; listenedOnce < 45 && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
			listenedOnce = 0;
			for (Object extension : extensions.keySet()) {
				CallListener[] listeners = pbx.getTerminal((String) extension).getCallListeners();
				listenedOnce += listeners != null && listeners.length == 1 ? 1 : 0;
			}
		}
		assertEquals(45, listenedOnce);
	}
}
