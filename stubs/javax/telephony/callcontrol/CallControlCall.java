/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony.callcontrol;

import javax.telephony.Call;
import javax.telephony.Connection;

public interface CallControlCall extends Call {
	Connection transfer(String address);

	void conference(Call otherCall);
}
