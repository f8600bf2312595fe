/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony;

public interface ConnectionListener extends CallListener {
	void connectionAlerting(ConnectionEvent event);

	void connectionConnected(ConnectionEvent event);

	void connectionCreated(ConnectionEvent event);

	void connectionDisconnected(ConnectionEvent event);
}
