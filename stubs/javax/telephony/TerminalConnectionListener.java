/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony;

public interface TerminalConnectionListener extends ConnectionListener {
	void terminalConnectionActive(TerminalConnectionEvent event);

	void terminalConnectionCreated(TerminalConnectionEvent event);

	void terminalConnectionDropped(TerminalConnectionEvent event);

	void terminalConnectionRinging(TerminalConnectionEvent event);
}
