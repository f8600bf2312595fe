/*
 * Stand-in for a terminal connection of the Jaltatia TSAPI client on the switch in memory (see
 * TsapiCall): one per connection, on the connection's station.
 */
package com.jaltatia.jtapi.tsapi;

import javax.telephony.Connection;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlTerminalConnection;

class TsapiTerminalConnection implements CallControlTerminalConnection {

	private final TsapiConnection connection;
	volatile int state = TerminalConnection.IDLE;

	TsapiTerminalConnection(TsapiConnection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	public Terminal getTerminal() {
		return connection.station;
	}

	public int getState() {
		return state;
	}

	/** The core state, TerminalConnection's, told in CallControlTerminalConnection's terms. */
	public int getCallControlState() {
		switch (state) {
		case TerminalConnection.RINGING:
			return CallControlTerminalConnection.RINGING;
		case TerminalConnection.ACTIVE:
			return TALKING;
		case TerminalConnection.DROPPED:
			return CallControlTerminalConnection.DROPPED;
		default:
			return CallControlTerminalConnection.IDLE;
		}
	}

	/** Answers a ringing terminal connection. */
	public void answer() {
		if (state == TerminalConnection.RINGING) {
			connection.call.answer(connection);
		}
	}
}
