/*
 * Captures a one-off snapshot of the cellular connection. The constructor first lets the base
 * class fill the generic network fields. It then asks TUConnectionInformation for the service
 * provider, network type, MCC/MNC and a TU_Cell_Tower record, and copies the tower's values into
 * its own fields. Every field starts at a not-performed code or an empty-array string, so an early
 * return or a caught exception leaves the remaining fields at those defaults rather than unset.
 * Only the constructor writes the private fields, and the getters just return them.
 */
package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

class TUConnection_Cell_Info extends TUConnection_Info
{
    private static final String TAG = "TUConnection_Cell_Info";

    /**
     * Each field below starts at a not-performed code, an empty-array string or an
     * UNKNOWN/NOT_PERFORMED enum value, and keeps it whenever the constructor stops before
     * assigning it.
     */
    private String SP = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

    private long CID = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    private int LAC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    private String MCC = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

    private String MNC = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

    private int PCI = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    /**
     * Starts at UNKNOWN's number. It is later set from mobileTechSanityCheck, not copied from the
     * tower record.
     */
    private int TECH = TUConnectionTechnology.UNKNOWN.getRepNumber();

    private int CELL_CHANNEL = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    private int BSIC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    private int BANDWIDTH = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    private int PSC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    private int CPID = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    private TUEnums.NETWORK_CLASS CELL_TYPE = TUEnums.NETWORK_CLASS.UNKNOWN;

    private String MCC_CELL = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

    private String MNC_CELL = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

    private String CELL_BANDS = T_StaticDefaultValues.getDefaultEmptyArrayString();

    private String PLMN_LIST = T_StaticDefaultValues.getDefaultEmptyArrayString();

    private String EQ_PLMN_LIST = T_StaticDefaultValues.getDefaultEmptyArrayString();

    private int MOBILE_DATA_ALLOWED = TUEnums.DATA_CONNECTION_ALLOWED.NOT_PERFORMED.getValue();

    /**
     * Stays the empty-array default unless mobile data is reported as NOT_ALLOWED.
     */
    private String MOBILE_DATA_DISABLED_REASONS = T_StaticDefaultValues.getDefaultEmptyArrayString();

    private int CELL_CONNECTION_STATUS_2 = TUEnums.CELL_CONNECTION_STATUS.NOT_PERFORMED.getValue();

    private int NR_BEARER_2 = TUEnums.NR_BEARER.NOT_PERFORMED.getValue();

    private int PREFERRED_NETWORK_MODE_2 = TUEnums.PREFERRED_NETWORK_MODE.NOT_PERFORMED.getValue();

    @SuppressLint("MissingPermission")
    public TUConnection_Cell_Info(Context context, long localScts,
                                  TUConnectivityState localconnType)
    {
        // Passing false lets the base constructor also compute capabilities, meteredness and
        // connection type, so those are filled even if every cell lookup below fails.
        super(localScts, localconnType, false);

        TelephonyManager telephonyManager;

        try
        {
            telephonyManager = TUTelephonyManager.getInstance().getTelephonyManager();

            // Nothing can be read without a telephony manager. Returning here leaves every cell
            // field at its default, while the base fields are already set.
            if (telephonyManager == null)
            {
                return;
            }
        } catch (TUTelephonyManagerException e)
        {
            return;
        }

        int networkType;

        try
        {
            // This flag gates both the per-cell queries below and how MCC/MNC and tower data are
            // read.
            boolean advancedPermissionsAvailable = TUUtilityFunctions
                    .checkAdvancedLocationPermissionAvailability(
                            context, true);

            boolean localHasMultiSim = TUConfiguration.getSlotCount(context) > 1;

            // Multi-SIM devices below Android N (API 24) take a path keyed on the data SIM.
            // Single-SIM devices and newer versions use the default telephony queries in the else
            // branch.
            if (localHasMultiSim && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                final TU_SIM_Config currentDataSIM = TUConfiguration.getDataSIM(context);

                this.SP = TUConnectionInformation
                        .getCurrentSpForDualSim(context, telephonyManager,
                                currentDataSIM);

                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // SP is already assigned at this point, so a missing connectivity service returns
                // with SP as the only filled cell field.
                if (cm == null)
                {
                    return;
                }

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                // 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN. It stays 0 unless the active network
                // is mobile; for example, on Wi-Fi the type is not TYPE_MOBILE, so the data SIM
                // lookup below supplies the value.
                networkType = 0;

                if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager
                        .TYPE_MOBILE)
                {
                    networkType = activeNetwork.getSubtype();
                }

                if (networkType == 0)
                {
                    networkType = TUConnectionInformation
                            .getNetworkTechnologyForDualSIM(
                                    telephonyManager,
                                    currentDataSIM
                            );
                }
            } else
            {
                networkType = TUConnectionInformation
                        .getNetworkType(context, telephonyManager);
                this.SP = TUConnectionInformation.getCurrentServiceProvider(
                        telephonyManager);
            }

            final TUConnectionTechnology  connectionTechnology =
                    TUConnectionInformation.getMobileTechnology(networkType);

            // Only elements 0 and 1 of the returned array are used, and they are passed side by
            // side to getCellTowerInfo.
            String[] mccmnc = TUConnectionInformation.getCurrentMCCandMNC(
                    telephonyManager,
                    advancedPermissionsAvailable,
                    connectionTechnology,
                    localHasMultiSim,
                    localHasMultiSim
                            ? TUConfiguration.getDataSIM(context)
                            : null
            );

            // Both stay null without advanced location permission. getCellTowerInfo then receives
            // nulls together with the false permission flag.
            List<CellInfo> allCellInfo = null;

            TUServiceState serviceState = null;

            if (advancedPermissionsAvailable)
            {
                allCellInfo = TUConnectionInformation
                        .getAllCellInfo(context, telephonyManager);

                serviceState = TUConnectionInformation
                        .getServiceStateData(context);
            }

            // On multi-SIM devices the data SIM's slot ID and the real slot count are passed;
            // otherwise the call is told slot 0 of 1.
            final TU_Cell_Tower loctow = TUConnectionInformation.getCellTowerInfo(
                    allCellInfo,
                    telephonyManager,
                    serviceState,
                    advancedPermissionsAvailable,
                    mccmnc[0],
                    mccmnc[1],
                    TUConnectionInformation.getMobileTechnology(networkType),
                    localHasMultiSim
                            ? TUConfiguration.getDataSIM(context).getSlotID()
                            : 0,
                    localHasMultiSim
                            ? TUConfiguration.getSlotCount(context)
                            : 1
            );

            this.CID = loctow.getCID();

            this.LAC = loctow.getLAC();

            this.PCI = loctow.getPCI();

            this.PSC = loctow.getPSC();

            this.CPID = loctow.getCPID();

            this.BANDWIDTH = loctow.getBandwidth();

            this.CELL_CHANNEL = loctow.getRFCN();

            this.BSIC = loctow.getBSIC();

            this.MCC = loctow.getMCC();

            this.MNC = loctow.getMNC();

            this.CELL_TYPE = loctow.getCellType();

            this.MCC_CELL = loctow.getMCC_CELL();

            this.MNC_CELL = loctow.getMNC_CELL();

            this.CELL_BANDS = loctow.getCellBands();

            this.PLMN_LIST = loctow.getPlmnList();

            // This is the only list here read from the context rather than the tower record.
            this.EQ_PLMN_LIST = TUConnectionInformation
                    .getEquivalentHomePlmns(context);

            // The technology is not taken straight from networkType. The check receives both the
            // tower's cell type and the technology number derived from networkType.
            this.TECH = TUConnectionInformation.mobileTechSanityCheck(
                    this.CELL_TYPE,
                    TUConnectionInformation.getMobileTechnology(networkType)
                            .getRepNumber()
            );

            this.MOBILE_DATA_ALLOWED = TUConnectionInformation
                    .getMobileDataAllowed(context, telephonyManager);

            // Disabled reasons are queried only when data is NOT_ALLOWED, so an allowed or
            // not-performed state keeps the empty-array default.
            if (this.MOBILE_DATA_ALLOWED == TUEnums.DATA_CONNECTION_ALLOWED.NOT_ALLOWED.getValue())
            {
                this.MOBILE_DATA_DISABLED_REASONS = TUConnectionInformation
                        .getMobileDataDisabledReasons(context, telephonyManager);
            }

            this.CELL_CONNECTION_STATUS_2 = loctow.getCellConnectionStatus();

            this.PREFERRED_NETWORK_MODE_2 = TUConnectionInformation
                    .getPreferredNetworkMode(context);

            this.NR_BEARER_2 = loctow.getNrBearer();

        } catch (Exception e)
        {
            // Any exception ends the snapshot. Fields assigned before the failure keep their
            // values, later ones keep their defaults, and the object is still constructed.
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG,
                    "Could not retrieve cell info when creating TUCell_Connection_Info object", e);
        }
    }

    public int getBSIC()
    {
        return this.BSIC;
    }

    public int getBandwidth()
    {
        return this.BANDWIDTH;
    }

    public String getCELL_BANDS()
    {
        return this.CELL_BANDS;
    }

    public int getCELL_CHANNEL()
    {
        return this.CELL_CHANNEL;
    }

    public long getCID()
    {
        return this.CID;
    }

    public int getCPID()
    {
        return this.CPID;
    }

    public int getCellConnectionStatus()
    {
        return this.CELL_CONNECTION_STATUS_2;
    }

    /**
     * Returns the enum's id number rather than the enum itself.
     */
    public int getCellType()
    {
        return this.CELL_TYPE.getId();
    }

    public String getEqPlmnList()
    {
        return this.EQ_PLMN_LIST;
    }

    public int getLAC()
    {
        return this.LAC;
    }

    public String getMCC()
    {
        return this.MCC;
    }

    public String getMCC_CELL()
    {
        return this.MCC_CELL;
    }

    public String getMNC()
    {
        return this.MNC;
    }

    public String getMNC_CELL()
    {
        return this.MNC_CELL;
    }

    public int getMobileDataAllowed()
    {
        return this.MOBILE_DATA_ALLOWED;
    }

    public String getMobileDataDisabledReasons()
    {
        return this.MOBILE_DATA_DISABLED_REASONS;
    }

    public int getNRBearer()
    {
        return this.NR_BEARER_2;
    }

    public int getPCI()
    {
        return this.PCI;
    }

    public String getPLMN_LIST()
    {
        return this.PLMN_LIST;
    }

    public int getPSC()
    {
        return this.PSC;
    }

    public int getPreferredNetworkMode()
    {
        return this.PREFERRED_NETWORK_MODE_2;
    }

    public String getSP()
    {
        return this.SP;
    }

    /**
     * Holds the result of mobileTechSanityCheck, which may differ from the raw network type's
     * technology.
     */
    public int getTECH()
    {
        return this.TECH;
    }
}
