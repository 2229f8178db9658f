/*
 * Holds one connection-test result as flat fields. Each field starts at a "not performed"
 * sentinel, taken from T_StaticDefaultValues or from the matching TUEnums NOT_PERFORMED constant.
 * The positional constructor copies every data field as given. The TUConnection_Info constructor
 * first copies the fields common to every info object, then overlays only the cell family or only
 * the wifi family, depending on the runtime subtype, so the other family keeps its sentinels. A
 * plain info whose state is UNKNOWN instead gets error sentinels in most fields. DHCP and
 * authentication times and three boolean flags change only through setters after construction, and
 * everything is read back through getters.
 */
package com.raltatia.sdk.framework;

/**
 * Connection test results.
 */
public class TUConnection_Result_Container {
    /**
     * Both constructors assign every one of the data fields declared down to
     * PREFERRED_NETWORK_MODE_2, so these initializers are overwritten on every path; the values
     * that callers see for untouched fields are the ones the info constructor assigns explicitly.
     */
    private TUConnectivityState CONN_TYPE = TUConnectivityState.UNKNOWN;
    /**
     * TECH defaults to TUConnectionTechnology.UNKNOWN rather than the not-performed code, and
     * setErrorFields writes the same value, so this field alone cannot tell an error result from
     * an unperformed one.
     */
    private int TECH = TUConnectionTechnology.UNKNOWN.getRepNumber();
    private String SP = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private long SCTS = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private long CID = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int LAC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private String BSSID = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String SSID = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private long DHCPResponseTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private long AuthenticationTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private String MCC = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String MNC = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int TIMEZONE = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int PCI = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int mobileChannel = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int WIFI_FREQ = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int BSIC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int PSC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int BANDWIDTH = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int CPID = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private String MCC_CELL = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String MNC_CELL = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    /**
     * Enum-backed results are stored as their int codes through getValue or getId; CONN_TYPE is
     * the only field that keeps an enum object.
     */
    private int CHANNEL_WIDTH = TUEnums.WIFI_CHANNEL_WIDTH.NOT_PERFORMED.getValue();
    private int CELL_TYPE = TUEnums.NETWORK_CLASS.NOT_PERFORMED.getId();
    private int meteredness = TUEnums.METEREDNESS_STATUS.NOT_PERFORMED.getValue();
    /**
     * List-like fields default to the empty-array string instead of a not-performed code, and
     * setErrorFields resets them to that same string, so an empty list here can mean not performed
     * or error.
     */
    private String CELL_BANDS = T_StaticDefaultValues.getDefaultEmptyArrayString();
    private String PLMN_LIST = T_StaticDefaultValues.getDefaultEmptyArrayString();
    private int WIFI_STANDARD_2 = TUEnums.WIFI_STANDARD.NOT_PERFORMED.getValue();
    private String EQ_HOME_PLMN_LIST = T_StaticDefaultValues.getDefaultEmptyArrayString();
    private String WIFI_SERVICE_PROVIDER =
            T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String NETWORK_CAPABILITIES = T_StaticDefaultValues.getDefaultEmptyArrayString();
    private int MOBILE_DATA_ALLOWED =
            TUEnums.DATA_CONNECTION_ALLOWED.NOT_PERFORMED.getValue();
    private String MOBILE_DATA_DISABLED_REASONS = T_StaticDefaultValues.getDefaultEmptyArrayString();
    private int WIFI_SECURITY_TYPE_2 = TUEnums.WIFI_SECURITY_TYPE.NOT_PERFORMED.getValue();
    private int CELL_CONNECTION_STATUS_2 = TUEnums.CELL_CONNECTION_STATUS.NOT_PERFORMED.getValue();
    private int NR_BEARER_2 = TUEnums.NR_BEARER.NOT_PERFORMED.getValue();
    /**
     * Unlike the other enum-backed fields, this one is a string built by getDefaultStructString
     * from a count of 1 and the enum's int value.
     */
    private String NETWORK_CONNECTION_TYPE_2 =
            T_StaticDefaultValues.getDefaultStructString(1, String.valueOf(
                    TUEnums.NETWORK_CONNECTION_TYPE.NOT_PERFORMED.getValue()));
    private int PREFERRED_NETWORK_MODE_2 =
            TUEnums.PREFERRED_NETWORK_MODE.NOT_PERFORMED.getValue();

    /**
     * No constructor parameter feeds these flags; they start false and change only through their
     * setters.
     */
    private boolean isFromStart = false;
    private boolean afterArchive = false;
    private boolean afterExport = false;

    /**
     * Full constructor.
     */
    public TUConnection_Result_Container(TUConnectivityState CONN_TYPE_IN,
            int TECH_IN, String SP_IN,
            long SCTS_IN, long CID_IN,
            int LAC_IN, String BSSID_IN,
            String SSID_IN, long DHCPResponseTime_IN,
            long AuthenticationTime_IN, String MCC_IN,
            String MNC_IN, int TIMEZONE_IN, int PCI_IN,
            int CELL_CHANNEL_IN, int WIFI_FREQ_IN,
            int BSIC_IN, int PSC_IN,
            int BANDWIDTH_IN,
            int CPID_IN, String MCC_CELL_IN, String MNC_CELL_IN,
            int CELL_TYPE_IN, int CHANNEL_WIDTH_IN, int meteredness_in,
            String CELL_BANDS_IN, String PLMN_LIST_IN, int WIFI_STANDARD_2_IN,
            String EQ_HOME_PLMN_LIST_IN, String WIFI_SERVICE_PROVIDER_IN,
            String NETWORK_CAPABILITIES_IN,
            int MOBILE_DATA_ALLOWED_IN, String MOBILE_DATA_DISABLED_REASONS_IN,
            int WIFI_SECURITY_TYPE_2_IN, int CELL_CONNECTION_STATUS_2_IN,
            int NR_BEARER_2_IN,
            String NETWORK_CONNECTION_TYPE_2_IN,
            int PREFERRED_NETWORK_MODE_IN) {
        // Every argument is stored as passed, with no null or range checks, so a null string
        // argument is kept and returned by its getter.
        CONN_TYPE = CONN_TYPE_IN;
        TECH = TECH_IN;
        SCTS = SCTS_IN;
        CID = CID_IN;
        LAC = LAC_IN;
        BSSID = BSSID_IN;
        SSID = SSID_IN;
        DHCPResponseTime = DHCPResponseTime_IN;
        AuthenticationTime = AuthenticationTime_IN;
        MCC = MCC_IN;
        MNC = MNC_IN;
        TIMEZONE = TIMEZONE_IN;
        PCI = PCI_IN;
        // The CELL_CHANNEL_IN argument lands in mobileChannel and is read back by
        // getMobileChannel; callers must follow the parameter order, where CELL_TYPE_IN comes
        // before CHANNEL_WIDTH_IN even though both are adjacent ints.
        mobileChannel = CELL_CHANNEL_IN;
        WIFI_FREQ = WIFI_FREQ_IN;
        // SP is the third parameter but is assigned here; order of assignment has no effect
        // because each assignment is independent.
        SP = SP_IN;
        BSIC = BSIC_IN;
        PSC = PSC_IN;
        BANDWIDTH = BANDWIDTH_IN;
        CPID = CPID_IN;
        MCC_CELL = MCC_CELL_IN;
        MNC_CELL = MNC_CELL_IN;
        CELL_TYPE = CELL_TYPE_IN;
        CHANNEL_WIDTH = CHANNEL_WIDTH_IN;
        meteredness = meteredness_in;
        CELL_BANDS = CELL_BANDS_IN;
        PLMN_LIST = PLMN_LIST_IN;
        WIFI_STANDARD_2 = WIFI_STANDARD_2_IN;
        EQ_HOME_PLMN_LIST = EQ_HOME_PLMN_LIST_IN;
        WIFI_SERVICE_PROVIDER = WIFI_SERVICE_PROVIDER_IN;
        NETWORK_CAPABILITIES = NETWORK_CAPABILITIES_IN;
        MOBILE_DATA_ALLOWED = MOBILE_DATA_ALLOWED_IN;
        MOBILE_DATA_DISABLED_REASONS = MOBILE_DATA_DISABLED_REASONS_IN;
        WIFI_SECURITY_TYPE_2 = WIFI_SECURITY_TYPE_2_IN;
        CELL_CONNECTION_STATUS_2 = CELL_CONNECTION_STATUS_2_IN;
        NR_BEARER_2 = NR_BEARER_2_IN;
        NETWORK_CONNECTION_TYPE_2 = NETWORK_CONNECTION_TYPE_2_IN;
        PREFERRED_NETWORK_MODE_2 = PREFERRED_NETWORK_MODE_IN;
    }

    //WIFI and cell variables will have to make sure not to export values from wrong NetworkType
    private void setCellularFields(TUConnection_Cell_Info CellInfoIN) {
        // Copies cell values, meteredness, and the mobile-data fields only. Wifi fields,
        // DHCPResponseTime, AuthenticationTime, and the five common fields keep whatever values
        // they held before the call.
        TECH = CellInfoIN.getTECH();
        SP = CellInfoIN.getSP();
        CID = CellInfoIN.getCID();
        LAC = CellInfoIN.getLAC();
        MCC = CellInfoIN.getMCC();
        MNC = CellInfoIN.getMNC();
        PCI = CellInfoIN.getPCI();
        BSIC = CellInfoIN.getBSIC();
        mobileChannel = CellInfoIN.getCELL_CHANNEL();
        PSC = CellInfoIN.getPSC();
        BANDWIDTH = CellInfoIN.getBandwidth();
        CPID = CellInfoIN.getCPID();
        MCC_CELL = CellInfoIN.getMCC_CELL();
        MNC_CELL = CellInfoIN.getMNC_CELL();
        CELL_TYPE = CellInfoIN.getCellType();
        // meteredness is also written by setWifiFields; whichever subtype branch runs supplies it,
        // and only one branch runs per construction.
        meteredness = CellInfoIN.getMeteredness();
        CELL_BANDS = CellInfoIN.getCELL_BANDS();
        PLMN_LIST = CellInfoIN.getPLMN_LIST();
        EQ_HOME_PLMN_LIST = CellInfoIN.getEqPlmnList();
        MOBILE_DATA_ALLOWED = CellInfoIN.getMobileDataAllowed();
        MOBILE_DATA_DISABLED_REASONS = CellInfoIN.getMobileDataDisabledReasons();
        CELL_CONNECTION_STATUS_2 = CellInfoIN.getCellConnectionStatus();
        PREFERRED_NETWORK_MODE_2 = CellInfoIN.getPreferredNetworkMode();
        NR_BEARER_2 = CellInfoIN.getNRBearer();
    }

    /**
     * The constructor calls this before any subtype setter. The cell and wifi setters never write
     * these five fields, so they survive; setErrorFields does overwrite NETWORK_CAPABILITIES and
     * NETWORK_CONNECTION_TYPE_2.
     */
    private void setCommonFields(TUConnection_Info ConnInfoIN) {
        CONN_TYPE = ConnInfoIN.getConnType();
        SCTS = ConnInfoIN.getScts();
        TIMEZONE = ConnInfoIN.gettzone();
        NETWORK_CAPABILITIES = ConnInfoIN.getNetworkCapabilites();
        NETWORK_CONNECTION_TYPE_2 = ConnInfoIN.getNetworkConnectionType();
    }

    /**
     * Overwrites every data field except CONN_TYPE, SCTS and TIMEZONE. Numeric and text fields get
     * the error codes, list-like strings return to the empty-array string, and TECH, CELL_TYPE,
     * CHANNEL_WIDTH and meteredness take UNKNOWN constants rather than ERROR ones.
     */
    private void setErrorFields() {
        BSSID = T_StaticDefaultValues.getDefaultErrorCodeString();
        SSID = T_StaticDefaultValues.getDefaultErrorCodeString();
        DHCPResponseTime = T_StaticDefaultValues.getDefaultErrorCode();
        AuthenticationTime = T_StaticDefaultValues.getDefaultErrorCode();
        WIFI_FREQ = T_StaticDefaultValues.getDefaultErrorCode();
        SP = T_StaticDefaultValues.getDefaultErrorCodeString();
        CID = T_StaticDefaultValues.getDefaultErrorCode();
        LAC = T_StaticDefaultValues.getDefaultErrorCode();
        MCC = T_StaticDefaultValues.getDefaultErrorCodeString();
        MNC = T_StaticDefaultValues.getDefaultErrorCodeString();
        PCI = T_StaticDefaultValues.getDefaultErrorCode();
        BSIC = T_StaticDefaultValues.getDefaultErrorCode();
        mobileChannel = T_StaticDefaultValues.getDefaultErrorCode();
        PSC = T_StaticDefaultValues.getDefaultErrorCode();
        BANDWIDTH = T_StaticDefaultValues.getDefaultErrorCode();
        TECH = TUConnectionTechnology.UNKNOWN.getRepNumber();
        CPID = T_StaticDefaultValues.getDefaultErrorCode();
        MCC_CELL = T_StaticDefaultValues.getDefaultErrorCodeString();
        MNC_CELL = T_StaticDefaultValues.getDefaultErrorCodeString();
        CELL_TYPE = TUEnums.NETWORK_CLASS.UNKNOWN.getId();
        CHANNEL_WIDTH = TUEnums.WIFI_CHANNEL_WIDTH.UNKNOWN.getValue();
        meteredness = TUEnums.METEREDNESS_STATUS.UNKNOWN.getValue();
        CELL_BANDS = T_StaticDefaultValues.getDefaultEmptyArrayString();
        PLMN_LIST = T_StaticDefaultValues.getDefaultEmptyArrayString();
        WIFI_STANDARD_2 = TUEnums.WIFI_STANDARD.ERROR.getValue();
        EQ_HOME_PLMN_LIST = T_StaticDefaultValues.getDefaultEmptyArrayString();
        WIFI_SERVICE_PROVIDER = T_StaticDefaultValues.getDefaultErrorCodeString();
        // This replaces the capabilities already copied by setCommonFields, so in the error case
        // the input's capabilities are dropped.
        NETWORK_CAPABILITIES = T_StaticDefaultValues.getDefaultEmptyArrayString();
        MOBILE_DATA_ALLOWED = TUEnums.DATA_CONNECTION_ALLOWED.ERROR.getValue();
        MOBILE_DATA_DISABLED_REASONS = T_StaticDefaultValues.getDefaultEmptyArrayString();
        WIFI_SECURITY_TYPE_2 = TUEnums.WIFI_SECURITY_TYPE.ERROR.getValue();
        CELL_CONNECTION_STATUS_2 = TUEnums.CELL_CONNECTION_STATUS.ERROR.getValue();
        // Same one-element struct form as the default, wrapping the ERROR value of
        // NETWORK_CONNECTION_TYPE instead of NOT_PERFORMED.
        NETWORK_CONNECTION_TYPE_2 = T_StaticDefaultValues.getDefaultStructString(1,
                String.valueOf(TUEnums.NETWORK_CONNECTION_TYPE.ERROR.getValue()));
        PREFERRED_NETWORK_MODE_2 = TUEnums.PREFERRED_NETWORK_MODE.ERROR.getValue();
        NR_BEARER_2 = TUEnums.NR_BEARER.ERROR.getValue();
    }

    /**
     * Copies only wifi values and meteredness. Cell fields keep their not-performed sentinels, and
     * the DHCP and authentication times are left for the public setters.
     */
    private void setWifiFields(TUConnection_WIFI_Info wifiInfoIN) {
        BSSID = wifiInfoIN.getBSSID();
        SSID = wifiInfoIN.getSSID();
        WIFI_FREQ = wifiInfoIN.getWifiFreq();
        CHANNEL_WIDTH = wifiInfoIN.getChannelWidth();
        meteredness = wifiInfoIN.getMeteredness();
        WIFI_STANDARD_2 = wifiInfoIN.getWifiStandard();
        WIFI_SERVICE_PROVIDER = wifiInfoIN.getProvisionerName();
        WIFI_SECURITY_TYPE_2 = wifiInfoIN.getWifiSecurityType();
    }

    public long getAuthenticationTime() {
        return AuthenticationTime;
    }

    public int getBANDWIDTH() {
        return BANDWIDTH;
    }

    public int getBSIC() {
        return BSIC;
    }

    public String getBSSID() {
        return BSSID;
    }

    public String getCELL_BANDS() {
        return CELL_BANDS;
    }

    public long getCID() {
        return CID;
    }

    /**
     * The connectivity state comes from setCommonFields and is kept even when setErrorFields runs,
     * so it can be UNKNOWN next to real timestamp values.
     */
    public TUConnectivityState getCONN_TYPE() {
        return CONN_TYPE;
    }

    public int getCPID() {
        return CPID;
    }

    /**
     * Several getters read a field with a _2 suffix under a shorter name; this one returns
     * CELL_CONNECTION_STATUS_2.
     */
    public int getCellConnectionStatus() {
        return CELL_CONNECTION_STATUS_2;
    }

    public int getCellType() {
        return CELL_TYPE;
    }

    public int getChannelWidth() {
        return CHANNEL_WIDTH;
    }

    public long getDHCPResponseTime() {
        return DHCPResponseTime;
    }

    public String getEqHomePlmnList() {
        return EQ_HOME_PLMN_LIST;
    }

    public int getLAC() {
        return LAC;
    }

    public String getMCC() {
        return MCC;
    }

    public String getMCC_CELL() {
        return MCC_CELL;
    }

    public String getMNC() {
        return MNC;
    }

    public String getMNC_CELL() {
        return MNC_CELL;
    }

    public int getMeteredness() {
        return meteredness;
    }

    public int getMobileChannel() {
        return mobileChannel;
    }

    public int getMobileDataAllowed() {
        return MOBILE_DATA_ALLOWED;
    }

    public String getMobileDataDisabledReasons() {
        return MOBILE_DATA_DISABLED_REASONS;
    }

    public int getNRBearer() {
        return NR_BEARER_2;
    }

    public String getNetworkCapabilities() {
        return NETWORK_CAPABILITIES;
    }

    public String getNetworkConnectionType() {
        return NETWORK_CONNECTION_TYPE_2;
    }

    public int getPCI() {
        return PCI;
    }

    public String getPLMN_LIST() {
        return PLMN_LIST;
    }

    public int getPSC() {
        return PSC;
    }

    public int getPreferredNetworkMode() {
        return PREFERRED_NETWORK_MODE_2;
    }

    public long getSCTS() {
        return SCTS;
    }

    /**
     * Passes the stored SCTS, not a fresh clock reading, to the utility; if SCTS still holds the
     * not-performed code, that sentinel goes through the conversion as well.
     */
    public long getSCTSInSeconds() {
        return TUUtilityFunctions.getCurrentTimeSecondsRounded(SCTS);
    }

    public String getSP() {
        return SP;
    }

    public String getSSID() {
        return SSID;
    }

    public int getTECH() {
        return TECH;
    }

    /**
     * Returns TIMEZONE, which setCommonFields copies from gettzone on the input and setErrorFields
     * never changes.
     */
    public int getTZONE() {
        return TIMEZONE;
    }

    public int getWifiFreq() {
        return WIFI_FREQ;
    }

    public int getWifiSecurityType() {
        return WIFI_SECURITY_TYPE_2;
    }

    public String getWifiServiceProvider() {
        return WIFI_SERVICE_PROVIDER;
    }

    public int getWifiStandard() {
        return WIFI_STANDARD_2;
    }

    public boolean isAfterArchive() {
        return afterArchive;
    }

    public boolean isAfterExport() {
        return afterExport;
    }

    public boolean isFromStart() {
        return isFromStart;
    }

    /**
     * The container never reads these flags itself; they are only stored and returned.
     */
    public void setAfterArchive(boolean afterArchive) {
        this.afterArchive = afterArchive;
    }

    public void setAfterExport(boolean afterExport) {
        this.afterExport = afterExport;
    }

    /**
     * Neither the cell nor the wifi setter fills this time, so after the info constructor it stays
     * not performed unless set here.
     */
    public void setAuthenticationTime(long time) {
        AuthenticationTime = time;
    }

    public void setDHCPResponseTime(long time) {
        DHCPResponseTime = time;
    }

    public void setFromStart(boolean fromStart) {
        isFromStart = fromStart;
    }

    /**
     * Builds the results from the given connection info.
     *
     * @param ConIn the collected connection info.
     */
    public TUConnection_Result_Container(TUConnection_Info ConIn) {
        // Resets every data field to the same sentinels as the initializers, so any field the
        // branches below don't write is reported as not performed.
        CONN_TYPE = TUConnectivityState.UNKNOWN;
        TECH = TUConnectionTechnology.UNKNOWN.getRepNumber();
        SP = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        SCTS = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        CID = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        LAC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        BSSID = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        SSID = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        DHCPResponseTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        AuthenticationTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        MCC = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        MNC = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        TIMEZONE = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        PCI = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        mobileChannel = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        WIFI_FREQ = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        BSIC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        PSC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        BANDWIDTH = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        CPID = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        MCC_CELL = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        MNC_CELL = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        CHANNEL_WIDTH = TUEnums.WIFI_CHANNEL_WIDTH.NOT_PERFORMED.getValue();
        CELL_TYPE = TUEnums.NETWORK_CLASS.NOT_PERFORMED.getId();
        meteredness = TUEnums.METEREDNESS_STATUS.NOT_PERFORMED.getValue();
        CELL_BANDS = T_StaticDefaultValues.getDefaultEmptyArrayString();
        PLMN_LIST = T_StaticDefaultValues.getDefaultEmptyArrayString();
        WIFI_STANDARD_2 = TUEnums.WIFI_STANDARD.NOT_PERFORMED.getValue();
        EQ_HOME_PLMN_LIST = T_StaticDefaultValues.getDefaultEmptyArrayString();
        WIFI_SERVICE_PROVIDER = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        NETWORK_CAPABILITIES = T_StaticDefaultValues.getDefaultEmptyArrayString();
        MOBILE_DATA_ALLOWED = TUEnums.DATA_CONNECTION_ALLOWED.NOT_PERFORMED.getValue();
        MOBILE_DATA_DISABLED_REASONS = T_StaticDefaultValues.getDefaultEmptyArrayString();
        WIFI_SECURITY_TYPE_2 = TUEnums.WIFI_SECURITY_TYPE.NOT_PERFORMED.getValue();
        CELL_CONNECTION_STATUS_2 =
                TUEnums.CELL_CONNECTION_STATUS.NOT_PERFORMED.getValue();
        NR_BEARER_2 = TUEnums.NR_BEARER.NOT_PERFORMED.getValue();
        NETWORK_CONNECTION_TYPE_2 =
                T_StaticDefaultValues.getDefaultStructString(1, String.valueOf(
                        TUEnums.NETWORK_CONNECTION_TYPE.NOT_PERFORMED.getValue()));
        PREFERRED_NETWORK_MODE_2 =
                TUEnums.PREFERRED_NETWORK_MODE.NOT_PERFORMED.getValue();

        // The flags are forced false here as well, so a new container never starts marked as
        // archived or exported.
        isFromStart = false;
        afterArchive = false;
        afterExport = false;

        // ConIn must not be null; this first call dereferences it and would throw a
        // NullPointerException.
        setCommonFields(ConIn);

        // The cell subtype is tested first and the chains are exclusive. For example, a
        // TUConnection_WIFI_Info input gets BSSID, SSID and frequency, while CID, LAC and PCI stay
        // at the not-performed code.
        if (ConIn instanceof TUConnection_Cell_Info) {
            setCellularFields((TUConnection_Cell_Info) ConIn);
        } else if (ConIn instanceof TUConnection_WIFI_Info) {
            setWifiFields((TUConnection_WIFI_Info) ConIn);
        } else {
            // Neither cell nor wifi info and an unknown state: mark the fields as errors.
            if (ConIn.getConnType() == TUConnectivityState.UNKNOWN) {
                setErrorFields();
            }
        }
    }
}
