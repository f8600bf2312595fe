/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony.callcontrol;

import javax.telephony.TerminalConnectionListener;

public interface CallControlTerminalConnectionListener extends CallControlConnectionListener, TerminalConnectionListener {
	void terminalConnectionDropped(CallControlTerminalConnectionEvent event);

	void terminalConnectionRinging(CallControlTerminalConnectionEvent event);

	void terminalConnectionTalking(CallControlTerminalConnectionEvent event);
}
