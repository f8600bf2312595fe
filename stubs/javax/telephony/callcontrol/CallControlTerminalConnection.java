/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony.callcontrol;

import javax.telephony.TerminalConnection;

public interface CallControlTerminalConnection extends TerminalConnection {
	int IDLE = 96;
	int RINGING = 97;
	int TALKING = 98;
	int DROPPED = 102;

	int getCallControlState();
}
