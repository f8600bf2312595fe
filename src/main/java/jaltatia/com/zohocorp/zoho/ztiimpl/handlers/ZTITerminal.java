/*
 * Manages per-extension call monitoring, outgoing calls and hang-up on top of a ZTIProvider.
 * Construction registers a provider listener and creates one CTICallsHandler2, which every
 * CCTCEventsListener added to a terminal shares. Listener registration runs inline for small
 * extension sets and in background threads for larger ones, while removal strips every call
 * listener from each listed terminal. The myTerminal field is shared state: listener registration,
 * removal and makeCall overwrite it, and disconnect() drops calls on whichever terminal was
 * assigned last.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl.handlers;

import jaltatia.com.zohocorp.zoho.ztiimpl.listener.CCTCEventsListener;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.ConfManager;

import com.jaltatia.jtapi.tsapi.TsapiResourceUnavailableException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.CallListener;
import javax.telephony.Connection;
import javax.telephony.PlatformException;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlTerminalConnection;

public class ZTITerminal {

    private static Logger logger = Logger.getLogger(ZTITerminal.class.getName());
    
    //ZTIProvider Object
    private ZTIProvider ztiProvider;
    //Terminal Object
    private Terminal myTerminal;
    //CallsHandler Object
    private CTICallsHandler2 callsHandler;
    //Adress Object
    private Address myAddress;
    //Extn BatchSize
    private int extnBatchSize=20;

    /**
     * Builds a new provider, so constructing this class starts a connection attempt.
     */
    public ZTITerminal() {
        _init(new ZTIProvider());
    }

    public ZTITerminal(ZTIProvider ztiProvider) {
        _init(ztiProvider);
    }

    /**
     * @param userextns
     * @throws Exception
     */
    public void addTerminalListeners(Hashtable userextns) throws Exception {
        logger.log(Level.INFO, "addTerminalListeners - Extensions configured in Zoho ==>{0} ", userextns);
        // A failed login leaves no provider; the engine's retry logs in again with every extension.
        if (getZtiProvider().getProvider() == null) {
            logger.log(Level.INFO, "No provider, so no terminal listeners are added");
            return;
        }
        logger.log(Level.INFO, "provider state = {0}", getZtiProvider().getProvider().getState());
        
        // Example: 19 extensions are handled one by one here, while 20 or more go to batch
        // threads.
        if(userextns.size()<extnBatchSize ){  //Adding TerminalListener of Extensions without Multi Threading
            String callingExt = null;
            // The Hashtable keys are the extension numbers, and its values are not read.
            Enumeration<String> ext_keys = userextns.keys();
            while( ext_keys.hasMoreElements()) {
                callingExt = ext_keys.nextElement();
                addTerminalListeners(callingExt);
            }
        }else{ //Adding TerminalListener of Extnesions with Multi-Threading - BatchLike
            // Returns as soon as the threads are started, without waiting for them to finish.
            batchUpdation_addTerminalListeners(userextns);
        }
    }
    
    /**
     * @param extn
     */
    public void addTerminalListeners(String extn) {
        logger.log(Level.INFO, "Extn to add terminal listener ==> {0}", extn);
        try {
            // myAddress is stored but only logged; the terminal is what receives the call
            // listener.
            myAddress = getZtiProvider().getProvider().getAddress(extn);
            logger.log(Level.INFO, "provider.getAddress success = {0}", myAddress);
            Terminal terminal = myTerminal = getZtiProvider().getProvider().getTerminal(extn);
            logger.log(Level.INFO, "provider.getTerminal success = {0}", terminal);
            logger.log(Level.INFO, "Address & Terminal created successfully for extn = {0}", extn);
            // Each registration wraps the shared calls handler in a new listener, together with
            // the configured debug flag.
            terminal.addCallListener(new CCTCEventsListener(callsHandler,ConfManager.getDebug()));
        } catch (TsapiResourceUnavailableException te) {
            logger.log(Level.INFO, "Please verify that extension {0} is correct:: ### EXCEPTION OCCURED ###  error code = {1} & error type = {2} {3}",
                    new Object[]{extn, te.getErrorCode(), te.getErrorType(), te});
        } catch (Exception e) {
            logger.log(Level.INFO, "Please verify that extension {0} is correct:: {1}", new Object[]{extn, e});
        }
    }

    /**
     * @description This method is used to remove the TerminalListeners
     * @param userextns
     * @throws Exception
     */
    public void removeTerminalListeners(Hashtable userextns) throws Exception {
        // Each extension is handled on its own; an error on one, including one caused by a null
        // provider, is logged and the loop moves on.
        Enumeration ext_keys = userextns.keys();
        while (ext_keys.hasMoreElements()) {
            String callingExt = (String) ext_keys.nextElement();
            try {
                myTerminal = getZtiProvider().getProvider().getTerminal(callingExt);
                // Every call listener on the terminal is removed, not only those this class added.
                CallListener listeners[] = myTerminal.getCallListeners();
                logger.log(Level.INFO, "removeTerminalListeners => {0}", listeners);
                if (listeners != null) {
                    for (int i = 0; i < listeners.length; i++) {
                        logger.log(Level.INFO, "Going to remove the Listener for terminal => {0}", listeners[i]);
                        myTerminal.removeCallListener(listeners[i]);
                    }
                }
            } catch (Exception e) {
                logger.log(Level.INFO, "Error in remove Terminal Listener => {0} & Error Message: {1} ", new Object[]{e,e.getMessage()});
            }
        }
    }

    /**
     * @param fromNumber
     * @param toNumber
     * @param attachments
     * @return
     */
    public boolean makeCall(String fromNumber,String toNumber,Hashtable attachments) {
        logger.log(Level.INFO, "New code - Going to make outgoing call from {0} to {1}. Attachments => {2}", new Object[]{fromNumber, toNumber,attachments});
        String dialCode="";
        try {
            dialCode=(String)attachments.get("dialCode");
            // A missing dial code, or the literal text null, leaves the number unchanged; for
            // example, dial code 9 and number 1234 dial 91234.
            if(dialCode!=null && !"null".equals(dialCode)){
                toNumber=dialCode+toNumber;  
                logger.log(Level.INFO, "Prefix Dialcode to be added = {0}", dialCode);
            } 
        } catch (Exception e) {
            // A null attachments table also ends up here, and the call then goes ahead without a
            // prefix.
            logger.log(Level.INFO, "Error in getting dialcode {0}", e);
        }
        try { 
            logger.log(Level.INFO,"We already added call listener to the terminal so getting terminal only");
            // The calling terminal becomes the one that disconnect() targets.
            myTerminal = getZtiProvider().getProvider().getTerminal(fromNumber); 
            Call call = getZtiProvider().getProvider().createCall();
            logger.log(Level.INFO, "myTerminal = {0}, myTerminal1.getAddresses() = {1}, otherExtension = {2}", new Object[]{myTerminal, myTerminal.getAddresses()[0], toNumber});
            // The terminal's first address is used as the originating address; true only means
            // connect returned without throwing.
            call.connect(myTerminal, myTerminal.getAddresses()[0], toNumber);
            return true;
        } catch (Exception e) {
            // Any failure, including a null provider or a terminal with no addresses, yields
            // false.
            logger.log(Level.INFO, "Error in createCall - call connect - ### EXCEPTION OCCURED #### {0}", e);
            return false;
        }
    }
    
    /**
     * @description This method is used to disconnect(Cut) the an outgoing/incoming call. 
     */
    public void disconnect() {
        TerminalConnection[] terminalConnections = null;
        boolean found = false;
        Connection connection = null;
        
        try {
            // With no terminal assigned yet there is nothing to drop.
            terminalConnections = (myTerminal != null) ? myTerminal.getTerminalConnections() : null;
            if (terminalConnections != null) {
                // A single terminal connection is dropped whatever its state.
                if (terminalConnections.length == 1) {
                    connection = terminalConnections[0].getConnection();
                    disconnect(connection);
                } else {
                    // With several connections, each one in the TALKING state is dropped, so two
                    // talking connections both end; an empty array also reaches this branch and
                    // only logs.
                    for (int i = 0; i < terminalConnections.length; i++) {
                        if (((CallControlTerminalConnection) terminalConnections[i]).getCallControlState() == CallControlTerminalConnection.TALKING) {
                            found = true;
                            connection = terminalConnections[i].getConnection();
                            disconnect(connection);
                        }
                    }
                    if (!found) {
                        logger.log(Level.INFO, "There are no Connections in the Talking state");
                    }
                }
            }
        } catch (PlatformException e) {
            logger.log(Level.WARNING, " Terminal.getTerminalConnections() caught PlatformException {0}", e);
        }
    }
    
    private void disconnect(Connection connection){
        // A null connection is ignored, and disconnect errors are logged, not thrown.
        if (connection != null) {
            try {
                connection.disconnect();
                logger.log(Level.INFO, "Successfully disconnected connection at address {0}", connection.getAddress().getName());
            } catch (Exception e) {
                logger.log(Level.WARNING, "Connection.disconnect() caught {0}", e);
            }
        }
    }

    /**
     *
     * @description This method is used to initialize ZTITerminal Object
     */
    private void _init(ZTIProvider ztiProvider) {
        // The provider is set before the listener is added because addProviderListener reads it; a
        // null provider at that point is only logged.
        setZtiProvider(ztiProvider);
        getZtiProvider().addProviderListener();
        // Created once and shared by all call listeners this instance registers.
        callsHandler = new CTICallsHandler2();
    }

    /**
     * @return the ZTI Provider
     */
    public ZTIProvider getZtiProvider(){
        return ztiProvider;
    }

    /**
     * @param ztiProvider the ZTIProvider to set
     */
    public void setZtiProvider(ZTIProvider ztiProvider) {
        this.ztiProvider = ztiProvider;
    }
    
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void batchUpdation_addTerminalListeners(Hashtable userextns){
        List<List<String>> extnsBatch= splitIntoSeparateBatch(userextns);
        logger.log(Level.INFO, "extnsBatch {0}", extnsBatch);
        for (List<String> batch : extnsBatch) {
            // One thread is started per batch, all at once; for example, 45 extensions give three
            // threads handling 20, 20 and 5 extensions.
            AddTerminalListeners_Batch thread=new AddTerminalListeners_Batch(batch);
            thread.start();
        }
    }
    
    private List<List<String>> splitIntoSeparateBatch(Hashtable userextns){
        List<List<String>> extnsBatch=new ArrayList<List<String>>();
        Enumeration<String> ext_keys = userextns.keys();
        // A new batch list starts whenever the index reaches a multiple of extnBatchSize, and
        // j/extnBatchSize picks the list to fill, so indexes 0 to 19 go to batch 0 and 20 to 39 to
        // batch 1.
        for(int j=0;ext_keys.hasMoreElements();j++){
           if(j!=1 && j%extnBatchSize == 0){
               extnsBatch.add(new ArrayList<String>());
           }
           int batchNo=j/extnBatchSize;
           List<String> batch = extnsBatch.get(batchNo);
           String ext=ext_keys.nextElement();
           batch.add(ext);
        }        
       return  extnsBatch;
    } 
    
    /**
     * Each thread registers its extensions in order through the single-extension method, which
     * writes the shared myAddress and myTerminal fields.
     */
    class AddTerminalListeners_Batch extends Thread {
        List<String> batch;
        
        public AddTerminalListeners_Batch(List<String> batch) {
            super("AddTerminalListeners_Batch");
            this.batch=batch;
        }

        @Override
        public void run() {
            try {
                logger.log(Level.INFO, "Thread {0} is running for the Batch {1}",new Object[]{Thread.currentThread().getId(),batch});
                for (String extn : batch) {
                    logger.log(Level.INFO,"Add Terminal Listener for the Extn - {0} via the thread {1}", new Object[]{extn, Thread.currentThread().getId()});
                    addTerminalListeners(extn);
                }
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception in Multithreading via addTerminalListeners");
            }
        }
    } 
}
