/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony;

public interface Call {
	int IDLE = 32;
	int ACTIVE = 33;
	int INVALID = 34;

	int getState();

	Connection[] getConnections();

	Connection[] connect(Terminal origterm, Address origaddr, String dialedDigits);
}
