/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony.callcontrol;

import javax.telephony.Address;
import javax.telephony.CallEvent;

public interface CallControlCallEvent extends CallEvent {
	Address getCallingAddress();

	Address getCalledAddress();
}
