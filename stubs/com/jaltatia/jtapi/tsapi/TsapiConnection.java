/*
 * Stand-in for a connection of the Jaltatia TSAPI client on the switch in memory (see TsapiCall).
 */
package com.jaltatia.jtapi.tsapi;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.Connection;

class TsapiConnection implements Connection, ITsapiConnIDPrivate {

	final TsapiCall call;
	final TsapiStation station;
	final TsapiTerminalConnection terminalConnection;
	volatile int state = IDLE;

	TsapiConnection(TsapiCall call, TsapiStation station) {
		this.call = call;
		this.station = station;
		terminalConnection = new TsapiTerminalConnection(this);
		call.connections.add(this);
		station.terminalConnections.add(terminalConnection);
	}

	public Address getAddress() {
		return station;
	}

	public int getState() {
		return state;
	}

	public Call getCall() {
		return call;
	}

	public void disconnect() {
		call.disconnect(this);
	}

	/**
	 * Builds a new id holding only the call id; a TSAPI connection id also names a device.
	 */
	public TsapiConnectionID getTsapiConnectionID() {
		return new TsapiConnectionID(call.id);
	}
}
