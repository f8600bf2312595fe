/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony;

public interface TerminalConnection {
	int IDLE = 64;
	int RINGING = 65;
	int ACTIVE = 67;
	int DROPPED = 68;

	Connection getConnection();

	Terminal getTerminal();

	int getState();

	void answer();
}
