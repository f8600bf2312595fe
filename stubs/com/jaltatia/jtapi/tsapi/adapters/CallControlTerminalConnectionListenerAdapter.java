/*
 * Stand-in for the Jaltatia TSAPI client, which no registry serves: a listener with empty methods.
 */
package com.jaltatia.jtapi.tsapi.adapters;

import javax.telephony.CallEvent;
import javax.telephony.ConnectionEvent;
import javax.telephony.MetaEvent;
import javax.telephony.TerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionListener;

/**
 * Implements CallControlTerminalConnectionListener and the listeners it extends with an empty body
 * for every callback, so a subclass overrides only the events it handles and the other events are
 * ignored.
 */
public class CallControlTerminalConnectionListenerAdapter implements CallControlTerminalConnectionListener {
	public void callActive(CallEvent event) {}
	public void callInvalid(CallEvent event) {}
	public void callEventTransmissionEnded(CallEvent event) {}
	public void singleCallMetaProgressStarted(MetaEvent event) {}
	public void singleCallMetaProgressEnded(MetaEvent event) {}
	public void singleCallMetaSnapshotStarted(MetaEvent event) {}
	public void singleCallMetaSnapshotEnded(MetaEvent event) {}
	public void multiCallMetaMergeStarted(MetaEvent event) {}
	public void multiCallMetaMergeEnded(MetaEvent event) {}
	public void multiCallMetaTransferStarted(MetaEvent event) {}
	public void multiCallMetaTransferEnded(MetaEvent event) {}
	public void connectionAlerting(ConnectionEvent event) {}
	public void connectionConnected(ConnectionEvent event) {}
	public void connectionCreated(ConnectionEvent event) {}
	public void connectionDisconnected(ConnectionEvent event) {}
	public void connectionAlerting(CallControlConnectionEvent event) {}
	public void connectionDisconnected(CallControlConnectionEvent event) {}
	public void connectionEstablished(CallControlConnectionEvent event) {}
	public void terminalConnectionActive(TerminalConnectionEvent event) {}
	public void terminalConnectionCreated(TerminalConnectionEvent event) {}
	public void terminalConnectionDropped(TerminalConnectionEvent event) {}
	public void terminalConnectionRinging(TerminalConnectionEvent event) {}
	public void terminalConnectionDropped(CallControlTerminalConnectionEvent event) {}
	public void terminalConnectionRinging(CallControlTerminalConnectionEvent event) {}
	public void terminalConnectionTalking(CallControlTerminalConnectionEvent event) {}
}
