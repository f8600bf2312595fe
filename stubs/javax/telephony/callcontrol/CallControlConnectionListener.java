/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony.callcontrol;

import javax.telephony.ConnectionListener;

public interface CallControlConnectionListener extends ConnectionListener {
	void connectionAlerting(CallControlConnectionEvent event);

	void connectionDisconnected(CallControlConnectionEvent event);

	void connectionEstablished(CallControlConnectionEvent event);
}
