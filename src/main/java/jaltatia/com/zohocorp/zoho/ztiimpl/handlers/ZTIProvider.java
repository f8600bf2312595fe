/*
 * Connects to the telephony server through JTAPI. The constructor configures the retry engine,
 * obtains a peer, builds a provider string from the first service that peer lists plus the
 * configured login, and asks the peer for a provider. Any failure along that path is caught in the
 * constructor, starts the engine's retry and leaves the provider null, so callers must check
 * getProvider() before using it. Registering a provider listener is a separate step that callers
 * take after construction.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl.handlers;

import jaltatia.com.zohocorp.zoho.ztiimpl.listener.ZTIProviderListener;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.ConfManager;

import com.zohocorp.zoho.ztiadapter.TeleAdapterEngine;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.telephony.JtapiPeer;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.JtapiPeerUnavailableException;
import javax.telephony.Provider;
import javax.telephony.ProviderListener;

/**
 *
 * @description This class handles CTI Provider And Related Operations
 */
public class ZTIProvider {
    private static Logger logger = Logger.getLogger(ZTIProviderListener.class.getName());
    //Provider Object
    private Provider provider;
    //JtapiPeer Object
    private JtapiPeer jtapiPeer;

    public ZTIProvider() {
        try {
            // When the configuration enables retry while the PBX is down, the engine's monitoring
            // is stopped before this connection attempt.
            if(ConfManager.isRetryWhenPBXDown()){
                TeleAdapterEngine.stopMonitoring();
            }
            // The server count and retry interval reach the engine before any step that can throw,
            // so they are already set when the catch block starts a retry.
            TeleAdapterEngine.setTotalNoOfServers(ConfManager.getTotalNoOfServers());
            TeleAdapterEngine.setRetryIntravelTime(ConfManager.getRetryInterval());
            jtapiPeer = getJTAPIPeer();
            // The peer must exist before the provider string is built, because the link name comes
            // from the peer's service list.
            provider = jtapiPeer.getProvider(getProviderStr());
            logger.log(Level.INFO, "Got provider");
        } catch (Exception e) {
            // This one catch covers failures from the peer lookup, the link name lookup and
            // getProvider alike, and provider keeps its null value.
            TeleAdapterEngine.startRetry();
            logger.log(Level.WARNING, "Exception in getProvider or addProviderListener ==> ", e);
        }
    }

    /**
     * @return the Provider
     */
    public Provider getProvider() {
        // Null when construction failed.
        return provider;
    }

    /**
     * @description By default we are adding ZTIProviderListener as ProviderListener
     */
    public void addProviderListener() {
        // Each call creates and registers a new listener instance.
        ZTIProviderListener listener=new ZTIProviderListener();
        addProviderListener(listener);
    }

    /**
     * @param listener
     */
    public void addProviderListener(ProviderListener listener) {
        logger.log(Level.INFO, "going to add providerlistener ...");
        try {
            // With a null provider this throws, and the exception is only logged, so this method
            // never fails its caller.
            getProvider().addProviderListener(listener);
        } catch (Exception e) {
            logger.log(Level.WARNING, "Exception in getProvider or addProviderListener ==> ", e);
        }
    }

    private JtapiPeer getJTAPIPeer() throws Exception { //try the default peer first, then the Jaltatia peer
        JtapiPeer peer = null;
        try {
            // Create the default Peer
            peer = JtapiPeerFactory.getJtapiPeer(null);
        } catch (JtapiPeerUnavailableException e) {
            try {
                // Create an Jaltatia Peer
                peer = JtapiPeerFactory.getJtapiPeer("com.jaltatia.jtapi.tsapi.TsapiPeer");
            } catch (JtapiPeerUnavailableException e2) {
                logger.log(Level.WARNING, "JtapiPeerFactory.getJtapiPeer: caught JtapiPeerUnavailableException", e2);
                logger.log(Level.WARNING, "Error: JtapiPeer could not be created.  Verify your Jtapi client install");
                // Only the second failure is rethrown, and it reaches the constructor, which
                // starts a retry.
                throw e2;
            }
        }
        logger.log(Level.INFO, "Created Peer ==> " + peer);
        return peer;
    }

    private String getTSAPILinkName() throws Exception {
        String tsapiLinkname = null;
        try {
            // The configured server addresses are published as a system property before the peer
            // is asked for its services.
            System.setProperty("com.jaltatia.jtapi.tsapi.servers", ConfManager.getAllServerIP_port());
            String[] services = jtapiPeer.getServices();
            logger.log(Level.INFO, "Services List got from JtapiPeer ===>{0} && its length ==> {1}", new Object[]{Arrays.toString(services), services.length});
            if (services.length == 0) {
                logger.log(Level.INFO, "Services list is empty, so can't get Tsapi link name ...");
                logger.log(Level.INFO, "Unable to get Tsapi Link name");
            } else {
                // Only the first listed service is used; for example, with the services [A, B] the
                // link name is A.
                tsapiLinkname = services[0];
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Exception Block ==============> Unable to get Services List from JtapiPeer.");
            logger.log(Level.WARNING, "*****ZTIJaltatiaImpl.newlogin error*****", e);
            throw e;
        }
        logger.log(Level.INFO, "Using TSAPI link " + tsapiLinkname);
        // An empty or missing link name aborts provider creation; the exception reaches the
        // constructor's retry.
        if (tsapiLinkname == null || "".equals(tsapiLinkname)) {
            logger.log(Level.INFO, "tsapilink is empty, could not continue, exit ...");
            throw new Exception("tsapilink is empty");
        }
        return tsapiLinkname;
    }

    private String getProviderStr() throws Exception {
        // Example: link L, user u and password p give the string L;loginID=u;passwd=p.
        String fmt = "%s;loginID=%s;passwd=%s";
        String tsapiLinkname = getTSAPILinkName();
        String providerStr = String.format(fmt, tsapiLinkname, ConfManager.getManagerUserName(), ConfManager.getManagerPasswd());
        // the password is masked in the log
        logger.log(Level.INFO, "Using Provider String ==>" + String.format(fmt, tsapiLinkname, ConfManager.getManagerUserName(), "****"));
        return providerStr;
    }
}
