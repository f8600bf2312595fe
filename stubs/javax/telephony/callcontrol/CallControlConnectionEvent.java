/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony.callcontrol;

import javax.telephony.ConnectionEvent;

public interface CallControlConnectionEvent extends CallControlCallEvent, ConnectionEvent {
}
