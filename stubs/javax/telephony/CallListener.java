/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony;

import java.util.EventListener;

/**
 * Call-level and meta-event callbacks that the connection and terminal-connection listeners
 * inherit.
 */
public interface CallListener extends EventListener {
	void callActive(CallEvent event);

	void callInvalid(CallEvent event);

	void callEventTransmissionEnded(CallEvent event);

	void singleCallMetaProgressStarted(MetaEvent event);

	void singleCallMetaProgressEnded(MetaEvent event);

	void singleCallMetaSnapshotStarted(MetaEvent event);

	void singleCallMetaSnapshotEnded(MetaEvent event);

	void multiCallMetaMergeStarted(MetaEvent event);

	void multiCallMetaMergeEnded(MetaEvent event);

	void multiCallMetaTransferStarted(MetaEvent event);

	void multiCallMetaTransferEnded(MetaEvent event);
}
