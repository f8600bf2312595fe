/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony;

public interface Provider {
	int IN_SERVICE = 16;
	int SHUTDOWN = 18;

	int getState();

	Address getAddress(String number);

	Terminal getTerminal(String name);

	Call createCall();

	void addProviderListener(ProviderListener listener);

	void shutdown();
}
