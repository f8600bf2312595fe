package jaltatia.com.zohocorp.zoho.ztiimpl.handlers;

import jaltatia.com.zohocorp.zoho.ztiimpl.utils.ConfManager;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.FileHandler;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.LRUCache;
import jaltatia.com.zohocorp.zoho.ztiimpl.utils.ZTICallUtil;

import com.zohocorp.zoho.ztiadapter.ZTIAdapter;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks per-call details keyed by AES call id. A state rank decides whether an event moves a call
 * forward, and Zoho is notified only for calls between one user extension and one outside number.
 */
public class CTICallsHandler2{
	
	
	/** variables : begin **/
	
	private static Logger logger = Logger.getLogger(CTICallsHandler2.class.getName());
	
	/********************************************************
	 * Hardcoded ZTI call state & its order priority	
	 ********************************************************/
		
	private static final HashMap<String, Integer> ZTI_CALLSTATE = new HashMap<>();
	
	/**
	 * Rank of each state. Synonyms share a rank, and handleCallStateChange notifies only when the
	 * rank rises, so every state name passed there must be a key here.
	 */
	static
	{
		ZTI_CALLSTATE.put("callreceived", 1);
		ZTI_CALLSTATE.put("ringing", 1);
		
		ZTI_CALLSTATE.put("callinitiated", 2);
		ZTI_CALLSTATE.put("calldialed", 2);

		ZTI_CALLSTATE.put("callanswered", 3);
		ZTI_CALLSTATE.put("callconnected", 3);

		ZTI_CALLSTATE.put("callended", 4);
		ZTI_CALLSTATE.put("callhungup", 4);
		ZTI_CALLSTATE.put("completed", 4);

		ZTI_CALLSTATE.put("callmissed", 5);
	}
	
	
	/********************************************************
	 * CallDetails Hashtable stored index positions
	 ********************************************************/
	
	private static final int IDX_CALLREFID = 0;
	/**
	 * These numbers are the Hashtable keys and also the JSON keys read back in parseJSON2Map, so
	 * renumbering changes how stored entries are read.
	 */
	private static final int IDX_FROMNUMBER = IDX_CALLREFID+1; 
	private static final int IDX_TONUMBER = IDX_FROMNUMBER+1; 
	private static final int IDX_CALLSTATE = IDX_TONUMBER+1; 
	private static final int IDX_CALLTYPE = IDX_CALLSTATE+1; 
	private static final int IDX_RINGINGSTARTEDTIME = IDX_CALLTYPE+1; 
	private static final int IDX_ANSWEREDTIME = IDX_RINGINGSTARTEDTIME+1;
	private static final int IDX_HUNGUPTIME = IDX_ANSWEREDTIME+1;
	private static final int IDX_CALLDURATION = IDX_HUNGUPTIME+1;
	private static final int IDX_OLD_AES_CALLIDS = IDX_CALLDURATION+1;
	
	
	/********************************************************
	 * LRUCache (AES_CALLID vs CallDetails)
	 ********************************************************/
	
	private static final int LRUCACHE_SIZE = ConfManager.getLRUCacheSize();
	private static final int LRUCACHE_SIZE_COMPLETEDCALLS = 100;
	private static final int LRUCACHE_SIZE_TRANFERCALLS = 1000;
	private static final int LRUCACHE_SIZE_CONFERENCECALLS = 1000;
	
	private static final String HOMEDIR = ConfManager.getHomeDir();
	private static final int MAXHRS = ConfManager.getMaxHrs();


	private LRUCache<String, Hashtable<Integer, String>> aes_CallIdVsCallDetails;
	private LRUCache<String, Hashtable<Integer, String>> aes_CallIdVsCompletedCallDetils;
	private LRUCache<String, Hashtable<Integer, String>> aes_CallIdVsConferenceCallDetils;
	private LRUCache<String, Hashtable<Integer, String>> aes_CallIdVsTransferCallDetils;
	
	private ZTINotifier zohoNotifier; 
	private FileHandler<String, Hashtable<Integer, String>> fileHandler = new FileHandler<String, Hashtable<Integer, String>>(HOMEDIR, MAXHRS);
	/** variables : end **/
	
	
	/** methods : begin **/


	public CTICallsHandler2()
	{
		// The active and completed caches share fileHandler, which getCallDetails reads when an id
		// is in neither cache. The transfer and conference caches have no file backing.
		aes_CallIdVsCallDetails = new LRUCache<String, Hashtable<Integer, String>>(LRUCACHE_SIZE, fileHandler);
		aes_CallIdVsCompletedCallDetils = new LRUCache<String, Hashtable<Integer, String>>(LRUCACHE_SIZE_COMPLETEDCALLS, fileHandler);
		aes_CallIdVsConferenceCallDetils = new LRUCache<String, Hashtable<Integer, String>>(LRUCACHE_SIZE_CONFERENCECALLS);
		aes_CallIdVsTransferCallDetils = new LRUCache<String, Hashtable<Integer, String>>(LRUCACHE_SIZE_TRANFERCALLS);
		zohoNotifier = new ZTINotifier();
	}
	
	
	/**
	 * Get callstate details from LRUCache based on aesCall-id
	 */	
	public String getCallState(String aesCallId)
	{
		// Returns null for an id with no state, after creating an empty entry for it.
		return getCallDetails(aesCallId).get(IDX_CALLSTATE);
	}
	
	/**
	 * Get call received (ringing started) time based on aesCall-id, 0 if not set
	 */	
	public long getCallReceivedTime(String aesCallId)
	{
		String callReceivedTime = getCallDetails(aesCallId).get(IDX_RINGINGSTARTEDTIME);
		// A missing, zero or negative value gives 0; a non-numeric value throws
		// NumberFormatException.
		return callReceivedTime != null && Long.valueOf(callReceivedTime) > 0 ? Long.valueOf(callReceivedTime) : 0;
	}

	/**
	 * Get call answered time based on aesCall-id, 0 if not set
	 */	
	public long getCallAnsweredTime(String aesCallId)
	{
		String callAnsweredTime = getCallDetails(aesCallId).get(IDX_ANSWEREDTIME);
		return callAnsweredTime != null && Long.valueOf(callAnsweredTime) > 0 ? Long.valueOf(callAnsweredTime) : 0;
	}

	/**
	 * Get call hungup time based on aesCall-id, 0 if not set
	 */	
	public long getCallHungupTime(String aesCallId)
	{
		String callHungupTime = getCallDetails(aesCallId).get(IDX_HUNGUPTIME);
		return callHungupTime != null && Long.valueOf(callHungupTime) > 0 ? Long.valueOf(callHungupTime) : 0;
	}
	
	/**
	 * To identify whether the call is part of CONFERNCE.
	 */
	public boolean isCallInConference(String aesCallId)
	{
		return aes_CallIdVsConferenceCallDetils.containsKey(aesCallId);
	}
		
	/**
	 * Update fromnumber/tonumber/callstate in ZTI.CallDetails for the particular aes-callId.
	 * Updated only when at least one of the numbers is an agent's ext-number.
	 */
	   public CTICallsHandler2 updateCallDetails(String aesCallId, String fromNumber, String toNumber, String callState)
	   {
		// Skips when either number fails checkNotNull or both numbers are equal.
		if(ZTICallUtil.checkNotNull(fromNumber) && ZTICallUtil.checkNotNull(toNumber) && !fromNumber.equals(toNumber))
		{
			String fromZuid = ZTIAdapter.getUserforExtension(fromNumber);
			String toZuid = ZTIAdapter.getUserforExtension(toNumber);
			// && binds tighter than ||, so this passes whenever either number maps to a user.
			if(fromZuid != null || toZuid != null && (fromZuid == null || toZuid == null))
			{
				Hashtable<Integer, String> callDetails = getCallDetails(aesCallId);
				callDetails.put(IDX_FROMNUMBER, fromNumber);
				callDetails.put(IDX_TONUMBER, toNumber);
				// Hashtable rejects null values, so a null callState throws here.
				callDetails.put(IDX_CALLSTATE, callState);
				// Incoming when the caller is not a user; a call where both sides are users is
				// recorded as outgoing.
				callDetails.put(IDX_CALLTYPE, (fromZuid == null ? "incoming" : "outgoing"));
			 }
		}
		return this;
       }
	   
	/**
	 * Update fromnumber/tonumber/calltype in ZTI.CallDetails for the particular aes-callId.
	 * Updated only when at least one of the numbers is an agent's ext-number.
	 */
	public CTICallsHandler2 updateFromToNumbers(String aesCallId, String fromNumber, String toNumber)
	{
		if(ZTICallUtil.checkNotNull(fromNumber) && ZTICallUtil.checkNotNull(toNumber) && !fromNumber.equals(toNumber))
		{
			String fromZuid = ZTIAdapter.getUserforExtension(fromNumber);
			String toZuid = ZTIAdapter.getUserforExtension(toNumber);
			// Same condition as in updateCallDetails: passes whenever either number maps to a
			// user.
			if(fromZuid != null || toZuid != null && (fromZuid == null || toZuid == null))
			{
				Hashtable<Integer, String> callDetails = getCallDetails(aesCallId);
				callDetails.put(IDX_FROMNUMBER, fromNumber);
				callDetails.put(IDX_TONUMBER, toNumber);
				callDetails.put(IDX_CALLTYPE, (fromZuid == null ? "incoming" : "outgoing"));
			 }
		}
		return this;
      }

	/**
	 * Update fromnumber in ZTI.CallDetails for the particular aes-callId,
	 * only if it is an agent's ext-number.
	 */
	   public void updateFromNumber(String aesCallId, String fromNumber)
	   {
		if(ZTICallUtil.checkNotNull(fromNumber))
		{
			String fromZuid = ZTIAdapter.getUserforExtension(fromNumber);
			// A number with no user leaves the details untouched and creates no entry.
			if(fromZuid != null)
			{
				Hashtable<Integer, String> callDetails = getCallDetails(aesCallId);
				callDetails.put(IDX_FROMNUMBER, fromNumber);
			}
		}
	   }

	/**
	 * Update tonumber in ZTI.CallDetails for the particular aes-callId,
	 * only if it is an agent's ext-number.
	 */
	   public void updateToNumber(String aesCallId, String toNumber)
	   {
		if(ZTICallUtil.checkNotNull(toNumber))
		{
			String toZuid = ZTIAdapter.getUserforExtension(toNumber);
			if(toZuid != null)
			{
				Hashtable<Integer, String> callDetails = getCallDetails(aesCallId);
				callDetails.put(IDX_TONUMBER, toNumber);
			}
		}
	   }

	   /**
	    * Only callreceived, callconnected and callended stamp times. Synonyms such as ringing,
	    * callanswered or callhungup change the state only.
	    */
	   private void updateCallState(String aesCallId, String callState)
	   {
		Hashtable<Integer, String> callDetails = getCallDetails(aesCallId);
		
		long currentTime = System.currentTimeMillis();
		if("callreceived".equals(callState))
		{
			callDetails.put(IDX_RINGINGSTARTEDTIME, currentTime+ "");
		}
		else if("callconnected".equals(callState))
		{
			callDetails.put(IDX_ANSWEREDTIME, currentTime+ "");
		}
		else if("callended".equals(callState))
		{
			String callAnsweredTime = callDetails.get(IDX_ANSWEREDTIME);
			Long answeredTime = (callAnsweredTime != null ? Long.valueOf(callAnsweredTime) : currentTime);
			// Whole seconds from answer to end, or 0 when no answer time was stored. E.g. answered
			// at 1000000 ms and ended at 1065500 ms gives 65.
			long callDuration = (currentTime - answeredTime) / 1000;

			callDetails.put(IDX_HUNGUPTIME, currentTime+ "");
			callDetails.put(IDX_CALLDURATION, callDuration+ "");
		}
		callDetails.put(IDX_CALLSTATE, callState);
	   }

	
	/**
	 * To update callType as incoming or outgoing in the ZTI.CallDetails of the corresponding aesCallId.
	 */
	public void updateCallType(String aesCallId, String callType)
	{
		Hashtable<Integer, String> callDetails = getCallDetails(aesCallId);
		callDetails.put(IDX_CALLTYPE, callType);
	}
	
	
	/**
	 * To move the ZTI.CallDetails stored for the particular aes callId to the completed calls cache.
	 */
	public void deleteCallDetails(String aesCallId)
	{
		// Moves the details to the completed cache rather than discarding them.
		removeCallDetails(aesCallId);
	}
	
	
	/**
	 * Add to transferCall cache.
	 */
	public void addToTransferCall(String aesCallId)
	{
		if(!aes_CallIdVsTransferCallDetils.containsKey(aesCallId))
		{
			// Only the first registration for an id is kept; repeats are ignored.
			aes_CallIdVsTransferCallDetils.put(aesCallId, getCallDetails(aesCallId));
		}
	}
	
	/**
	 * Add to conferenceCall cache.
	 */
	public void addToConferenceCall(String aesCallId)
	{
		if(!aes_CallIdVsConferenceCallDetils.containsKey(aesCallId))
		{
			aes_CallIdVsConferenceCallDetils.put(aesCallId, getCallDetails(aesCallId));
		}
	}
	
	
	/**
	 * Update Old and New aes-callIds related to transferCall. 
	 */
	public void updateTransferCompleted(String newAESCallId, String oldAESCallId)
	{
		if(aes_CallIdVsTransferCallDetils.containsKey(newAESCallId))
		{
			Hashtable<Integer, String> callDetails = aes_CallIdVsTransferCallDetils.get(newAESCallId);
			// A transfer keeps a single old id, overwriting any earlier one.
			callDetails.put(IDX_OLD_AES_CALLIDS, oldAESCallId);
		}
	}

	/**
	 * Update Old and New aes-callIds related to conference call. 
	 */
	public void updateConferenceJoined(String newAESCallId, String oldAESCallId)
	{
		if(aes_CallIdVsConferenceCallDetils.containsKey(newAESCallId))
		{
			Hashtable<Integer, String> callDetails = aes_CallIdVsConferenceCallDetils.get(newAESCallId);
			String oldCallIds = callDetails.get(IDX_OLD_AES_CALLIDS);
			// Old ids accumulate comma-joined, e.g. "A" then "B" gives "A,B". An empty string
			// counts as none.
			callDetails.put(IDX_OLD_AES_CALLIDS, (null != oldCallIds && !"".equals(oldCallIds) ? oldCallIds + "," + oldAESCallId : oldAESCallId));
		}
	}
	
	
	/***********************************************
	 *		When Transfer is completed
	 ***********************************************/
	/**
	 * If the new leg is still in callreceived state, do a dummy connect with billsec as 0.
	 * Otherwise attribute leg details(fromnumber, calltype & rang-start-time) from the old aesCallId to newCallId.
	 */
	public void handleTransferCall(String newAESCallId, String oldAESCallId)
	{
		// Both legs must be in the transfer cache, otherwise nothing happens.
		if(aes_CallIdVsTransferCallDetils.containsKey(newAESCallId) && aes_CallIdVsTransferCallDetils.containsKey(oldAESCallId))
		{
			Hashtable<Integer, String> newCallDetails = aes_CallIdVsTransferCallDetils.get(newAESCallId);

			if("callreceived".equals(newCallDetails.get(IDX_CALLSTATE)))
			{
				// These zeros hold until the forced connect below, where updateCallState
				// overwrites the answered time with the current time.
				newCallDetails.put(IDX_ANSWEREDTIME, "0");
				newCallDetails.put(IDX_CALLDURATION, "0");
				newCallDetails.put(IDX_HUNGUPTIME, "0");
				handleCallStateChange(newAESCallId, "callconnected");
				
				// The new leg stays in the transfer cache; only the old one is dropped.
				aes_CallIdVsTransferCallDetils.remove(oldAESCallId);
			}
			else
			{
				long currentTime = System.currentTimeMillis();

				Hashtable<Integer, String> oldCallDetails = aes_CallIdVsTransferCallDetils.get(oldAESCallId);
				String fromNumber = oldCallDetails.get(IDX_FROMNUMBER);
				String callType = oldCallDetails.get(IDX_CALLTYPE);
				
				newCallDetails.put(IDX_FROMNUMBER, fromNumber);
				// The state is set directly, so nothing is notified here. Because the rank drops
				// back to 1, a later callconnected for this id notifies again.
				newCallDetails.put(IDX_CALLSTATE, "callreceived");
				newCallDetails.put(IDX_RINGINGSTARTEDTIME, currentTime+"");
				newCallDetails.put(IDX_CALLTYPE, callType);
				// Makes these the details getCallDetails returns for the new id.
				aes_CallIdVsCallDetails.put(newAESCallId, newCallDetails);
			}
		}
	}
		
		
		/***********************************************
		 *		When Conferencing is started
		 ***********************************************/
		/**
		 * Attribute leg details(fromnumber, calltype, rang-start-time) from the old aesCallId to newCallId when conference case,
		 * with answered-time, callduration & hungup-time as 0.
		 * And do a dummy connect and remove conferenceCallentry.
		 */
		public void handleConferenceCall(String newAESCallId, String oldAESCallId)
		{
			if(aes_CallIdVsConferenceCallDetils.containsKey(newAESCallId) && aes_CallIdVsConferenceCallDetils.containsKey(oldAESCallId))
			{
				long currentTime = System.currentTimeMillis();

				Hashtable<Integer, String> newCallDetails = aes_CallIdVsConferenceCallDetils.get(newAESCallId);

				Hashtable<Integer, String> oldCallDetails = aes_CallIdVsConferenceCallDetils.get(oldAESCallId);
				String fromNumber = oldCallDetails.get(IDX_FROMNUMBER);
				String callType = oldCallDetails.get(IDX_CALLTYPE);
				
				newCallDetails.put(IDX_FROMNUMBER, fromNumber);
				newCallDetails.put(IDX_CALLSTATE, "callreceived");
				newCallDetails.put(IDX_RINGINGSTARTEDTIME, currentTime+"");
				newCallDetails.put(IDX_CALLTYPE, callType);
				newCallDetails.put(IDX_ANSWEREDTIME, "0");
				newCallDetails.put(IDX_HUNGUPTIME, "0");
				newCallDetails.put(IDX_CALLDURATION, "0");

				// Must come before the connect below, because getCallDetails checks the active
				// cache first and the state change has to find these details there.
				aes_CallIdVsCallDetails.put(newAESCallId, newCallDetails);
				
				// callconnected (rank 3) is above the callreceived just set, so this always passes
				// the rank check.
				handleCallStateChange(newAESCallId, "callconnected");
				
				// After this, isCallInConference is false for the new id. The old id is dropped
				// from the transfer cache, not the conference cache.
				aes_CallIdVsConferenceCallDetils.remove(newAESCallId);
				aes_CallIdVsTransferCallDetils.remove(oldAESCallId);
			}
		}
		
		
		/***********************************************
		 *		When Conferencing is ended!
		 ***********************************************/
		/**
		 * End the legs joined into this call that are still in the conference cache, as
		 * triggerCallEndActions ends a call. Other old ids (a transfer's, or a repeat) are left alone.
		 */
		public void handleConferenceCallEnd(String aesCallId)
		{
			String oldCallIds = getCallDetails(aesCallId).get(IDX_OLD_AES_CALLIDS);
			if(ZTICallUtil.checkNotNull(oldCallIds))
			{
				for(String oldAESCallId : oldCallIds.split(","))
				{
					if(aes_CallIdVsConferenceCallDetils.containsKey(oldAESCallId))
					{
						aes_CallIdVsConferenceCallDetils.remove(oldAESCallId);
						handleCallStateChange(oldAESCallId, "callended");
						deleteCallDetails(oldAESCallId);
					}
				}
			}
		}


	
	
	
	
	/********************************************************
	 * CallState Changes & Post to Zoho
	 ********************************************************/
	
	
	/**
	 * Notify ZTI call event to Zoho with the vital details.
	 * Note!: Internal group to group agents call will not be notified:
	 * 	Notify to zoho only if one of the call leg number is a registered agent(or user's ExtensionNumber) & another leg should be external number.
	 */
	public CTICallsHandler2 handleCallStateChange(String aesCallId)
	{
		// The state the caller stored (updateCallDetails) is taken out and handled as a change from
		// no state; with none stored nothing happens.
		String callState = getCallDetails(aesCallId).remove(IDX_CALLSTATE);
		return (callState != null ? handleCallStateChange(aesCallId, callState) : this);
	}

	public CTICallsHandler2 handleCallStateChange(String aesCallId, String callState)
	{
		Hashtable<Integer, String> preState_callDetails = getCallDetails(aesCallId);
		String preCallState = preState_callDetails.get(IDX_CALLSTATE);
		
		// Both the stored and the new state must be keys of ZTI_CALLSTATE, or unboxing null throws
		// NullPointerException. No stored state ranks as 0.
		int previousStateInNumber = (preCallState != null ? ZTI_CALLSTATE.get(preCallState) : 0);
		int currentStateInNumber = ZTI_CALLSTATE.get(callState);
		
		// Only a higher rank is applied and notified. callreceived to callconnected passes; a
		// later callanswered (same rank 3) is dropped; callmissed (5) can still follow callended
		// (4).
		if(currentStateInNumber > previousStateInNumber)
		{
			updateCallState(aesCallId, callState);

			Hashtable<Integer, String> callDetails = getCallDetails(aesCallId);

			String callRefId = getCallRefId(aesCallId);
			String fromNumber = callDetails.get(IDX_FROMNUMBER);
			String toNumber = callDetails.get(IDX_TONUMBER);
			String callType = callDetails.get(IDX_CALLTYPE);
			// A call that never ended sends "0" here.
			String billablesec = (callDetails.containsKey(IDX_CALLDURATION) ? callDetails.get(IDX_CALLDURATION) : "0");
			
			// validate whether internal/external call
			String fromZuid = ZTIAdapter.getUserforExtension(fromNumber);
			String toZuid = ZTIAdapter.getUserforExtension(toNumber);

			// Notify only when exactly one leg maps to a user.
			if((fromZuid == null && toZuid != null) || (fromZuid != null && toZuid == null))
			{
				zohoNotifier.notifyEvent(callRefId, fromNumber, toNumber, callState, callType, billablesec);
			}
			else
			{
				logger.log(Level.INFO, "Internal group agent call - {0} toZuid - {1}" , new Object[] {fromZuid, toZuid});
				logger.log(Level.INFO, "fromZuid - {0}, fromNumber - {1}" , new Object[] {fromZuid, fromNumber});
				logger.log(Level.INFO, "toZuid - {0}, toNumber - {1}" , new Object[] {toZuid, toNumber});
			}		}
		else
		{
			logger.log(Level.INFO, "previousStateInNumber - {0}", previousStateInNumber);
			logger.log(Level.INFO, "currentStateInNumber - {0}", currentStateInNumber);
		}
		return this;
    }
    	
    private String getCallRefId(String aesCallId)
    {
    	Hashtable<Integer, String> callDetails = getCallDetails(aesCallId);
		String callRefId = callDetails.get(IDX_CALLREFID);
		if(callRefId == null)
		{
			// Generated once and stored, so every event of a call carries the same reference id.
			callRefId = ZTICallUtil.generateCallRefId(aesCallId);
			callDetails.put(IDX_CALLREFID, callRefId);
		}
		return callRefId;
    }
    
    /**
     * Lookup goes active cache, completed cache, then file. A miss always adds an entry to the
     * active cache, so even read-only getters create one. Unparsable JSON yields empty details.
     */
    private Hashtable<Integer, String> getCallDetails(String aesCallId)
    {
    	Hashtable<Integer, String> callDetails = null;
		if(aes_CallIdVsCallDetails.containsKey(aesCallId))
		{
			callDetails = aes_CallIdVsCallDetails.get(aesCallId);
		}
		else if(aes_CallIdVsCompletedCallDetils.containsKey(aesCallId))
		{
			callDetails = aes_CallIdVsCompletedCallDetils.get(aesCallId);
		}
		else
		{
			try {
				String callDetailsStr = fileHandler.getCallDetailsString(aesCallId);
				callDetails = (ZTICallUtil.checkNotNull(callDetailsStr) ? parseJSON2Map(callDetailsStr) : new Hashtable<Integer, String>());
			} catch (JSONException e) {
				callDetails = new Hashtable<Integer, String>();
				e.printStackTrace();
			}
			aes_CallIdVsCallDetails.put(aesCallId, callDetails);
		}
		return callDetails;
    }
    
    private void removeCallDetails(String aesCallId)
    {
    	if(aes_CallIdVsCallDetails.containsKey(aesCallId))
		{
			Hashtable<Integer, String> removedCallDetails = aes_CallIdVsCallDetails.get(aesCallId);
			// Kept in the completed cache so later events for the id still find its details
			// instead of starting an empty entry.
			aes_CallIdVsCompletedCallDetils.put(aesCallId, removedCallDetails);

			aes_CallIdVsCallDetails.remove(aesCallId);
			
			logger.log(Level.INFO, "aes_CallIdVsCallDetails & aes_CallIdVsCompletedCallDetils size ---> {0} & {1} " , new Object[] {aes_CallIdVsCallDetails.size(), aes_CallIdVsCompletedCallDetils.size()});
			logger.log(Level.INFO, "removedCallDetails ---> {0}", removedCallDetails);
		}
    }

	private static Hashtable<Integer, String> parseJSON2Map(String jsonString) throws JSONException
	{
		if(ZTICallUtil.checkNotNull(jsonString))
		{
			JSONObject jsonObject = new JSONObject(jsonString);
			return parseJSON2Map(jsonObject);
		}
		// Only reached for empty input, and getCallDetails checks the string first, so it never
		// receives this null.
		return null;
	}
	
	 private static Hashtable<Integer, String> parseJSON2Map(JSONObject jsonObj) throws JSONException {
		Hashtable<Integer, String> result = new Hashtable<Integer, String>();
		if(ZTICallUtil.checkNotNull(jsonObj))
		{
			Iterator<String> keys = jsonObj.keys();

			while(keys.hasNext()) {
				String key = keys.next();
				String value = jsonObj.getString(key);
				// A non-numeric key throws NumberFormatException. It is not a JSONException, so it
				// escapes the catch in getCallDetails.
				result.put(Integer.parseInt(key), value);
			}
		}
		return result;
	    }

	/** methods : end **/
	
	
}
