/*
 * Stand-in for a call of the Jaltatia TSAPI client on the PBX, which we don't have: the switch in
 * memory works it. Each state change sends its events synchronously (see TsapiEvent.send) to the
 * listeners of this call's terminals; a transfer's or a conference's meta events go to those of both calls.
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
		return connect(place((TsapiStation) origaddr, TsapiStation.get(dialedDigits)));
	}

	/** The caller's and the dialled station's connections, made before any of their events. */
	private TsapiConnection[] place(TsapiStation from, TsapiStation to) {
		caller = from;
		called = to;
		state = ACTIVE;
		return new TsapiConnection[] {new TsapiConnection(this, from), new TsapiConnection(this, to)};
	}

	/** The events of placed connections: the caller talking and the dialled station ringing. */
	private Connection[] connect(TsapiConnection[] placed) {
		send("callActive", null);
		for (TsapiConnection c : placed) {
			boolean isCaller = c == placed[0];
			send("connectionCreated", c);
			c.state = isCaller ? Connection.CONNECTED : Connection.ALERTING;
			send(isCaller ? "connectionConnected" : "connectionAlerting", c);
			send("terminalConnectionCreated", c);
			c.terminalConnection.state = isCaller ? TerminalConnection.ACTIVE : TerminalConnection.RINGING;
			send(isCaller ? "terminalConnectionActive" : "terminalConnectionRinging", c);
		}
		return placed;
	}

	void answer(TsapiConnection c) {
		c.state = Connection.CONNECTED;
		send("connectionConnected", c);
		c.terminalConnection.state = TerminalConnection.ACTIVE;
		send("terminalConnectionActive", c);
	}

	/** Drops the connection; with fewer than two live connections left, the call ends. */
	void disconnect(TsapiConnection c) {
		if (c.state == Connection.DISCONNECTED) {
			return;
		}
		drop(c);
		if (live().size() < 2) {
			end();
		}
	}

	/**
	 * Single step, as the called party does it: the caller is put through to address on a new call,
	 * and this call ends. The new call has its connections, and so its id, when the started event is sent.
	 */
	public Connection transfer(String address) {
		TsapiStation to = TsapiStation.get(address);
		TsapiCall next = new TsapiCall();
		TsapiCall[] both = {this, next};
		TsapiConnection[] placed = next.place(caller, to);
		new TsapiEvent("multiCallMetaTransferStarted", next, null, this).send(both);
		next.connect(placed);
		new TsapiEvent("multiCallMetaTransferEnded", next, null, this).send(both);
		end();
		return placed[1];
	}

	/** The parties of otherCall join this call, and otherCall ends. */
	public void conference(Call otherCall) {
		TsapiCall other = (TsapiCall) otherCall;
		TsapiCall[] both = {this, other};
		new TsapiEvent("multiCallMetaMergeStarted", this, null, other).send(both);
		List<TsapiConnection> joining = other.live();
		other.end();
		for (TsapiConnection party : joining) {
			if (!hasLive(party.station)) {
				TsapiConnection c = new TsapiConnection(this, party.station);
				send("connectionCreated", c);
				c.state = Connection.CONNECTED;
				send("connectionConnected", c);
				c.terminalConnection.state = TerminalConnection.ACTIVE;
			}
		}
		new TsapiEvent("multiCallMetaMergeEnded", this, null, other).send(both);
	}

	private void drop(TsapiConnection c) {
		c.state = Connection.DISCONNECTED;
		send("connectionDisconnected", c);
		c.terminalConnection.state = TerminalConnection.DROPPED;
		c.station.terminalConnections.remove(c.terminalConnection);
		send("terminalConnectionDropped", c);
	}

	private void end() {
		for (TsapiConnection c : live()) {
			drop(c);
		}
		state = INVALID;
		send("callInvalid", null);
		send("callEventTransmissionEnded", null);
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

	private void send(String kind, TsapiConnection c) {
		new TsapiEvent(kind, this, c, null).send(this);
	}
}
