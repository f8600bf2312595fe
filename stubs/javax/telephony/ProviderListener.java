/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony;

import java.util.EventListener;

public interface ProviderListener extends EventListener {
	void providerInService(ProviderEvent event);

	void providerEventTransmissionEnded(ProviderEvent event);

	void providerOutOfService(ProviderEvent event);

	void providerShutdown(ProviderEvent event);
}
