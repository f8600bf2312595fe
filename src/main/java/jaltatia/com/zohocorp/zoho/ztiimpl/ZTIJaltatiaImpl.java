package jaltatia.com.zohocorp.zoho.ztiimpl;

import jaltatia.com.zohocorp.zoho.ztiimpl.handlers.ZTITerminal;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.ConfManager;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.LRUCache;

import com.zohocorp.zoho.ztiadapter.ZohoTeleAdapter;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Zoho Jaltatia integration implementation class.
 */

public class ZTIJaltatiaImpl extends ZohoTeleAdapter {

    private static Logger logger = Logger.getLogger(ZTIJaltatiaImpl.class.getName());
    private static final int LRUCACHESIZE = 500;
    private LRUCache<String, Integer> httpReqIdVsCount;
    ZTITerminal ztiTerminal;


    /**
     * Constructor for ZTIJaltatiaImpl
     *
     * @param protocol
     * @param interval
     */
    public ZTIJaltatiaImpl(String protocol, Integer interval) {
        super(protocol, interval);
        logger.log(Level.INFO, "Protocol = " + protocol + ", Interval = " + interval);
    }

    /**
     * Method to check login with the AES server.
     *
     * @return true/false - if a provider is available returns true otherwise false.
     */
    @Override
    protected boolean isLive() {
        // Requires newlogin to have set ztiTerminal first.
        return ztiTerminal.getZtiProvider().getProvider() != null;
    }

    /**
     * Method to initialize using the default configuration.
     */
    @Override
    public boolean init() {
        if (!ConfManager.initialize(getHome())) {
            logger.log(Level.INFO, "Error in loading properties file...");
            return false;
        }
        // newlogin returns false when creating the terminal or adding its listeners throws.
        return newlogin();
    }


    /**
     * Method to initialize using the configuration of the server with the given index.
     */
    public boolean init(int serverIdx) {
        if (!ConfManager.initialize(getHome(), serverIdx)) {
            logger.log(Level.INFO, "Error in loading properties file...");
            return false;
        }
        return newlogin();
    }

    /**
     * Method to make call to the PBX.
     *
     * @param fromNumber
     * @param toNumber
     * @param attachments
     * @return true/false - false if the terminal fails to make the call or an error stops it
     */
    @Override
    public boolean makeCall(String fromNumber, String toNumber, Hashtable attachments) {
        logger.log(Level.INFO, "Make Call : fromNumber = {0}, toNumber = {1}, attachments : {2}", new Object[]{fromNumber, toNumber, attachments});
        try {
            // String.valueOf turns any id type into one key form. A call without "httpReqId" gets
            // the current millisecond instead, so it almost never matches an earlier entry.
            String httpReqId = String.valueOf((attachments.containsKey("httpReqId")) ? attachments.get("httpReqId") : System.currentTimeMillis());
            Integer wmsNotifiedCount = (httpReqIdVsCount.containsKey(httpReqId)) ? httpReqIdVsCount.get(httpReqId) : 0;
            logger.log(Level.INFO, "Make Call wmsNotifiedCount : {0}", wmsNotifiedCount);
            // The count is stored before the check below, so every repeat of an id is counted.
            httpReqIdVsCount.put(httpReqId, wmsNotifiedCount + 1);
            // Skip repeated notifications for the same request id.
            if (wmsNotifiedCount >= 1) {
                return true;
            }
            return ztiTerminal.makeCall(fromNumber, toNumber, attachments);
        } catch (Exception e) {
            logger.log(Level.WARNING, "Error in makeCall", e);
        }
        // Any exception is logged and reported as false. This includes a null attachments table or
        // a cache that newlogin has not built yet.
        return false;
    }

    /**
     * Method to handle Extension Events.
     *
     * @param attachments - contains the extensions to add ("addlist") and remove ("deletelist").
     * @return true/false - if the terminal listeners were updated, returns true otherwise false.
     */
    public boolean handleExtnUpdate(Hashtable attachments) {
        logger.log(Level.INFO, "Extensions modified in Zoho. Extensions list (Terminal Listeners to be added/removed) => " + attachments);
        try {
            // A null table means nothing changed and counts as success.
            if (attachments == null) {
                return true;
            }
            Hashtable addextns = (Hashtable) attachments.get("addlist");
            Hashtable remextns = (Hashtable) attachments.get("deletelist");
            // Removals run before additions, so an extension present in both lists is handled by
            // the add last.
            ztiTerminal.removeTerminalListeners(remextns);
            ztiTerminal.addTerminalListeners(addextns);
            return true;
        } catch (Exception e) {
            logger.log(Level.INFO, "Error: Error in getting added/removed extensions list towhich we have to add/remove listeners", e);
        }
        return false;
    }

    /**
     * Method to login to the provider.
     * Should be first invoked when the {@link #isLive()} check is returning false.
     */
    @Override
    public synchronized boolean newlogin() {
        try {
            // Synchronized so two logins cannot interleave while replacing the terminal and the
            // request-id cache. Each login starts a fresh terminal listening on every user
            // extension.
            ztiTerminal = new ZTITerminal();
            ztiTerminal.addTerminalListeners(ZOHO.getUserExtensions());
            // If creating the terminal or adding listeners throws, this line is skipped and the
            // previous cache (or null) stays in place, and newlogin returns false.
            httpReqIdVsCount = new LRUCache<>(LRUCACHESIZE);
        } catch (Exception e) {
            logger.log(Level.WARNING, "Exception =============> ", e);
            return false;
        }
        return true;
    }

}
