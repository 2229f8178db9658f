package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Reads the state of the current connection from the system services: connection type, network
 * capabilities, operator, serving cell and data settings. It also hands connection changes on to
 * the database.
 */
@SuppressLint({"MissingPermission", "NewApi"})
final class TUConnectionInformation {
    private static final String TAG = "TUConnectionInformation";
    private static final int API = Build.VERSION.SDK_INT;

    private TUConnectionInformation() {
    }

    private static NetworkCapabilities getActiveNetworkCapabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || API < Build.VERSION_CODES.M) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    /**
     * The transport of the active network gives WIFI, MOBILE or ETHERNET (roaming when the network
     * lacks NOT_ROAMING); with no data network the service state tells whether calls are possible.
     */
    public static TUConnectivityState getConnectivityState(Context context) {
        try {
            if (API >= Build.VERSION_CODES.M) {
                NetworkCapabilities nc = getActiveNetworkCapabilities(context);
                if (nc != null) {
                    boolean roaming = !nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
                    if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return roaming ? TUConnectivityState.WIFI_ROAMING : TUConnectivityState.WIFI;
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return roaming ? TUConnectivityState.MOBILE_ROAMING : TUConnectivityState.MOBILE;
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return TUConnectivityState.ETHERNET;
                    }
                }
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return TUConnectivityState.WIFI;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return info.isRoaming() ? TUConnectivityState.MOBILE_ROAMING : TUConnectivityState.MOBILE;
                    } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        return TUConnectivityState.ETHERNET;
                    }
                }
            }
            ServiceState serviceState = TUTelephonyManager.getInstance().getServiceState();
            if (serviceState == null && API >= Build.VERSION_CODES.O) {
                // the listener has not reported yet
                try {
                    serviceState = TUTelephonyManager.getInstance().getTelephonyManager().getServiceState();
                } catch (Exception e) {
                    // no permission to read it
                }
            }
            if (serviceState == null) {
                return TUConnectivityState.NONE;
            }
            switch (serviceState.getState()) {
                case ServiceState.STATE_IN_SERVICE:
                    return serviceState.getRoaming()
                            ? TUConnectivityState.CALL_SERVICE_ONLY_ROAMING
                            : TUConnectivityState.CALL_SERVICE_ONLY;
                case ServiceState.STATE_OUT_OF_SERVICE:
                case ServiceState.STATE_EMERGENCY_ONLY:
                    return TUConnectivityState.NO_SERVICE;
                default:
                    return TUConnectivityState.NONE;
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not read the connectivity state", e);
            return TUConnectivityState.UNKNOWN;
        }
    }

    public static boolean isOnWifi(Context context, boolean ethernetAsWifi) {
        TUConnectivityState state = getConnectivityState(context);
        return TUUtilityFunctions.isWifiConnectionType(state)
                || (ethernetAsWifi && state == TUConnectivityState.ETHERNET);
    }

    public static boolean isOnMobile(Context context) {
        return TUUtilityFunctions.isMobileConnectionType(getConnectivityState(context));
    }

    /** "[c,...]": the NET_CAPABILITY_* ids of the active network. */
    public static String getNetworkCapabilities(Context context, TUConnectivityState state) {
        try {
            NetworkCapabilities nc = getActiveNetworkCapabilities(context);
            if (nc == null) {
                return T_StaticDefaultValues.getDefaultEmptyArrayString();
            }
            List<Integer> capabilities = new ArrayList<>();
            for (int capability = 0; capability < 64; capability++) {
                if (nc.hasCapability(capability)) {
                    capabilities.add(capability);
                }
            }
            return TUUtilityFunctions.getListAsArrayString(capabilities);
        } catch (Exception e) {
            return T_StaticDefaultValues.getDefaultEmptyArrayString();
        }
    }

    /** A METEREDNESS_STATUS value for the active network. */
    public static int getNetworkMeterednessStatus(Context context, TUConnectivityState state) {
        try {
            NetworkCapabilities nc = getActiveNetworkCapabilities(context);
            if (nc == null) {
                return TUEnums.METEREDNESS_STATUS.UNKNOWN.getValue();
            }
            if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
                return TUEnums.METEREDNESS_STATUS.NOT_METERED.getValue();
            }
            if (API >= Build.VERSION_CODES.R
                    && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED)) {
                return TUEnums.METEREDNESS_STATUS.TEMPORARILY_NOT_METERED.getValue();
            }
            return TUEnums.METEREDNESS_STATUS.METERED.getValue();
        } catch (Exception e) {
            return TUEnums.METEREDNESS_STATUS.UNKNOWN.getValue();
        }
    }

    /** "[t,...]": the NetworkCapabilities.TRANSPORT_* of the active network. */
    public static String getNetworkConnectionType(Context context) {
        try {
            NetworkCapabilities nc = getActiveNetworkCapabilities(context);
            List<Integer> transports = new ArrayList<>();
            for (int transport = 0; nc != null && transport < 16; transport++) {
                if (nc.hasTransport(transport)) {
                    transports.add(transport);
                }
            }
            return TUUtilityFunctions.getListAsArrayString(transports);
        } catch (Exception e) {
            return T_StaticDefaultValues.getDefaultStructString(1,
                    String.valueOf(TUEnums.NETWORK_CONNECTION_TYPE.ERROR.getValue()));
        }
    }

    public static String getCurrentSpForDualSim(Context context, TelephonyManager telephonyManager, TU_SIM_Config sim) {
        return TUPhoneProperty.getNetworkServiceProviderFromProperties(sim.getSlotID(),
                TUPhoneProperty.arePhonePropertiesStoredInArray());
    }

    public static int getNetworkTechnologyForDualSIM(TelephonyManager telephonyManager, TU_SIM_Config sim) {
        return TUPhoneProperty.getNetworkTypeFromProperties(sim.getSlotID(),
                TUPhoneProperty.arePhonePropertiesStoredInArray());
    }

    /** TelephonyManager.NETWORK_TYPE_* of the data connection; the display info's type without permission. */
    public static int getNetworkType(Context context, TelephonyManager telephonyManager) {
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        try {
            if (API >= Build.VERSION_CODES.N && TUUtilityFunctions.checkPhonePermissionAvailability(context)) {
                networkType = telephonyManager.getDataNetworkType();
            } else if (API < Build.VERSION_CODES.R) {
                networkType = telephonyManager.getNetworkType();
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not read the network type", e);
        }
        if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            networkType = TUTelephonyManager.getInstance().getActualNetworkType().getRepNumber();
        }
        return networkType;
    }

    public static String getCurrentServiceProvider(TelephonyManager telephonyManager) {
        String name = telephonyManager.getNetworkOperatorName();
        return name == null ? T_StaticDefaultValues.getDefaultErrorCodeString() : name;
    }

    public static TUConnectionTechnology getMobileTechnology(int networkType) {
        return TUConnectionTechnology.fromMobileTechnology(networkType);
    }

    /** {mcc, mnc} of the registered network; error strings when unknown. */
    public static String[] getCurrentMCCandMNC(TelephonyManager telephonyManager, boolean advancedPermission,
                                               TUConnectionTechnology technology, boolean multiSim,
                                               TU_SIM_Config dataSim) {
        String[] mccMnc = {T_StaticDefaultValues.getDefaultErrorCodeString(),
                T_StaticDefaultValues.getDefaultErrorCodeString()};
        try {
            TelephonyManager tm = telephonyManager;
            if (multiSim && dataSim != null) {
                if (API < Build.VERSION_CODES.N) {
                    return TUPhoneProperty.getNetworkMCCMNCFromProperties(dataSim,
                            TUPhoneProperty.arePhonePropertiesStoredInArray());
                }
                if (dataSim.getSubId() >= 0) {
                    tm = telephonyManager.createForSubscriptionId(dataSim.getSubId());
                }
            }
            String operator = tm.getNetworkOperator();
            if (operator != null && operator.length() >= 5) {
                mccMnc[0] = operator.substring(0, 3);
                mccMnc[1] = operator.substring(3);
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not read the network operator", e);
        }
        return mccMnc;
    }

    /** A fresh cell list on API 29+ (1 s at most), else the last one the system has. */
    public static List<CellInfo> getAllCellInfo(Context context, TelephonyManager telephonyManager) {
        try {
            List<CellInfo> cells = null;
            if (API >= Build.VERSION_CODES.Q) {
                cells = TUFutureCellInfoTask.getAllCellInfo(telephonyManager);
            }
            return cells != null ? cells : telephonyManager.getAllCellInfo();
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not read the cell list", e);
            return null;
        }
    }

    public static TUServiceState getServiceStateData(Context context) {
        return new TUServiceState(TUTelephonyManager.getInstance().getServiceStateData());
    }

    /**
     * The serving cell: the registered cell of the data SIM (the one with the network's MCC/MNC,
     * else the slotId-th registered one); the legacy cell location when the list has none.
     */
    public static TU_Cell_Tower getCellTowerInfo(List<CellInfo> cells, TelephonyManager telephonyManager,
                                                 TUServiceState serviceState, boolean advancedPermission,
                                                 String mcc, String mnc, TUConnectionTechnology technology,
                                                 int slotId, int slotCount) {
        TU_Cell_Tower tower = new TU_Cell_Tower(mcc, mnc, technology);
        CellInfo serving = null;
        if (cells != null) {
            List<CellInfo> registered = new ArrayList<>();
            for (CellInfo cell : cells) {
                if (cell != null && cell.isRegistered()) {
                    registered.add(cell);
                }
            }
            for (CellInfo cell : registered) {
                if (slotCount < 2 || (mcc + mnc).equals(getCellMccMnc(cell))) {
                    serving = cell;
                    break;
                }
            }
            if (serving == null && !registered.isEmpty()) {
                serving = registered.get(slotId >= 0 && slotId < registered.size() ? slotId : 0);
            }
        }
        if (serving != null) {
            fillTower(tower, serving);
        } else if (advancedPermission && telephonyManager != null) {
            try {
                CellLocation location = telephonyManager.getCellLocation();
                if (location instanceof GsmCellLocation) {
                    GsmCellLocation gsm = (GsmCellLocation) location;
                    tower.setCID(gsm.getCid());
                    tower.setLAC(gsm.getLac());
                    tower.setPSC(gsm.getPsc());
                } else if (location instanceof CdmaCellLocation) {
                    CdmaCellLocation cdma = (CdmaCellLocation) location;
                    tower.setCID(cdma.getBaseStationId());
                    tower.setLAC(cdma.getNetworkId());
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not read the cell location", e);
            }
        }
        if (serviceState != null) {
            tower.setNrBearer(serviceState.getNrBearer());
        }
        return tower;
    }

    private static String getCellMccMnc(CellInfo cell) {
        if (API < Build.VERSION_CODES.R) {
            return null;
        }
        CellIdentity identity = cell.getCellIdentity();
        return String.valueOf(identity.getMccString()) + identity.getMncString();
    }

    /** Fills the identity of one cell into the tower. */
    static void fillTower(TU_Cell_Tower tower, CellInfo cell) {
        String mccCell = null;
        String mncCell = null;
        if (cell instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
            tower.setCellType(TUEnums.NETWORK_CLASS._2G);
            tower.setCID(id.getCid());
            tower.setLAC(id.getLac());
            if (API >= Build.VERSION_CODES.N) {
                tower.setBSIC(id.getBsic());
                tower.setRFCN(id.getArfcn());
            }
            if (API >= Build.VERSION_CODES.P) {
                mccCell = id.getMccString();
                mncCell = id.getMncString();
            }
            if (API >= Build.VERSION_CODES.R) {
                tower.setPlmnList(id.getAdditionalPlmns());
            }
        } else if (cell instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
            tower.setCellType(TUEnums.NETWORK_CLASS._3G);
            tower.setCID(id.getCid());
            tower.setLAC(id.getLac());
            tower.setPSC(id.getPsc());
            if (API >= Build.VERSION_CODES.N) {
                tower.setRFCN(id.getUarfcn());
            }
            if (API >= Build.VERSION_CODES.P) {
                mccCell = id.getMccString();
                mncCell = id.getMncString();
            }
            if (API >= Build.VERSION_CODES.R) {
                tower.setPlmnList(id.getAdditionalPlmns());
            }
        } else if (cell instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
            tower.setCellType(TUEnums.NETWORK_CLASS._4G);
            tower.setCID(id.getCi());
            tower.setLAC(id.getTac());
            tower.setPCI(id.getPci());
            if (API >= Build.VERSION_CODES.N) {
                tower.setRFCN(id.getEarfcn());
            }
            if (API >= Build.VERSION_CODES.P) {
                tower.setBandwidth(id.getBandwidth());
                mccCell = id.getMccString();
                mncCell = id.getMncString();
            }
            if (API >= Build.VERSION_CODES.R) {
                tower.setCellBands(id.getBands());
                tower.setPlmnList(id.getAdditionalPlmns());
            }
        } else if (cell instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) cell).getCellIdentity();
            tower.setCellType(TUEnums.NETWORK_CLASS.CDMA);
            tower.setCID(id.getBasestationId());
            tower.setLAC(id.getNetworkId());
        } else if (API >= Build.VERSION_CODES.Q && cell instanceof CellInfoNr) {
            CellIdentityNr id = (CellIdentityNr) cell.getCellIdentity();
            tower.setCellType(TUEnums.NETWORK_CLASS._5G);
            tower.setCID(id.getNci());
            tower.setLAC(id.getTac());
            tower.setPCI(id.getPci());
            tower.setRFCN(id.getNrarfcn());
            mccCell = id.getMccString();
            mncCell = id.getMncString();
            if (API >= Build.VERSION_CODES.R) {
                tower.setCellBands(id.getBands());
                tower.setPlmnList(id.getAdditionalPlmns());
            }
        } else if (API >= Build.VERSION_CODES.Q && cell instanceof CellInfoTdscdma) {
            CellIdentityTdscdma id = ((CellInfoTdscdma) cell).getCellIdentity();
            tower.setCellType(TUEnums.NETWORK_CLASS.TD_SCDMA);
            tower.setCID(id.getCid());
            tower.setLAC(id.getLac());
            tower.setCPID(id.getCpid());
            tower.setRFCN(id.getUarfcn());
            mccCell = id.getMccString();
            mncCell = id.getMncString();
            if (API >= Build.VERSION_CODES.R) {
                tower.setPlmnList(id.getAdditionalPlmns());
            }
        }
        tower.setMCC_CELL(mccCell);
        tower.setMNC_CELL(mncCell);
        if (API >= Build.VERSION_CODES.P) {
            tower.setCellConnectionStatus(cell.getCellConnectionStatus());
        }
    }

    /** "[plmn,...]": the equivalent home PLMNs of the SIM (API 31, needs carrier privileges). */
    public static String getEquivalentHomePlmns(Context context) {
        try {
            if (API >= Build.VERSION_CODES.S) {
                List<String> plmns = TUTelephonyManager.getInstance().getTelephonyManager().getEquivalentHomePlmns();
                return TUUtilityFunctions.getSetAsArrayString(new HashSet<>(plmns));
            }
        } catch (Exception e) {
            // SecurityException without carrier privileges
        }
        return T_StaticDefaultValues.getDefaultEmptyArrayString();
    }

    /** A TECH rep that agrees with the class of the serving cell. */
    public static int mobileTechSanityCheck(TUEnums.NETWORK_CLASS cellClass, int techRep) {
        TUEnums.NETWORK_CLASS techClass =
                TUEnums.NETWORK_CLASS.getNetworkClassFromTechnology(TUConnectionTechnology.fromRepNumber(techRep));
        if (cellClass == null || cellClass == techClass
                || cellClass == TUEnums.NETWORK_CLASS.UNKNOWN || cellClass == TUEnums.NETWORK_CLASS.NOT_PERFORMED) {
            return techRep;
        }
        switch (cellClass) {
            case _2G:
                return TUConnectionTechnology.GSM.getRepNumber();
            case _3G:
                return TUConnectionTechnology.UMTS.getRepNumber();
            case _4G:
                return TUConnectionTechnology.LTE.getRepNumber();
            case _5G:
                return TUConnectionTechnology.NR.getRepNumber();
            case CDMA:
                return TUConnectionTechnology.CDMA.getRepNumber();
            default:
                return TUConnectionTechnology.TD_SCDMA.getRepNumber();
        }
    }

    /** A DATA_CONNECTION_ALLOWED value. */
    public static int getMobileDataAllowed(Context context, TelephonyManager telephonyManager) {
        try {
            boolean allowed;
            if (API >= Build.VERSION_CODES.S && TUUtilityFunctions.checkPhonePermissionAvailability(context)) {
                allowed = telephonyManager.isDataConnectionAllowed();
            } else if (API >= Build.VERSION_CODES.O) {
                allowed = telephonyManager.isDataEnabled();
            } else {
                return TUEnums.DATA_CONNECTION_ALLOWED.NOT_PERFORMED.getValue();
            }
            return allowed ? TUEnums.DATA_CONNECTION_ALLOWED.ALLOWED.getValue()
                    : TUEnums.DATA_CONNECTION_ALLOWED.NOT_ALLOWED.getValue();
        } catch (Exception e) {
            return TUEnums.DATA_CONNECTION_ALLOWED.ERROR.getValue();
        }
    }

    /** "[r,...]": the TelephonyManager.DATA_ENABLED_REASON_* for which data is disabled (API 31). */
    public static String getMobileDataDisabledReasons(Context context, TelephonyManager telephonyManager) {
        List<Integer> reasons = new ArrayList<>();
        try {
            if (API >= Build.VERSION_CODES.S && TUUtilityFunctions.checkPhonePermissionAvailability(context)) {
                for (int reason = TelephonyManager.DATA_ENABLED_REASON_USER;
                     reason <= TelephonyManager.DATA_ENABLED_REASON_THERMAL; reason++) {
                    if (!telephonyManager.isDataEnabledForReason(reason)) {
                        reasons.add(reason);
                    }
                }
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not read the data disabled reasons", e);
        }
        return TUUtilityFunctions.getListAsArrayString(reasons);
    }

    /** The RIL network mode of the data SIM, from the global setting. */
    public static int getPreferredNetworkMode(Context context) {
        try {
            String mode = Settings.Global.getString(context.getContentResolver(), "preferred_network_mode");
            if (mode == null) {
                return TUEnums.PREFERRED_NETWORK_MODE.NOT_PERFORMED.getValue();
            }
            return Integer.parseInt(mode.split(",")[0].trim());
        } catch (Exception e) {
            return TUEnums.PREFERRED_NETWORK_MODE.ERROR.getValue();
        }
    }

    /**
     * Hands a changed connection on: the video bandwidth meter hears of a mobile technology change,
     * and, with the user's consent, a Connection row is written on the DB thread.
     */
    public static void reportConnectionDetails(Context context, TUConnection_Result_Container container,
                                               boolean isWifi, boolean userConsent, long scts) {
        if (!isWifi) {
            TUDefaultBandwidthMeter.notifyConnectionTechChanged(
                    TUConnectionTechnology.fromRepNumber(container.getTECH()),
                    container.getNRBearer(),
                    getServiceStateData(context).isNrStateConnected());
        }
        if (!userConsent) {
            return;
        }
        TNAT_INTERNAL_Globals.setConnectionEntryPending(true);
        TNAT_DB_InsertDataHelper.executeDBOperationOnSingleThread(new TNAT_DB_ConnInsert(container));
    }
}
