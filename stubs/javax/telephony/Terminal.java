/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony;

public interface Terminal {
	String getName();

	Address[] getAddresses();

	/** null when the terminal has none. */
	TerminalConnection[] getTerminalConnections();

	void addCallListener(CallListener listener);

	void removeCallListener(CallListener listener);

	/** null when the terminal has none. */
	CallListener[] getCallListeners();
}
