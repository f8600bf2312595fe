/*
 * Turns JTAPI call, connection, terminal-connection and multi-call meta events from the TSAPI
 * adapter into call-state updates on a CTICallsHandler2, keyed by the call id that
 * ZTICallUtil.getAESCallId derives from each event. Most callbacks only log through printLog, and
 * only when the static debug flag or an explicit track argument is true. callActive stores from/to
 * numbers for two-connection calls. connectionEstablished reports "callreceived" the first time
 * and hands later events to triggerCallAnsweredActions. The disconnect, failed and dropped
 * callbacks that run code go through triggerCallEndActions, and the merge and transfer meta events
 * mark calls as conference or transfer legs. Repeat notifications are held back by checking the
 * handler's received, answered and hung-up times for zero, and each callback that does more than
 * log catches its own exceptions and logs them at WARNING.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl.listener;

import jaltatia.com.zohocorp.zoho.ztiimpl.handlers.CTICallsHandler2;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.ZTICallUtil;

import com.jaltatia.jtapi.tsapi.adapters.CallControlTerminalConnectionListenerAdapter;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.telephony.Call;
import javax.telephony.CallEvent;
import javax.telephony.Connection;
import javax.telephony.ConnectionEvent;
import javax.telephony.MetaEvent;
import javax.telephony.MultiCallMetaEvent;
import javax.telephony.TerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionEvent;

public class CCTCEventsListener extends CallControlTerminalConnectionListenerAdapter {

    private static Logger logger = Logger.getLogger(CCTCEventsListener.class.getName());
    private CTICallsHandler2 callsHandler;
    /**
     * Static, so any constructor that takes a flag sets it for every instance in the JVM; the
     * three-argument printLog overloads pass it as track, so with it false only the calls that
     * pass TRUE write anything.
     */
    private static boolean debug = Boolean.FALSE;

    /**
     * Builds its own handler and leaves the static debug flag as it was.
     */
    public CCTCEventsListener() {
        this.callsHandler = new CTICallsHandler2();
    }

    public CCTCEventsListener(boolean debug) {
        CCTCEventsListener.debug = debug;
        this.callsHandler = new CTICallsHandler2();
    }

    /**
     * Takes a handler from the caller, so several listeners can work on the same handler's call
     * state.
     */
    public CCTCEventsListener(CTICallsHandler2 callsHandler, boolean debug) {
        CCTCEventsListener.debug = debug;
        this.callsHandler = callsHandler;
    }

    /*
     * CallConnectionEvent_______________________________________________________________________
     */
    public void connectionAlerting(CallControlConnectionEvent event) {
        // These CallControlConnectionEvent callbacks, apart from connectionEstablished, only log;
        // the third argument is a tag that shows in the log line which callback fired.
        printLog(event, "Ringing", "3C1");
    }

    public void connectionDialing(CallControlConnectionEvent event) {
        printLog(event, "Ringing", "3C2");
    }

    public void connectionInitiated(CallControlConnectionEvent event) {
        printLog(event, "Ringing", "3C3");
    }

    public void connectionNetworkAlerting(CallControlConnectionEvent event) {
        printLog(event, "Ringing", "3C4");
    }

    public void connectionNetworkReached(CallControlConnectionEvent event) {
        printLog(event, "Ringing", "3C5");
    }

    public void connectionEstablished(CallControlConnectionEvent event) {
        try {
            printLog(event, "Ringing & Answered", "3C6", Boolean.TRUE);
            String aesCallId = ZTICallUtil.getAESCallId(event);
            // A received time of zero for this id is read as "callreceived" not yet sent, so the
            // first established event reports the call as received with the event's calling and
            // called numbers; any later established event for the same id goes to
            // triggerCallAnsweredActions instead.
            if (callsHandler.getCallReceivedTime(aesCallId) == 0) {
                String callState = "callreceived";
                String fromNumber = event.getCallingAddress().getName();
                String toNumber = event.getCalledAddress().getName();
                // The numbers are set first and handleCallStateChange is chained on the returned
                // object, so both run for the same id in that order.
                callsHandler.updateFromToNumbers(aesCallId, fromNumber, toNumber)
                    .handleCallStateChange(aesCallId, callState);
            }
            else {
                triggerCallAnsweredActions(aesCallId);
            }
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception 3C6E--> ", e);
        }

    }

    public void connectionOffered(CallControlConnectionEvent event) {
        printLog(event, "??????", "3C7");
    }

    public void connectionQueued(CallControlConnectionEvent event) {
        printLog(event, "??????", "3C8");
    }

    public void connectionUnknown(CallControlConnectionEvent event) {
        printLog(event, "??????", "3C9");
    }

    public void connectionDisconnected(CallControlConnectionEvent event) {
        // Only logs; ending a call is driven by the ConnectionEvent and TerminalConnectionEvent
        // drop callbacks further down.
        printLog(event, "Hungup", "3C10");

    }

    public void connectionFailed(CallControlConnectionEvent event) {
        printLog(event, "Hungup", "3C11");
    }

    /*
     * CallEvent________________________________________________________________
     */

    public void callActive(CallEvent event) {
        try {

            printLog(event, "Ringing", "CL1", Boolean.TRUE);

            // Connections of the call as the provider reports them when it turns active; index 0
            // is read as the caller's side.
            Connection tsapiConn[] = event.getCall().getConnections();

            String aesCallId = ZTICallUtil.getAESCallId(event); // call id

            // In both inbound and outbound calls caller is 1st connection,
            // hence we are only extracting his/her
            // number
            String fromNumber = tsapiConn[0].getAddress().getName();

            // this will be present only in inbound calls
            if (tsapiConn.length == 2) {
                // Called number
                String toNumber = tsapiConn[1].getAddress().getName();
                // Reached only when the call has exactly two connections; this case is logged as
                // inbound and is the only one in which numbers reach the handler here.
                logger.log(Level.INFO, "Ringing ~~~~~> CL1-Inbound ----->" + aesCallId);
                logger.log(Level.INFO, "AESCallId => From & To : " + aesCallId + " => " + fromNumber + " ===> " +
                    toNumber);
                callsHandler.updateFromToNumbers(aesCallId, fromNumber, toNumber);
            }
            else {
                // Any other connection count, such as one or three, is logged as outbound with no
                // called number, and the handler is not updated.
                logger.log(Level.INFO, "Ringing ~~~~~> CL1-Outbound ----->" + aesCallId);
                logger.log(Level.INFO, "AESCallId => From & To : " + aesCallId + " => " + fromNumber + " ===> " +
                    null);
            }
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception CL1E--> ", e);
        }

    }

    public void callEventTransmissionEnded(CallEvent event) {
        try {
            printLog(event, "Hungup", "CL2", Boolean.TRUE);
            String aesCallId = ZTICallUtil.getAESCallId(event);
            // Removes the call's details with no hung-up or conference check, unlike
            // triggerCallEndActions.
            callsHandler.deleteCallDetails(aesCallId);
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception CL2E--> ", e);
        }

    }

    public void callInvalid(CallEvent event) {

        printLog(event, "??????", "CL3");

    }

    /*
     * MetaEvent________________________________________________________________
     * ______________________________________________________________
     */
    @Override
    public void multiCallMetaMergeEnded(MetaEvent event) {
        try {
            // The cast assumes the event is a MultiCallMetaEvent; any other type throws
            // ClassCastException, which the catch below logs.
            MultiCallMetaEvent mcme = (MultiCallMetaEvent) event;
            String aesCallId_newCall = ZTICallUtil.getAESCallId(mcme);

            String aesCallId_oldCall = null;
            // The new call id is added to the conference set before any old call is looked at.
            callsHandler.addToConferenceCall(aesCallId_newCall);
            Call[] oldCalls = mcme.getOldCalls();
            if (oldCalls != null) {
                // Each old call whose id differs from the new id is added as well, and
                // aesCallId_oldCall ends up holding the last such id. Example: new C3 with old
                // calls [C1, C3] adds C1 and leaves C1; old calls [C1, C2] add both and leave C2.
                for (int i = 0; i < oldCalls.length; i++) {
                    Call oldCall = oldCalls[i];
                    String aesCallId_eachOldCall = ZTICallUtil.getAESCallId(oldCall);
                    if (!aesCallId_newCall.equals(aesCallId_eachOldCall)) {
                        aesCallId_oldCall = aesCallId_eachOldCall;
                        callsHandler.addToConferenceCall(aesCallId_eachOldCall);
                    }
                }
            }
            // Only when a distinct old id was found are the joined state and the conference
            // handling run, each with the new id first and the old id second.
            if (aesCallId_newCall != null
                && aesCallId_oldCall != null
                && !aesCallId_newCall.equals(aesCallId_oldCall)) {

                logger.log(Level.WARNING, "Call Merged ended -> {0} to {1} ", new Object[] {
                    aesCallId_oldCall,
                    aesCallId_newCall
                });
                // The joined state is updated before handleConferenceCall runs, and both get the
                // same pair of ids.
                callsHandler.updateConferenceJoined(aesCallId_newCall, aesCallId_oldCall);
                callsHandler.handleConferenceCall(aesCallId_newCall, aesCallId_oldCall);

            }

        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception multiCallMetaMergeEnded--> ", e);
        }

    }

    @Override
    public void multiCallMetaMergeStarted(MetaEvent event) {
        // Adds the same ids to the conference set as multiCallMetaMergeEnded does, but stops at
        // logging; updateConferenceJoined and handleConferenceCall run only when the merge ends.
        try {
            MultiCallMetaEvent mcme = (MultiCallMetaEvent) event;
            String aesCallId_newCall = ZTICallUtil.getAESCallId(mcme);

            String aesCallId_oldCall = null;
            callsHandler.addToConferenceCall(aesCallId_newCall);
            Call[] oldCalls = mcme.getOldCalls();
            if (oldCalls != null) {
                for (int i = 0; i < oldCalls.length; i++) {
                    Call oldCall = oldCalls[i];
                    String aesCallId_eachOldCall = ZTICallUtil.getAESCallId(oldCall);
                    if (!aesCallId_newCall.equals(aesCallId_eachOldCall)) {
                        aesCallId_oldCall = aesCallId_eachOldCall;
                        callsHandler.addToConferenceCall(aesCallId_eachOldCall);
                    }
                }
            }
            if (aesCallId_newCall != null
                && aesCallId_oldCall != null
                && !aesCallId_newCall.equals(aesCallId_oldCall)) {
                logger.log(Level.WARNING, "Call Merged started -> {0} to {1} ", new Object[] {
                    aesCallId_oldCall,
                    aesCallId_newCall
                });
            }

        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception multiCallMetaMergeStarted--> ", e);
        }

    }

    /*
     * ______________________________________________________________
     */
    @Override
    public void multiCallMetaTransferEnded(MetaEvent event) {
        try {
            MultiCallMetaEvent mcme = (MultiCallMetaEvent) event;
            // Same id collection as the merge callbacks, but into the transfer set through
            // addToTransferCall.
            String aesCallId_newCall = ZTICallUtil.getAESCallId(mcme);

            String aesCallId_oldCall = null;
            callsHandler.addToTransferCall(aesCallId_newCall);
            Call[] oldCalls = mcme.getOldCalls();
            if (oldCalls != null) {
                for (int i = 0; i < oldCalls.length; i++) {
                    Call oldCall = oldCalls[i];
                    String aesCallId_eachOldCall = ZTICallUtil.getAESCallId(oldCall);
                    if (!aesCallId_newCall.equals(aesCallId_eachOldCall)) {
                        aesCallId_oldCall = aesCallId_eachOldCall;
                        callsHandler.addToTransferCall(aesCallId_eachOldCall);
                    }
                }
            }
            if (aesCallId_newCall != null
                && aesCallId_oldCall != null
                && !aesCallId_newCall.equals(aesCallId_oldCall)) {

                logger.log(Level.WARNING, "Call transfered ended -> {0} to {1} ", new Object[] {
                    aesCallId_oldCall,
                    aesCallId_newCall
                });
                // As with merges, the completed transfer is recorded before handleTransferCall
                // runs, new id first and old id second.
                callsHandler.updateTransferCompleted(aesCallId_newCall, aesCallId_oldCall);
                callsHandler.handleTransferCall(aesCallId_newCall, aesCallId_oldCall);

            }

        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception multiCallMetaTransferEnded--> ", e);
        }

    }

    @Override
    public void multiCallMetaTransferStarted(MetaEvent event) {
        try {
            // Adds the ids to the transfer set like multiCallMetaTransferEnded, but only logs; the
            // transfer is recorded and handled only when it ends.
            MultiCallMetaEvent mcme = (MultiCallMetaEvent) event;
            String aesCallId_newCall = ZTICallUtil.getAESCallId(mcme);

            String aesCallId_oldCall = null;
            callsHandler.addToTransferCall(aesCallId_newCall);
            Call[] oldCalls = mcme.getOldCalls();
            if (oldCalls != null) {
                for (int i = 0; i < oldCalls.length; i++) {
                    Call oldCall = oldCalls[i];
                    String aesCallId_eachOldCall = ZTICallUtil.getAESCallId(oldCall);
                    if (!aesCallId_newCall.equals(aesCallId_eachOldCall)) {
                        aesCallId_oldCall = aesCallId_eachOldCall;
                        callsHandler.addToTransferCall(aesCallId_eachOldCall);
                    }
                }
            }
            if (aesCallId_newCall != null
                && aesCallId_oldCall != null
                && !aesCallId_newCall.equals(aesCallId_oldCall)) {
                logger.log(Level.WARNING, "Call transfered started -> {0} to {1} ", new Object[] {
                    aesCallId_oldCall,
                    aesCallId_newCall
                });
            }
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception multiCallMetaTransferStarted--> ", e);
        }

    }

    /**
     * Single-call meta events are accepted and ignored.
     */
    @Override
    public void singleCallMetaProgressEnded(MetaEvent event) {}

    @Override
    public void singleCallMetaProgressStarted(MetaEvent event) {}

    @Override
    public void singleCallMetaSnapshotEnded(MetaEvent event) {}

    @Override
    public void singleCallMetaSnapshotStarted(MetaEvent event) {}

    /*
     * ConnectionEvent__________________________________________
     * ____________________________________________________________________________
     */
    public void connectionAlerting(ConnectionEvent event) {
        // These ConnectionEvent callbacks only log; disconnected and failed below also end the
        // call.
        printLog(event, "Ringing", "C1");
    }

    public void connectionCreated(ConnectionEvent event) {
        printLog(event, "Ringing", "C2");
    }

    public void connectionConnected(ConnectionEvent event) {
        printLog(event, "Ringing & Answered", "C3");
    }

    public void connectionInProgress(ConnectionEvent event) {
        printLog(event, "Ringing", "C4");

    }

    public void connectionUnknown(ConnectionEvent event) {
        printLog(event, "?????", "C5");

    }

    public void connectionDisconnected(ConnectionEvent event) {

        // Several drop events can arrive for one call (C6, C7, TC5, CCTC6); each goes through
        // triggerCallEndActions, which skips the end actions when the handler already reports a
        // hung-up time.
        try {
            printLog(event, "Hungup", "C6", Boolean.TRUE);
            String aesCallId = ZTICallUtil.getAESCallId(event);
            // Call ends take the same route whether the connection disconnected or failed.
            triggerCallEndActions(aesCallId);
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception C6E--> ", e);
        }

    }

    public void connectionFailed(ConnectionEvent event) {

        try {
            printLog(event, "Hungup", "C7", Boolean.TRUE);

            String aesCallId = ZTICallUtil.getAESCallId(event);
            triggerCallEndActions(aesCallId);

        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception C7E--> ", e);

        }

    }

    /*
     * Terminalconnection________________________________________________________________________________
     * _____________________________
     */

    public void terminalConnectionRinging(TerminalConnectionEvent event) {
        // These TerminalConnectionEvent callbacks only log, except terminalConnectionDropped.
        printLog(event, "Ringing", "TC1");
    }

    public void terminalConnectionCreated(TerminalConnectionEvent event) {
        printLog(event, "Ringing", "TC2");

    }

    public void terminalConnectionActive(TerminalConnectionEvent event) {
        printLog(event, "Ringing & Answered", "TC3");
    }

    public void terminalConnectionUnknown(TerminalConnectionEvent event) {
        printLog(event, "??????", "TC4");
    }

    public void terminalConnectionDropped(TerminalConnectionEvent event) {
        try {
            printLog(event, "Hungup", "TC5", Boolean.TRUE);
            String aesCallId = ZTICallUtil.getAESCallId(event);
            // A dropped terminal connection ends the call through the same checks as a
            // disconnected connection.
            triggerCallEndActions(aesCallId);
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception TC5E--> ", e);
        }
    }

    public void terminalConnectionPassive(TerminalConnectionEvent event) {
        printLog(event, "??????", "TC6");
    }

    /*
     * CCTCA_________________________________________________________________________________
     * ______________
     */

    public void terminalConnectionRinging(CallControlTerminalConnectionEvent event) {
        // These CallControlTerminalConnectionEvent callbacks only log, except
        // terminalConnectionDropped.
        printLog(event, "Ringing", "CCTC1");
    }

    public void terminalConnectionBridged(CallControlTerminalConnectionEvent event) {
        printLog(event, "Ringing", "CCTC2");
    }

    public void terminalConnectionTalking(CallControlTerminalConnectionEvent event) {
        printLog(event, "Ringing & Answered", "CCTC3");
    }

    public void terminalConnectionHeld(CallControlTerminalConnectionEvent event) {
        // Passes true, so hold events are logged even with debug off; nothing else happens on
        // hold.
        printLog(event, "Hold", "CCTC4", true);
    }

    public void terminalConnectionUnknown(CallControlTerminalConnectionEvent event) {
        printLog(event, "??????", "CCTC5");
    }

    public void terminalConnectionDropped(CallControlTerminalConnectionEvent event) {
        try {
            printLog(event, "Hungup", "CCTC6", Boolean.TRUE);
            String aesCallId = ZTICallUtil.getAESCallId(event);
            // Same end path as the other drop callbacks, so only one of them gets past the hung-up
            // check.
            triggerCallEndActions(aesCallId);
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception CCTC6E--> ", e);
        }

    }

    public void terminalConnectionInUse(CallControlTerminalConnectionEvent event) {
        printLog(event, "??????", "CCTC7");

    }

    private void triggerCallAnsweredActions(String aesCallId) {
        // A zero answered time lets "callconnected" go to the handler; a nonzero one means this
        // call was already reported as answered, and only an INFO line is written.
        if (callsHandler.getCallAnsweredTime(aesCallId) == 0) {
            String callState = "callconnected";
            callsHandler
                .handleCallStateChange(aesCallId, callState);
        }
        else {
            logger.log(Level.INFO, "Tried to trigger duplicate notifiation triggerCallAnsweredActions -->" +
                aesCallId);
        }
    }
    /**
     * End actions run only for a call not yet hung up and not in a conference. A conference leg's
     * own drop events skip them; it ends through handleConferenceCallEnd, with the call it joined.
     */
    private void triggerCallEndActions(String aesCallId) {
        boolean isCallInConf = callsHandler.isCallInConference(aesCallId);
        // Both conditions must hold; a call that is already hung up or is in a conference falls
        // into the else branch and is logged under the same duplicate message.
        if (callsHandler.getCallHungupTime(aesCallId) == 0 && !isCallInConf) {
            String callState = "callended";
            // The conference end is handled first, then "callended", and the call's details are
            // deleted last, so the end-state handling still has them.
            callsHandler.handleConferenceCallEnd(aesCallId);
            callsHandler
                .handleCallStateChange(aesCallId, callState)
                .deleteCallDetails(aesCallId);
        }
        else {
            logger.log(Level.INFO, "Tried to trigger duplicate notifiation triggerCallEndActions -->" +
                aesCallId);
        }

        
    }

    /*
     * Logging functions ____________________________________LOGGING_____________________________________
     * ___________________________
     */
    private static void printLog(CallControlTerminalConnectionEvent event, String state, String eventId) {
        // The three-argument forms pass the static debug flag as track.
        printLog(event, state, eventId, debug);
    }

    private static void printLog(CallControlTerminalConnectionEvent event,
                                 String state,
                                 String eventId,
                                 boolean track) {
        // With track false nothing at all is written for the event.
        if (track) {
            try {
                logger.log(Level.INFO, state + " ~~~~~> " + eventId + " ----->" + ZTICallUtil.getStateNo(event));
                // The second line depends on which addresses are present: both give a from/to
                // line, only calling or only called gives a "From" line with that name, and
                // neither leaves only the state line.
                if (event.getCalledAddress() != null && event.getCallingAddress() != null) {
                    logger.log(Level.INFO, "AESCallId => From & To : {0} => {1} ===> {2}", new Object[] {
                        ZTICallUtil.getAESCallId(event),
                        event.getCallingAddress().getName(),
                        event.getCalledAddress().getName()
                    });
                }
                else if (event.getCallingAddress() != null) {
                    logger.log(Level.INFO, "AESCallId => From {0} => {1}", new Object[] {
                        ZTICallUtil.getAESCallId(event),
                        event.getCallingAddress().getName()
                    });
                }
                else if (event.getCalledAddress() != null) {
                    logger.log(Level.INFO, "AESCallId => From {0} => {1}", new Object[] {
                        ZTICallUtil.getAESCallId(event),
                        event.getCalledAddress().getName()
                    });
                }

            }
            catch (Exception e) {
                // Logging failures are caught here, so a broken event never stops the callback
                // that called printLog.
                logger.log(Level.WARNING, "Exception --> ", e);
            }
        }

    }

    private static void printLog(CallEvent event, String state, String eventId) {
        printLog(event, state, eventId, debug);
    }

    private static void printLog(CallEvent event, String state, String eventId, boolean track) {
        if (track) {
            try {

                // Call events carry no addresses here, so only the state line is written.
                logger.log(Level.INFO, state + " ~~~~~> " + eventId + " ----->" + ZTICallUtil.getStateNo(event));
            }
            catch (Exception e) {
                logger.log(Level.WARNING, "Exception --> ", e);
            }
        }

    }

    private static void printLog(ConnectionEvent event, String state, String eventId) {
        printLog(event, state, eventId, debug);

    }

    private static void printLog(ConnectionEvent event, String state, String eventId, boolean track) {
        if (track) {
            try {
                // The connection's own address name, written on both the from and the to side of
                // the line.
                String from_to = event.getConnection().getAddress().getName();
                logger.log(Level.INFO, state + " ~~~~~> " + eventId + " ----->" + ZTICallUtil.getStateNo(event));
                logger.log(Level.INFO, "AESCallId => From & To : " + ZTICallUtil.getAESCallId(event) + " => " +
                    from_to + " ===> " +
                    from_to);
            }
            catch (Exception e) {
                logger.log(Level.WARNING, "Exception --> ", e);
            }
        }
    }

    private static void printLog(TerminalConnectionEvent event, String state, String eventId) {
        printLog(event, state, eventId, debug);
    }

    private static void printLog(TerminalConnectionEvent event, String state, String eventId, boolean track) {
        if (track) {
            try {
                logger.log(Level.INFO, state + " ~~~~~> " + eventId + " ----->" + ZTICallUtil.getStateNo(event));
                // From is the name of the connection's address and to is the terminal's name.
                logger.log(Level.INFO, "AESCallId => From & To : " + ZTICallUtil.getAESCallId(event) + " => " +
                    event.getTerminalConnection().getConnection().getAddress().getName() + " ===> " +
                    event.getTerminalConnection().getTerminal().getName());

            }
            catch (Exception e) {
                logger.log(Level.WARNING, "Exception --> ", e);
            }
        }
    }

    private static void printLog(CallControlConnectionEvent event, String state, String eventId) {
        printLog(event, state, eventId, debug);

    }

    private static void printLog(CallControlConnectionEvent event, String state, String eventId, boolean track) {
        if (track) {
            try {
                logger.log(Level.INFO, state + " ~~~~~> " + eventId + " ----->" + ZTICallUtil.getStateNo(event));
                // Unlike the terminal-connection form, the from/to line is written only when both
                // addresses are present.
                if (event.getCalledAddress() != null && event.getCallingAddress() != null) {
                    logger.log(Level.INFO, "AESCallId => From & To : " + ZTICallUtil.getAESCallId(event) +
                        " => " + event.getCallingAddress().getName() + " ===> " +
                        event.getCalledAddress().getName());
                }
            }
            catch (Exception e) {
                logger.log(Level.WARNING, "Exception --> ", e);
            }
        }
    }
}
