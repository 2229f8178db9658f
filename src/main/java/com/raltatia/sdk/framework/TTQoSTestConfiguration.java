/*
 * Chooses the servers the QoS tests use. The public lookups pass the container's qtServers JSON to
 * getServerForLocation, which parses the server list and picks the entry nearest the device's last
 * known location; when nothing is picked, the container's own default URLs are used instead. For
 * the combined throughput and server response lookup, each of the three hosts falls back to its
 * default on its own. The class also exposes fixed connect and read timeouts and a deprecated
 * static stop flag.
 */
package com.raltatia.sdk.framework;

import android.location.Location;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class TTQoSTestConfiguration {


	private static final String TAG = "TTQoSTestConfiguration";



	public TTQoSTestConfiguration(){

	}


	/**
	 * Static, so one value is shared by every caller; it is read and written without
	 * synchronization.
	 */
	private static boolean StopRunningTestsFlag = false;
	/**
	 * All four timeouts are constants of 10000 and can be read only through the getters below.
	 */
	private static final int downloadConnectTimeout = 10000;
	private static final int downloadReadTimeout = 10000;
	private static final int uploadConnectTimeout = 10000;
	private static final int uploadReadTimeout = 10000;


	//-----------------------------------------------------------------------


	//returns the server for the server response test - can be null
	public static String getQoSServerForSR(TTQoSDynamicTestContainer dynTestContainer) {

		//grab qosServers
		TTQoSConfigurationContainer.QoSServers qosSrv = getServerForLocation(dynTestContainer.getQtServers());
		// Null means no server list, no usable device location, or no server with valid
		// coordinates.
		if( qosSrv == null){ //no data available use the one from dynConfig
			return dynTestContainer.getQosServerResponseTestUrl();
		}
		return qosSrv.getServerResponseTestHost();
	}

	/**
	 * Returns download, upload and server response hosts in that fixed order, so callers index by
	 * position; an element can still be null if the container's default for it is null.
	 */
	public static String[] getQoSServersForTPAndSR(TTQoSDynamicTestContainer dynTestContainer) {

		//grab qosServers
		String tp_dn = null;
		String tp_up = null;
		String sr = null;

		TTQoSConfigurationContainer.QoSServers qosSrv = getServerForLocation(dynTestContainer.getQtServers());
		if( qosSrv == null){ //no data available use the one from dynConfig
			tp_dn = dynTestContainer.getDownloadThroughputURL();
			tp_up = dynTestContainer.getUploadThroughputURL();
			sr = dynTestContainer.getQosServerResponseTestUrl();

			return new String[]{tp_dn, tp_up, sr};
		}

		//else, replace server by server, using default when not available
		if(qosSrv.getDownloadThroughputServer() != null){
			tp_dn = qosSrv.getDownloadThroughputServer();
		} else {
			tp_dn = dynTestContainer.getDownloadThroughputURL(); //use default
		}

		if(qosSrv.getUploadThroughputServer() != null){
			tp_up = qosSrv.getUploadThroughputServer();
		} else {
			tp_up = dynTestContainer.getUploadThroughputURL(); //use default
		}

		if(qosSrv.getServerResponseTestHost() != null){
			sr = qosSrv.getServerResponseTestHost();
		} else {
			sr = dynTestContainer.getQosServerResponseTestUrl(); //use default
		}

		return new String[]{tp_dn, tp_up, sr};
	}

	/**
	 * Returns null when the "qtServers" key is absent or when parsing throws; the exception is
	 * only printed.
	 */
	private static ArrayList<TTQoSConfigurationContainer.QoSServers> getQtServers(JSONObject dynTestConfigJson) {

		try{
			if (dynTestConfigJson.has("qtServers")) {

				JSONArray jsonArray = dynTestConfigJson.getJSONArray("qtServers");

				if(jsonArray == null){
					return null;
				}
				ArrayList<TTQoSConfigurationContainer.QoSServers> qtServers =  TTQoSConfigurationContainer.getQTSeverArrayFromJSONString(jsonArray);
				return qtServers;
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}



	//returns the closest server to the last known device location, or null
	private static TTQoSConfigurationContainer.QoSServers getServerForLocation(JSONObject dynTestConfigJson){
		// Stays null unless a server with valid coordinates is found, and any exception below also
		// ends with null being returned.
		TTQoSConfigurationContainer.QoSServers qosSrv = null;

		try {

			ArrayList<TTQoSConfigurationContainer.QoSServers> qosSrvs = getQtServers(dynTestConfigJson);

			if (qosSrvs == null) {
				return null;
			}

			// Gives up only when both checks fail; either a connection or an available location is
			// enough to go on.
			if (!TUGooglePlayLocationServices.isConnected() && !TUGooglePlayLocationServices.isLocationAvailable()) {
				return null;
			}

			Location devLocation = new Location("LastDevLoc");
			devLocation.setLatitude(TUGooglePlayLocationServices.getLastKnownLatitude());
			devLocation.setLongitude(TUGooglePlayLocationServices.getLastKnownLongitude());

			// The error default marks a missing coordinate and is compared exactly, so any other
			// value, even an invalid one, passes this check.
			if (devLocation.getLatitude() == T_StaticDefaultValues.getDefaultErrorCode() ||
					devLocation.getLongitude() == T_StaticDefaultValues.getDefaultErrorCode()) {

				return null;
			}


			// Starting at Double.MAX_VALUE lets the first valid server always win, and the strict
			// < keeps the earlier server on a tie.
			double distance = Double.MAX_VALUE;
			for (TTQoSConfigurationContainer.QoSServers srv : qosSrvs) {
				if (srv.getLatitude() == T_StaticDefaultValues.getDefaultErrorCode() ||
						srv.getLongitude() == T_StaticDefaultValues.getDefaultErrorCode()) {

					continue;
				}
				Location srvLocation = new Location("Server Loc");
				srvLocation.setLatitude(srv.getLatitude());
				srvLocation.setLongitude(srv.getLongitude());

				// The device location is rechecked on every pass; if it is invalid, every server
				// is skipped and null is returned.
				if (!TUGooglePlayLocationServices.validLocation(srvLocation) ||
						!TUGooglePlayLocationServices.validLocation(devLocation)) {

					continue;
				}

				// Android's distanceTo gives meters, e.g. servers 5 km and 2 km away leave the 2
				// km one chosen.
				double dist = srvLocation.distanceTo(devLocation);
				if (dist < distance) {
					distance = dist;
					qosSrv = srv;
				}


			}
		} catch (Exception e){
			// on failure the caller falls back to the default servers
			TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Failure to obtain QTServers for location", e);
		}

		return qosSrv;
	}


	//-----------------------------------------------------------------------
	@Deprecated
	public static boolean isStopRunningTestsFlag() {
		return StopRunningTestsFlag;
	}



	@Deprecated
	public static void setStopRunningTestsFlag(boolean stopRunningTestsFlag) {
		StopRunningTestsFlag = stopRunningTestsFlag;
	}


	//-----------------------------------------------------------------------
	public static int getDownloadConnectTimeout(){
		return downloadConnectTimeout;
	}
	public static int getDownloadReadTimeout(){
		return downloadReadTimeout;
	}
	public static int getUploadConnectTimeout(){
		return uploadConnectTimeout;
	}
	public static int getUploadReadTimeout(){
		return uploadReadTimeout;
	}



}
