/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony;

public interface Connection {
	int IDLE = 48;
	int ALERTING = 50;
	int CONNECTED = 51;
	int DISCONNECTED = 52;

	Address getAddress();

	int getState();

	Call getCall();

	void disconnect();
}
