/*
 * Stand-in for a call of the Jaltatia TSAPI client on the PBX, which we don't have: the switch in
 * memory works it. Each state change sends its events synchronously (see TsapiEvent.send).
 */
package com.jaltatia.jtapi.tsapi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlCall;

class TsapiCall implements CallControlCall {

	private static final AtomicInteger IDS = new AtomicInteger();

	final int id = IDS.incrementAndGet();
	/** Every connection the call had; a dropped one stays, so an ended call still tells its id. */
	final List<TsapiConnection> connections = new CopyOnWriteArrayList<TsapiConnection>();
	private volatile int state = IDLE;
	TsapiStation caller;
	TsapiStation called;

	public int getState() {
		return state;
	}

	public Connection[] getConnections() {
		return connections.isEmpty() ? null : connections.toArray(new Connection[0]);
	}

	public Connection[] connect(Terminal origterm, Address origaddr, String dialedDigits) {
		return connect((TsapiStation) origaddr, TsapiStation.get(dialedDigits), this);
	}

	/** The caller talking and the dialled station ringing; concerned are the calls whose terminals hear of it. */
	private Connection[] connect(TsapiStation from, TsapiStation to, TsapiCall... concerned) {
		caller = from;
		called = to;
		state = ACTIVE;
		TsapiConnection calling = new TsapiConnection(this, from);
		TsapiConnection dialled = new TsapiConnection(this, to);
		send("callActive", null, concerned);
		for (TsapiConnection c : new TsapiConnection[] {calling, dialled}) {
			boolean isCaller = c == calling;
			send("connectionCreated", c, concerned);
			c.state = isCaller ? Connection.CONNECTED : Connection.ALERTING;
			send(isCaller ? "connectionConnected" : "connectionAlerting", c, concerned);
			send("terminalConnectionCreated", c, concerned);
			c.terminalConnection.state = isCaller ? TerminalConnection.ACTIVE : TerminalConnection.RINGING;
			send(isCaller ? "terminalConnectionActive" : "terminalConnectionRinging", c, concerned);
		}
		return new Connection[] {calling, dialled};
	}

	void answer(TsapiConnection c) {
		c.state = Connection.CONNECTED;
		send("connectionConnected", c, this);
		c.terminalConnection.state = TerminalConnection.ACTIVE;
		send("terminalConnectionActive", c, this);
	}

	/** Drops the connection; with fewer than two live connections left, the call ends. */
	void disconnect(TsapiConnection c) {
		if (c.state == Connection.DISCONNECTED) {
			return;
		}
		drop(c, this);
		if (live().size() < 2) {
			end(this);
		}
	}

	/** Single step, as the called party does it: the caller is put through to address on a new call, and this call ends. */
	public Connection transfer(String address) {
		TsapiStation to = TsapiStation.get(address);
		TsapiCall next = new TsapiCall();
		TsapiCall[] both = {this, next};
		new TsapiEvent("multiCallMetaTransferStarted", next, null, this).send(both);
		Connection[] made = next.connect(caller, to, both);
		new TsapiEvent("multiCallMetaTransferEnded", next, null, this).send(both);
		end(both);
		return made[1];
	}

	/** The parties of otherCall join this call, and otherCall ends. */
	public void conference(Call otherCall) {
		TsapiCall other = (TsapiCall) otherCall;
		TsapiCall[] both = {this, other};
		new TsapiEvent("multiCallMetaMergeStarted", this, null, other).send(both);
		List<TsapiConnection> joining = other.live();
		other.end(both);
		for (TsapiConnection party : joining) {
			if (!hasLive(party.station)) {
				TsapiConnection c = new TsapiConnection(this, party.station);
				send("connectionCreated", c, both);
				c.state = Connection.CONNECTED;
				send("connectionConnected", c, both);
				c.terminalConnection.state = TerminalConnection.ACTIVE;
			}
		}
		new TsapiEvent("multiCallMetaMergeEnded", this, null, other).send(both);
	}

	private void drop(TsapiConnection c, TsapiCall... concerned) {
		c.state = Connection.DISCONNECTED;
		send("connectionDisconnected", c, concerned);
		c.terminalConnection.state = TerminalConnection.DROPPED;
		c.station.terminalConnections.remove(c.terminalConnection);
		send("terminalConnectionDropped", c, concerned);
	}

	private void end(TsapiCall... concerned) {
		for (TsapiConnection c : live()) {
			drop(c, concerned);
		}
		state = INVALID;
		send("callInvalid", null, concerned);
		send("callEventTransmissionEnded", null, concerned);
	}

	private List<TsapiConnection> live() {
		List<TsapiConnection> live = new ArrayList<TsapiConnection>();
		for (TsapiConnection c : connections) {
			if (c.state != Connection.DISCONNECTED) {
				live.add(c);
			}
		}
		return live;
	}

	private boolean hasLive(TsapiStation station) {
		for (TsapiConnection c : live()) {
			if (c.station == station) {
				return true;
			}
		}
		return false;
	}

	private void send(String kind, TsapiConnection c, TsapiCall... concerned) {
		new TsapiEvent(kind, this, c, null).send(concerned);
	}

	@Override
	public String toString() {
		return "TsapiCall[" + id + "]";
	}
}
