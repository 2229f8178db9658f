package com.raltatia.sdk.framework;

import android.os.DeadObjectException;

/**
 * Basic logger that hides the TULogger and provides additional 
 * functionality to ensure there never are usages of TULogger
 * that happen without being initialized before-hand.
 * 
 * A few things are included in this logger that are not part of Logging
 * but uses error logging to identify issues, thus the SDK is stopped
 * once too many errors are encountered
 */
class TNAT_SDK_Logger{
    /**
     * This exists only in memory and is false again in a new process. The persisted counterpart is
     * the kill flag set through TNAT_INTERNAL_Preference.
     */
    private static boolean isShutdown = false;
    private static boolean isPreferenceError = false;
    
	private static TULogger logger = null;
	
	private static boolean isDeadObjectException = false;
	
	/**
	 * The period is counted in days. hasCountTimeExpired turns 1 into 86,400,000 ms.
	 */
	private static final int errorDayPeriod = 1;
	
	public TNAT_SDK_Logger() {}
	
	public static int getErrorDayPeriod(){

		return errorDayPeriod;
	}
	
	
	// a dead object exception is only reported the first time, later ones return false
	public static boolean bypassErrorOnSystemUICrash(boolean isDOE){
		// The first dead-object error in a process returns true and is counted like any error.
		// Later ones return false. Any non-DOE call always returns true. setLogger clears the
		// state.
		boolean logError = true;
		if (isDOE){
			if (isDeadObjectException){
				logError = false;    	
			} else {
				isDeadObjectException = true;
			}
		} 
		return logError;
	}
	
	private static void setLoggerUtilitiesListener() {
		TULog.setLoggerUtilitiesListener(new TULog.TULoggerListener() {
			@Override
			public void uLog(int pCode, String pClass, String pMsg, Exception pE) {
				TNAT_SDK_Logger.log(pCode, pClass, pMsg, pE);
			}
		});
	}

	public static int incrementErrorCount() {
		int errorCount = TNAT_INTERNAL_Preference.getErrorCount(TNAT_INTERNAL_Globals.getContext());
		int newErrorCount = errorCount + 1;
		return TNAT_INTERNAL_Preference.setErrorCount(TNAT_INTERNAL_Globals.getContext(), newErrorCount);
	}
	
	public static int resetErrorCount() {
		return TNAT_INTERNAL_Preference.setErrorCount(TNAT_INTERNAL_Globals.getContext(), 0);
	}
	
	/**
	 * Stores the time at which the error count tracking period starts.
	 */
	public static void resetCurrentTime(long currentTime){
		TNAT_INTERNAL_Preference.setLastErrorCountTimer(TNAT_INTERNAL_Globals.getContext(), currentTime);
	}
	
	/**
	 * gets setup correctly with a new Time if the <code>errorDayPeriod</code> has passed, else returns false indicating nothing was done
	 * @return true if it was reset, false otherwise
	 */
	public static boolean resetErrorCountTrackingIfExpired(long pCurrentTime){
		boolean hasTimeExpired = hasCountTimeExpired(pCurrentTime);
		if (hasTimeExpired){
			// Expiry clears the in-memory shutdown, restarts the window at pCurrentTime, zeroes
			// the count and clears the persisted kill flag.
			setIsShutdown(false);
			resetCurrentTime(pCurrentTime);
			resetErrorCount();
			// set the kill flag to false so we start error counting the next time
			TNAT_INTERNAL_Preference.setKillFlag(TNAT_INTERNAL_Globals.getContext(), false);
		}
		return hasTimeExpired;
	}
	/**
	 * Checks if the period of time between the stored timestamp and passed timestamp is greater than or equal to the period of error days.
	 * 
	 * @param pCurrentTime
	 * @return true if time has expired or is equal to the period of days and false otherwise
	 */
	public static boolean hasCountTimeExpired(long pCurrentTime){
		long lastErrorCountTime = TNAT_INTERNAL_Preference.getLastErrorCountTimer(TNAT_INTERNAL_Globals.getContext());
		
		// The 24L keeps the multiplication in long arithmetic. A time exactly one period after the
		// stored one already counts as expired.
		if (pCurrentTime >= (lastErrorCountTime + (getErrorDayPeriod() * 24L*60*60*1000))){ // 24 hour in milliseconds 
			return true;
		}
		return false;
	}
	
	public static int getMaxErrorCount() {
		// Integer.MIN_VALUE and the default error code both mean no configured limit, so the
		// default daily count is used.
		int dailyErrorCount = getLogger().getMaximumNumberOfDailyErrors(TNAT_INTERNAL_Globals.getContext());
		
		if (dailyErrorCount == Integer.MIN_VALUE || dailyErrorCount == T_StaticDefaultValues.getDefaultErrorCode()) {
			dailyErrorCount = T_StaticDefaultValues.getDefaultDailyErrorCount();
		}
		return dailyErrorCount;
	}
	
	public static void setLogger(TULogger pLogger){
		logger = pLogger;
		setLoggerUtilitiesListener();
		isDeadObjectException = false;
	}
	
	private static TULogger getLogger(){
		// The recursive call only returns once a logger is set, so setupLogging must leave a
		// non-null logger behind.
		if(logger == null){
			TNAT_SDK_Helper.setupLogging();
			return getLogger();
		}
		
		return logger;
	}
	
	/**
	 * If a possible error should be tracked, call this method for automatic tracking.
	 * Checks if the error count has reached the given error threshold and will
	 * shut down the SDK if so.
	 * @return true is SDK was shut down due to error tracking, false otherwise
	 */
	private static boolean trackError(String pClass, String pMsg){
		long currentTime = System.currentTimeMillis();
    	// Once shut down, errors are neither counted nor forwarded, and the method returns true.
    	if(!getIsShutDown()){

    		//check Preference error
    		if ( getIsPreferenceError() ){
            	// A preference error stops the SDK immediately, without touching the error count.
            	getLogger().w(pClass, pMsg);
            	TNAT_SDK_Helper.stop(false, false, true, false);
        		return true;
            }
            
            // if the testing time has expired we want to reset it
    		resetErrorCountTrackingIfExpired(currentTime);
            
            // increment the error count
            int newErrorCount = incrementErrorCount();

            // For example, with a maximum of 3, the third error in a window shuts the SDK down.
            if ( newErrorCount >= getMaxErrorCount()){
            	try{
            		// The shutdown is flagged before fullStop, so any error logged during the stop
            		// sees isShutdown and is not counted again.
            		setIsShutdown(true);
                    TNAT_INTERNAL_Preference.setKillFlag(TNAT_INTERNAL_Globals.getContext(), true);                               
            	} catch (Exception e){
            		e.printStackTrace();
            	}
            	
            	// fully stop the SDK
            	try {
            		TNAT_SDK_Helper.fullStop(false,false);
            	} catch (TUException ux) {
            		ux.printStackTrace();
            	}
            }
    		
    	} // if(!getIsShutDown())
    	return getIsShutDown();
	}
	
	
	public static boolean e(String tag, String pMessage, Throwable e){
		if (! TNAT_INTERNAL_Globals.isLoggerInitialized()){
			return false;
		}
		
		// a repeated dead object exception is only logged as a warning and returns false
		if (!bypassErrorOnSystemUICrash(( e instanceof DeadObjectException | 
				e.getClass().toString().contains("DeadSystemException")))){			
			getLogger().log(TUBaseLogCode.WARNING.low, tag, pMessage, e);
			return false;
		} else {
			//call method that compares error count to a predefined error count threshold to stop the sdk from running
			boolean killFlag = trackError(tag, pMessage);
			if (!killFlag){
				int errorCount = TNAT_INTERNAL_Preference.getErrorCount(TNAT_INTERNAL_Globals.getContext());
				// The current error count is appended to the tag.
				getLogger().e(tag + ": " + errorCount, pMessage, e);

				TUDBError dbError = TUUtilityFunctions.getDBError(e);
		    	if(dbError != TUDBError.NOT_DB_ERROR){
		    		TNAT_SDK_Helper.handleDBFailure(dbError);
		    	}
			}
			return killFlag;
		}		
	}
	
	public static boolean e(String tag, String pMessage, String pMessageDetail){
		if (! TNAT_INTERNAL_Globals.isLoggerInitialized()){
			return false;
		}
		
		// With no Throwable available, a dead object is recognized from the detail text only.
		if (pMessageDetail != null && (pMessageDetail.contains("DeadSystemException") || 
				pMessageDetail.contains("DeadObjectException"))){
			// if it is a repeated dead object exception return false			
			if(!bypassErrorOnSystemUICrash(true)){
				getLogger().log(TUBaseLogCode.WARNING.low, tag, pMessage, pMessageDetail);
				return false;
			}
		}
		
		//call method that compares error count to a predefined error count threshold to stop the sdk from running
		//if function closes the SDK don't call TULOGGER anymore
		boolean killFlag = trackError(tag, pMessage);
		// When the SDK has just been shut down, the error is not passed to the logger.
		if (!killFlag) {
			int errorCount = TNAT_INTERNAL_Preference.getErrorCount(TNAT_INTERNAL_Globals.getContext());
			getLogger().e(tag + ": " + errorCount, pMessage, pMessageDetail);
		}
        return killFlag;
	}
	
	public static void i(String tag, String pMessage){
		if (! TNAT_INTERNAL_Globals.isLoggerInitialized()){
			return;
		}
		getLogger().i(tag, pMessage);
	}
	
	public static void d(String tag, String pMessage){
		if (! TNAT_INTERNAL_Globals.isLoggerInitialized()){
			return;
		}
		getLogger().d(tag, pMessage);
	}
	
	public static boolean log(int pCode, String tag, String pMessage, Throwable pE){
		if (! TNAT_INTERNAL_Globals.isLoggerInitialized()){
			return false;
		}
		
		// a repeated dead object exception is only logged at debug level and returns false
		if (!bypassErrorOnSystemUICrash(pE instanceof DeadObjectException)){			
			getLogger().log(TUBaseLogCode.DEBUG.low, tag, pMessage, pE);
			return false;
		} 
			
		boolean killFlag = false;
		// Only error codes count toward the shutdown threshold. Other codes are just forwarded.
		if (TUBaseLogCode.isError(pCode)){
			killFlag = trackError(tag, pMessage);
		}
		
		if (!killFlag){
			if (TUBaseLogCode.isError(pCode)){
				int errorCount = TNAT_INTERNAL_Preference.getErrorCount(TNAT_INTERNAL_Globals.getContext());
				tag = tag + ": " + errorCount;
			}
			getLogger().log(pCode, tag, pMessage, pE);
			
			if(pE != null){
	    		//check for DB related error codes
		    	TUDBError dbError = TUUtilityFunctions.getDBError(pE);
		    	if(dbError != TUDBError.NOT_DB_ERROR){
		    		TNAT_SDK_Helper.handleDBFailure(dbError);
		    	}
	    	}
		}
		return killFlag;
	}
	
	public static void w(String tag, String pMessage){
		if (! TNAT_INTERNAL_Globals.isLoggerInitialized()){
			return;
		}
		getLogger().w(tag, pMessage);
	}
	// ======================
    // 		Getter Setter
    // ======================
    
    private static boolean getIsShutDown() {
        return isShutdown;
    }
    
    public static void setIsShutdown( boolean value ) {
        isShutdown = value;
    }
    
    private static boolean getIsPreferenceError() {
        return isPreferenceError;
    }
    
    public static void setIsPreferenceError( boolean value ) {
        isPreferenceError = value;
    }
}
