/*
 * Picks the current network and forwards data-usage accounting for tests to TUMonthlyQuota,
 * filling in the test parameters from TNAT_INTERNAL_Globals.getConfiguration(). The mobile check
 * always runs first, so a device reported as both mobile and WiFi is counted as mobile. When the
 * device is on neither, the adjust methods return false and the removal method does nothing.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

class TNAT_SDK_MonthlyQuota {
	
	public TNAT_SDK_MonthlyQuota() {}
	
	public static boolean adjustMonthlyQuotaForSRTest(Context pCtx, int pRttPacketsCount, int pRttPacketSize){
		//if user connected to cellular network use cellular quota file otherwise use wifi quota file
		int firstHop = TNAT_INTERNAL_Globals.getConfiguration().icmpTracerouteFirstWiFiHop;
		boolean onMobileConnection = false;
	    // The cellular check comes before the WiFi check, so the cellular traceroute first hop and
	    // cellular accounting win whenever isOnMobile is true.
	    if ( TUConnectionInformation.isOnMobile(pCtx) ){
	    	onMobileConnection = true;
	    	firstHop = TNAT_INTERNAL_Globals.getConfiguration().icmpTracerouteFirstCellularHop;
	    } else if (!TUConnectionInformation.isOnWifi(pCtx, TNAT_INTERNAL_Globals.getConfiguration().enableEthernetAsWiFi) ){
	    	// not on mobile and also not on wifi
	    	return false;
		}
		// The traceroute hop count covers hops from firstHop through the maximum. For example,
		// with icmpTracerouteMaxHopCount 30 and firstHop 3, the count is 30 - 2 = 28 hops.
		return TUMonthlyQuota.adjustMonthlyQuotaForSRTest(	
				pCtx, 
				pRttPacketsCount, 
				pRttPacketSize, 
				TNAT_INTERNAL_Globals.getConfiguration().icmpEnabled, 
				TNAT_INTERNAL_Globals.getConfiguration().icmpTestCount, 
				TNAT_INTERNAL_Globals.getConfiguration().icmpTestSize, 
				TNAT_INTERNAL_Globals.getConfiguration().enableTracerouteWithServerResponseTest, 
				TNAT_INTERNAL_Globals.getConfiguration().icmpTracerouteTestCount,
				TNAT_INTERNAL_Globals.getConfiguration().icmpTracerouteMaxHopCount - (firstHop-1),
				onMobileConnection);
	}
	/**
	 * This uses the same network selection and hop arithmetic as adjustMonthlyQuotaForSRTest, and
	 * adds download and upload byte counts derived from the test size.
	 */
	public static boolean adjustMonthlyQuotaForThroughputTest(Context pCtx, 
			TTQoSTestSize pTestSize, 
			int pThroughputTestPacketsCount, 
			int pTthroughtputTestPacketsSize, 
			boolean pMobileUploadIsEnabled){
		//if user connected to cellular network use cellular quota file otherwise use wifi quota file
		int firstHop = TNAT_INTERNAL_Globals.getConfiguration().icmpTracerouteFirstWiFiHop;
		boolean onMobileConnection = false;
	    if ( TUConnectionInformation.isOnMobile(pCtx) ){
	    	onMobileConnection = true;
	    	firstHop = TNAT_INTERNAL_Globals.getConfiguration().icmpTracerouteFirstCellularHop;
	    } else if (!TUConnectionInformation.isOnWifi(pCtx, TNAT_INTERNAL_Globals.getConfiguration().enableEthernetAsWiFi) ){
	    	return false;
		}
	    // The byte counts come from a TTQoSTestObject built for pTestSize, so quota accounting
	    // follows the same size table as the test itself.
	    TTQoSTestObject testObject = new TTQoSTestObject(pTestSize);
	    long uploadBytes2Send = testObject.getUploadBytes2Send();
		// pMobileUploadIsEnabled is passed through unchanged. How it affects counting the upload
		// bytes is decided inside TUMonthlyQuota.
		return TUMonthlyQuota.adjustMonthlyQuotaForThroughputTest(
				pCtx, 
				pThroughputTestPacketsCount, 
				pTthroughtputTestPacketsSize, 
				testObject.getBytes2Download(), 
				uploadBytes2Send, 
				TNAT_INTERNAL_Globals.getConfiguration().icmpEnabled, 
				TNAT_INTERNAL_Globals.getConfiguration().icmpTestCount, 
				TNAT_INTERNAL_Globals.getConfiguration().icmpTestSize, 
				TNAT_INTERNAL_Globals.getConfiguration().enableTracerouteWithServerResponseTest, 
				TNAT_INTERNAL_Globals.getConfiguration().icmpTracerouteTestCount, 
				TNAT_INTERNAL_Globals.getConfiguration().icmpTracerouteMaxHopCount - (firstHop-1),
				pMobileUploadIsEnabled, 
				onMobileConnection);
	}
	
	
	/**
	 * This variant is for VIDEO TESTS in specific
	 */
	public static boolean adjustVideoMonthlyQuota(Context pCtx, long pVideoBytes2Download, boolean pShouldCheckMonthlyQuota){
		//if user connected to cellular network use cellular quota file otherwise use wifi quota file
	    int quotaToCompareLimitWith = 0;
	    String fileName = "";
	    // Video usage is tracked in its own file for each network, with a separate limit taken
	    // from the video quota settings.
	    if ( TUConnectionInformation.isOnMobile(pCtx) ){
	    	quotaToCompareLimitWith = TNAT_INTERNAL_Globals.getConfiguration().videoCellularMonthlyQuota;
	    	fileName = "CurrentMonthlyCellUsageVIDEO";
	    } else if (TUConnectionInformation.isOnWifi(pCtx, TNAT_INTERNAL_Globals.getConfiguration().enableEthernetAsWiFi)){	
	    	quotaToCompareLimitWith = TNAT_INTERNAL_Globals.getConfiguration().videoWifiMonthlyQuota;
	    	fileName = "w_limit_1";
	    } else {
			// When there is no usable network, the method returns false without recording any
			// usage.
			return false;
		}
	    return TUMonthlyQuota.adjustVideoMonthlyQuota(pCtx, pVideoBytes2Download, quotaToCompareLimitWith, fileName, pShouldCheckMonthlyQuota);
	}
	
	/**
	 * The file is chosen from the network at the time of this call. If the network changed since
	 * adjustVideoMonthlyQuota ran, the bytes are removed from the other network's file.
	 */
	public static void removeLastVideoTestFromVideoQuotaUsed(Context pCtx, long pVideoBytes2Download){
		//if user connected to cellular network use cellular quota file otherwise use wifi quota file
	    String fileName = "";
	    if ( TUConnectionInformation.isOnMobile(pCtx) ){
	    	fileName = "CurrentMonthlyCellUsageVIDEO";
	    } else if (TUConnectionInformation.isOnWifi(pCtx, TNAT_INTERNAL_Globals.getConfiguration().enableEthernetAsWiFi)){	
	    	fileName = "w_limit_1";
	    } else {
			return;
		}
	    TUMonthlyQuota.removeLastVideoTestFromVideoQuotaUsed(pCtx, pVideoBytes2Download, fileName);
	}
}
