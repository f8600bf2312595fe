package jaltatia.com.zohocorp.zoho.ztiimpl.utils;

import com.jaltatia.jtapi.tsapi.ITsapiConnIDPrivate;

import javax.telephony.Call;

public class CallUtilities {

	/**
	 * The TSAPI call id of the call, read from its first connection. A call with no connection
	 * throws, and the caller's catch logs it.
	 */
	public static int getCallID(Call call) throws Exception {
		return ((ITsapiConnIDPrivate) call.getConnections()[0]).getTsapiConnectionID().getCallID();
	}
}
