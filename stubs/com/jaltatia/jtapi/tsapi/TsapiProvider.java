/*
 * Stand-in for the Jaltatia TSAPI client's provider, which no registry serves: every provider
 * works the one switch in memory, so a second provider can act as the phones that the first watches.
 */
package com.jaltatia.jtapi.tsapi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.Provider;
import javax.telephony.ProviderListener;
import javax.telephony.Terminal;

class TsapiProvider implements Provider {

	private volatile int state = IN_SERVICE;
	private final List<ProviderListener> listeners = new CopyOnWriteArrayList<ProviderListener>();

	public int getState() {
		return state;
	}

	public Address getAddress(String number) {
		return TsapiStation.get(number);
	}

	public Terminal getTerminal(String name) {
		return TsapiStation.get(name);
	}

	public Call createCall() {
		return new TsapiCall();
	}

	public void addProviderListener(ProviderListener listener) {
		listeners.add(listener);
		if (state == IN_SERVICE) {
			listener.providerInService(new TsapiEvent("providerInService", null, null, null));
		}
	}

	public void shutdown() {
		state = SHUTDOWN;
		for (ProviderListener listener : listeners) {
			listener.providerShutdown(new TsapiEvent("providerShutdown", null, null, null));
		}
	}
}
