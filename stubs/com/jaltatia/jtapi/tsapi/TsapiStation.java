/*
 * Stand-in for a station of the PBX, which we don't have: the switch in memory has one for every
 * all-digit number, with one address and one terminal of that name, shared by every provider in
 * the JVM. An outside caller is a call from that number's station.
 */
package com.jaltatia.jtapi.tsapi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.telephony.Address;
import javax.telephony.CallListener;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;

class TsapiStation implements Address, Terminal {

	private static final Map<String, TsapiStation> SWITCH = new ConcurrentHashMap<String, TsapiStation>();

	private final String name;
	final List<CallListener> listeners = new CopyOnWriteArrayList<CallListener>();
	final List<TerminalConnection> terminalConnections = new CopyOnWriteArrayList<TerminalConnection>();

	private TsapiStation(String name) {
		this.name = name;
	}

	/** The station of that number; any other name is refused. */
	static TsapiStation get(String name) {
		if (name == null || !name.matches("[0-9]+")) {
			throw new TsapiResourceUnavailableException(1, 1, "No station on the switch for " + name);
		}
		return SWITCH.computeIfAbsent(name, TsapiStation::new);
	}

	public String getName() {
		return name;
	}

	public Address[] getAddresses() {
		return new Address[] {this};
	}

	public TerminalConnection[] getTerminalConnections() {
		return terminalConnections.isEmpty() ? null : terminalConnections.toArray(new TerminalConnection[0]);
	}

	public void addCallListener(CallListener listener) {
		listeners.add(listener);
	}

	public void removeCallListener(CallListener listener) {
		listeners.remove(listener);
	}

	public CallListener[] getCallListeners() {
		return listeners.isEmpty() ? null : listeners.toArray(new CallListener[0]);
	}

	@Override
	public String toString() {
		return "TsapiStation[" + name + "]";
	}
}
