/*
 * Links JTAPI provider events to TeleAdapterEngine's retry control: an in-service event pauses
 * retrying and a shutdown event starts it. Out-of-service events are only logged and end of event
 * transmission is ignored. handleProviderInService is synchronized on the listener,
 * handleProviderShutdown is not.
 */
package jaltatia.com.zohocorp.zoho.ztiimpl.listener;

import com.zohocorp.zoho.ztiadapter.TeleAdapterEngine;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.telephony.ProviderEvent;
import javax.telephony.ProviderListener;

public class ZTIProviderListener implements ProviderListener {

    private static Logger logger = Logger.getLogger(ZTIProviderListener.class.getName());

    public ZTIProviderListener() {}

    public void providerEventTransmissionEnded(ProviderEvent event) {}
    public void providerInService(ProviderEvent event) {
        handleProviderInService();
    }
    public void providerOutOfService(ProviderEvent event) {
        // Going out of service does not start retrying; only providerShutdown does.
        logger.log(Level.INFO, "Service provider is Out Of Service");
    }
    public void providerShutdown(ProviderEvent event) {
        handleProviderShutdown();
    }

    private synchronized void handleProviderInService() {
        logger.log(Level.INFO, "The PBX server is in service.");
        TeleAdapterEngine.pauseRetry();
    }
    
    private void handleProviderShutdown(){
    	 logger.log(Level.INFO, "Service provider is shut down");
    	 TeleAdapterEngine.startRetry();
    }

}
