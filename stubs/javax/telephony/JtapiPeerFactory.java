/*
 * Stand-in for JTAPI 1.4, which no registry serves: only the members this project calls.
 */
package javax.telephony;

public class JtapiPeerFactory {

	/** Loads and instantiates the named peer class; null names the default class, DefaultJtapiPeer. */
	public static JtapiPeer getJtapiPeer(String jtapiPeerName) throws JtapiPeerUnavailableException {
		String name = jtapiPeerName == null ? "DefaultJtapiPeer" : jtapiPeerName;
		try {
			return (JtapiPeer) Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new JtapiPeerUnavailableException("JtapiPeer " + name + " could not be created: " + e);
		}
	}
}
