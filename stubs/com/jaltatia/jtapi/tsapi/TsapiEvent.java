/*
 * Stand-in for the events of the Jaltatia TSAPI client, which no registry serves: one class for
 * every kind the switch in memory sends.
 */
package com.jaltatia.jtapi.tsapi;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.CallListener;
import javax.telephony.ConnectionEvent;
import javax.telephony.ConnectionListener;
import javax.telephony.MultiCallMetaEvent;
import javax.telephony.ProviderEvent;
import javax.telephony.TerminalConnection;
import javax.telephony.TerminalConnectionEvent;
import javax.telephony.TerminalConnectionListener;
import javax.telephony.callcontrol.CallControlConnectionEvent;
import javax.telephony.callcontrol.CallControlConnectionListener;
import javax.telephony.callcontrol.CallControlTerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionListener;

class TsapiEvent implements CallControlConnectionEvent, CallControlTerminalConnectionEvent, MultiCallMetaEvent,
		ProviderEvent, LucentV5CallInfo, LucentCallInfo {

	/** The kinds, in the order of their ids from 100 on. */
	private static final List<String> KINDS = Arrays.asList("providerInService", "providerShutdown", "callActive",
			"callInvalid", "callEventTransmissionEnded", "connectionCreated", "connectionAlerting",
			"connectionConnected", "connectionDisconnected", "terminalConnectionCreated", "terminalConnectionRinging",
			"terminalConnectionActive", "terminalConnectionDropped", "multiCallMetaTransferStarted",
			"multiCallMetaTransferEnded", "multiCallMetaMergeStarted", "multiCallMetaMergeEnded");

	private final String kind;
	private final TsapiCall call;
	private final TsapiConnection connection;
	private final TsapiCall oldCall;

	/** For a multi-call event, call is the new call and oldCall the old one. */
	TsapiEvent(String kind, TsapiCall call, TsapiConnection connection, TsapiCall oldCall) {
		this.kind = kind;
		this.call = call;
		this.connection = connection;
		this.oldCall = oldCall;
	}

	/**
	 * Sends this event to the call listeners of every terminal that has or had a connection on the
	 * calls, each listener once. A state change that has both a core and a call-control event sends
	 * the core one first.
	 */
	void send(TsapiCall... calls) {
		Set<CallListener> listeners = new LinkedHashSet<CallListener>();
		for (TsapiCall c : calls) {
			for (TsapiConnection k : c.connections) {
				listeners.addAll(k.station.listeners);
			}
		}
		for (CallListener l : listeners) {
			ConnectionListener cl = l instanceof ConnectionListener ? (ConnectionListener) l : null;
			CallControlConnectionListener ccl = l instanceof CallControlConnectionListener ? (CallControlConnectionListener) l : null;
			TerminalConnectionListener tcl = l instanceof TerminalConnectionListener ? (TerminalConnectionListener) l : null;
			CallControlTerminalConnectionListener cctcl = l instanceof CallControlTerminalConnectionListener
					? (CallControlTerminalConnectionListener) l : null;
			switch (kind) {
			case "callActive": l.callActive(this); break;
			case "callInvalid": l.callInvalid(this); break;
			case "callEventTransmissionEnded": l.callEventTransmissionEnded(this); break;
			case "multiCallMetaTransferStarted": l.multiCallMetaTransferStarted(this); break;
			case "multiCallMetaTransferEnded": l.multiCallMetaTransferEnded(this); break;
			case "multiCallMetaMergeStarted": l.multiCallMetaMergeStarted(this); break;
			case "multiCallMetaMergeEnded": l.multiCallMetaMergeEnded(this); break;
			case "connectionCreated":
				if (cl != null) cl.connectionCreated(this);
				break;
			case "connectionAlerting":
				if (cl != null) cl.connectionAlerting((ConnectionEvent) this);
				if (ccl != null) ccl.connectionAlerting((CallControlConnectionEvent) this);
				break;
			case "connectionConnected":
				if (cl != null) cl.connectionConnected(this);
				if (ccl != null) ccl.connectionEstablished(this);
				break;
			case "connectionDisconnected":
				if (cl != null) cl.connectionDisconnected((ConnectionEvent) this);
				if (ccl != null) ccl.connectionDisconnected((CallControlConnectionEvent) this);
				break;
			case "terminalConnectionCreated":
				if (tcl != null) tcl.terminalConnectionCreated(this);
				break;
			case "terminalConnectionRinging":
				if (tcl != null) tcl.terminalConnectionRinging((TerminalConnectionEvent) this);
				if (cctcl != null) cctcl.terminalConnectionRinging((CallControlTerminalConnectionEvent) this);
				break;
			case "terminalConnectionActive":
				if (tcl != null) tcl.terminalConnectionActive(this);
				if (cctcl != null) cctcl.terminalConnectionTalking(this);
				break;
			case "terminalConnectionDropped":
				if (tcl != null) tcl.terminalConnectionDropped((TerminalConnectionEvent) this);
				if (cctcl != null) cctcl.terminalConnectionDropped((CallControlTerminalConnectionEvent) this);
				break;
			}
		}
	}

	/**
	 * Ids here are 100 plus the kind's place in KINDS, so they need not match the JTAPI event id
	 * constants; a kind not in the list gives 99.
	 */
	public int getID() {
		return 100 + KINDS.indexOf(kind);
	}

	public Call getCall() {
		return call;
	}

	public TsapiConnection getConnection() {
		return connection;
	}

	public TerminalConnection getTerminalConnection() {
		return connection.terminalConnection;
	}

	public Address getCallingAddress() {
		return call.caller;
	}

	public Address getCalledAddress() {
		return call.called;
	}

	public Call getNewCall() {
		return call;
	}

	public Call[] getOldCalls() {
		return new Call[] {oldCall};
	}

	public String getUCID() {
		return String.format("%020d", call.id);
	}

	/**
	 * Always null here: these calls never carry user-to-user information.
	 */
	public UserToUserInfo getUserToUserInfo() {
		return null;
	}
}
