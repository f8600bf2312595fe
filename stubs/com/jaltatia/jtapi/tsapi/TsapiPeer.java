/*
 * Stand-in for the Jaltatia TSAPI client's peer, which no registry serves. Its providers work a
 * plain switch in memory (TsapiStation, TsapiCall) in place of the link server and the PBX.
 */
package com.jaltatia.jtapi.tsapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.telephony.JtapiPeer;
import javax.telephony.Provider;
import javax.telephony.ProviderUnavailableException;

public class TsapiPeer implements JtapiPeer {

	private static final Pattern PROVIDER_STRING = Pattern.compile("(.*);loginID=(.*);passwd=(.*)");

	/** One link per server of the system property com.jaltatia.jtapi.tsapi.servers ("host:port,host:port,"), but those with a null host. */
	public String[] getServices() {
		List<String> links = new ArrayList<String>();
		for (String server : System.getProperty("com.jaltatia.jtapi.tsapi.servers", "").split(",")) {
			if (!server.isEmpty() && !server.startsWith("null:")) {
				links.add(server);
			}
		}
		return links.toArray(new String[0]);
	}

	/** "link;loginID=u;passwd=p": refused unless the link is served and both the login and the password are given. */
	public Provider getProvider(String providerString) {
		Matcher m = PROVIDER_STRING.matcher(String.valueOf(providerString));
		if (!m.matches() || !Arrays.asList(getServices()).contains(m.group(1)) || missing(m.group(2)) || missing(m.group(3))) {
			throw new ProviderUnavailableException("Login refused on link " + (m.matches() ? m.group(1) : ""));
		}
		return new TsapiProvider();
	}

	private static boolean missing(String value) {
		return value.isEmpty() || "null".equals(value);
	}
}
