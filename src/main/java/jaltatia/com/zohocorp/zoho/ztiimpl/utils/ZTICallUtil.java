/*
 * Static helpers for JTAPI call handling. They read connection, terminal-connection or call states
 * from events, turn call ids into strings and build call reference ids from timestamps. Other
 * helpers log call details and check values for absence. The one instance method classifies a call
 * as incoming or outgoing by asking ZTIAdapter which user owns each number.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl.utils;

import com.jaltatia.jtapi.tsapi.ITsapiConnIDPrivate;
import com.jaltatia.jtapi.tsapi.LucentCallInfo;
import com.jaltatia.jtapi.tsapi.LucentV5CallInfo;
import com.jaltatia.jtapi.tsapi.UserToUserInfo;
import com.zohocorp.zoho.ztiadapter.ZTIAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.telephony.Call;
import javax.telephony.CallEvent;
import javax.telephony.ConnectionEvent;
import javax.telephony.Event;
import javax.telephony.MultiCallMetaEvent;
import javax.telephony.TerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionEvent;

public class ZTICallUtil {
	private static Logger logger = Logger.getLogger(ZTICallUtil.class.getName());

	/**
	 * Java picks the getStateNo overload by the argument's static type. Connection events read the
	 * connection state, terminal events the terminal connection state, and call events the call
	 * state.
	 */
	public static int getStateNo(CallControlConnectionEvent event) throws Exception {
		return event.getConnection().getState();
	}

	public static int getStateNo(ConnectionEvent event) throws Exception {
		return event.getConnection().getState();
	}

	public static int getStateNo(TerminalConnectionEvent event) throws Exception {
		return event.getTerminalConnection().getState();
	}

	public static int getStateNo(CallControlTerminalConnectionEvent event) throws Exception {
		return event.getTerminalConnection().getState();
	}

	public static int getStateNo(CallEvent event) throws Exception {
		return event.getCall().getState();
	}

	public static String getAESCallId(CallControlTerminalConnectionEvent event) throws Exception {
		// Each getAESCallId overload appends "" to the value of CallUtilities.getCallID, turning
		// it into a String.
		return CallUtilities.getCallID(event.getCall()) + "";
	}

	public static String getAESCallId(CallControlConnectionEvent event) throws Exception {
		return CallUtilities.getCallID(event.getCall()) + "";
	}

	public static String getAESCallId(ConnectionEvent event) throws Exception {
		return CallUtilities.getCallID(event.getCall()) + "";
	}

	public static String getAESCallId(TerminalConnectionEvent event) throws Exception {
		return CallUtilities.getCallID(event.getCall()) + "";
	}

	public static String getAESCallId(CallEvent event) throws Exception {
		return CallUtilities.getCallID(event.getCall()) + "";
	}

	public static String getAESCallId(MultiCallMetaEvent event) throws Exception {
		// Meta events use the new call that the event reports.
		return CallUtilities.getCallID(event.getNewCall()) + "";
	}

	public static String getAESCallId(Call call) throws Exception {
		return CallUtilities.getCallID(call) + "";
	}

	public static void printSendNotification(String aesCallId, String fromNumber, String toNumber, String callState) {

		logger.log(Level.INFO, "AESCallId_" + aesCallId + " = " + callState + "-->" + fromNumber + " && " + toNumber);
	}

	public static String generateCallRefId(String aesCallId) {
		// Local time to the second, giving aesCallId + "_" + 14 digits. Two calls within the same
		// second get the same id.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String dateStr = dateFormat.format(date);
		String callRefId = aesCallId + "_" + dateStr;
		return callRefId;
	}

	public static String checkAndGenerateCallRefID(String callrefid, String fromNumber, String toNumber) {
		
		try{
			// Null or a numeric zero such as "0" or "000" triggers generation. A non-numeric or
			// over-long value makes parseLong throw, and that value is returned unchanged, so
			// "abc" comes back as "abc".
			if (callrefid == null || Long.parseLong(callrefid) == 0) {
				DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date = new Date();
				String dateval = dateFormat.format(date);
				// Builds from + "_" + to + "_" + 14 timestamp digits, for example "100_200_"
				// followed by the digits.
				callrefid = fromNumber + "_" + toNumber + "_" + dateval;
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.INFO, "Error in generating callrefid. Error =>"+e);
		}
		logger.log(Level.INFO, "checkandgen callrefid - "+callrefid);
		return callrefid;
	}

	public static String getCallRefId(LucentV5CallInfo event) {
		String callrefid = "";
		// True for any non-null argument, so a null event returns "".
		if (event instanceof LucentV5CallInfo) {
			callrefid = event.getUCID();
			logger.log(Level.INFO, "getCallRefId - UCID of the Call is : " + callrefid);
		}

		return callrefid;
	}

	public static boolean checkNotNull(Object obj) {
		// The text "null" and the empty string count as absent. Objects that are not Strings pass
		// unless they are null.
		if (obj == null || "null".equals(obj) || "".equals(obj)) {
			return false;
		}
		return true;
	}

	public static void printCallRefIds(LucentV5CallInfo event) {
		int eventId = 0;
		String ucId = "";
		String uui = "";
		try {
			UserToUserInfo jaltatiaUUI = null;
			// Each field is read independently. An exception stops the remaining reads, but the
			// values gathered so far are still logged below.
			if (event instanceof Event) {
				eventId = ((Event) event).getID();
			}
			if (event instanceof LucentV5CallInfo) {
				ucId = event.getUCID();
			}
			if (event instanceof ITsapiConnIDPrivate) {
				logger.log(Level.INFO,
						"Callid ==>" + ((ITsapiConnIDPrivate) event).getTsapiConnectionID().getCallID());
			}
			if (event instanceof LucentCallInfo) {
				jaltatiaUUI = ((LucentCallInfo) event).getUserToUserInfo();
				if (jaltatiaUUI != null) {
					uui = "  UUI ==> " + jaltatiaUUI.getString() + "\n\n";
				} else {
					uui = "  UUI: <none>";
				}

			}
		} catch (Exception e) {
			logger.log(Level.INFO, "print ucid, Exception ==>" + e);
		}

		logger.log(Level.INFO, "==============print for UID=====================" + "eventid=" + eventId + ", uui="
				+ uui + ", ucid=" + ucId);

	}

	/**
	 * Returns null when both numbers map to users or neither does. Otherwise it returns "calltype"
	 * as outgoing when only the caller is known, or incoming when only the callee is, with "zuid"
	 * set to that user.
	 */
	public Hashtable<String, String> decideCallType(String fromNumber,String toNumber){
		Hashtable<String, String> ht = new Hashtable<String, String>();
		String fromzuid = ZTIAdapter.getUserforExtension(fromNumber);
		String tozuid = ZTIAdapter.getUserforExtension(toNumber);
		if(fromzuid != null){
			if(tozuid != null){
				// both ends belong to known users: call type is undecided
				return null;
			}else{
				ht.put("calltype", "outgoing");
				ht.put("zuid", fromzuid);
				return ht;
			}
		}
		else if(tozuid != null){
			ht.put("calltype", "incoming");
			ht.put("zuid", tozuid);
			return ht;
		}
		return null;
	}
	
	
}
