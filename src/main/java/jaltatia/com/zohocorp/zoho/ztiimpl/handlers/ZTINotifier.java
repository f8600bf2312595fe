package jaltatia.com.zohocorp.zoho.ztiimpl.handlers;

import com.zohocorp.zoho.ztiadapter.ConfManager;
import com.zohocorp.zoho.ztiadapter.ZTIAdapter;
import com.zohocorp.zoho.ztiadapter.ZohoTeleAdapter;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZTINotifier extends ZohoTeleAdapter.Zoho {

    private static Logger logger = Logger.getLogger(ZTINotifier.class.getName());

    /**
     * Notifies events to zoho telephone integration Server
     *
     * @param callRefId   - callRefId for tracking
     * @param fromNumber  - from number
     * @param toNumber    - tonumber
     * @param callstate   - callstate like calldialed, callinitiated, ringing etc
     * @param callType    - incoming or outgoing
     * @param billablesec - call duration in seconds, sent only when the call has ended
     * @return - result of notifying the event.
     */

    boolean notifyEvent(String callRefId, String fromNumber, String toNumber, String callstate, String callType, String billablesec) {
        Hashtable<String, String> ht = new Hashtable<>();
        try {
            // The user notified is the callee on incoming calls and the caller otherwise,
            // including when callType is null.
            String notifyZuid = ZTIAdapter.getUserforExtension(("incoming".equals(callType) ? toNumber : fromNumber));
            ht.put("fromnumber", fromNumber);
            ht.put("tonumber", toNumber);
            ht.put("callrefid", callRefId);
            ht.put("callstate", callstate);//callreceived, calldialed, callended, callconnected are the possible callstate(here ringing = callreceived)
            ht.put("zuid", notifyZuid);  //user for which the event has to be notified.
            ht.put("calltype", callType);

            // zsportal is sent only when configured.
            if (ConfManager.getZSPortal() != null) {
                ht.put("zsportal", ConfManager.getZSPortal());
            }
            // Only callended carries billablesec; callhungup and completed do not.
            if ("callended".equals(callstate)) {
                ht.put("billablesec", billablesec);
            }


            logger.log(Level.INFO, "Notify Event =  " + ht);

        } catch (Exception e) {
            logger.log(Level.WARNING, "Notify Event =  ", e);
            // Hashtable rejects null values, so a null number or an extension with no user throws
            // partway through, and the partial event is not sent.
            return false;
        }

        return notifyEvent(ht);
    }

}
