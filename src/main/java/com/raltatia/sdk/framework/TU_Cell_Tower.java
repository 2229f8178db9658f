/*
 * Holds the identity and radio parameters of one cell tower, each starting at an error or
 * not-performed default until a setter supplies a value. Most setters validate their input. CID
 * and LAC are range-checked against limits chosen by the network class derived from the technology
 * given at construction. MCC_CELL and MNC_CELL reject sentinel strings, and PSC, BSIC and CPID use
 * TUVisibleCellInfo checks. An out-of-range CID also resets LAC, so that reset sticks only when
 * setCID runs after setLAC.
 */
package com.raltatia.sdk.framework;

import java.util.Set;

class TU_Cell_Tower {

    /**
     * Operator codes from the constructor are stored as given, unlike MCC_CELL and MNC_CELL, which
     * are validated.
     */
    private String  MCC       = T_StaticDefaultValues.getDefaultErrorCodeString();
    private String  MNC       = T_StaticDefaultValues.getDefaultErrorCodeString();
    /**
     * The identity fields default to the error code, while PCI and the other radio values below
     * default to not-performed.
     */
    private long    CID       = T_StaticDefaultValues.getDefaultErrorCode();
    private int     LAC       = T_StaticDefaultValues.getDefaultErrorCode();
    private int     PCI       = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int     PSC       = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int     CPID      = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int     RFCN      = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int     BSIC      = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int     BANDWIDTH = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    /**
     * Array values are kept as strings built by TUUtilityFunctions, starting from the default
     * empty-array string.
     */
    private String  cellBands = T_StaticDefaultValues.getDefaultEmptyArrayString();
    
    private String plmnList = T_StaticDefaultValues.getDefaultEmptyArrayString();

    public TUConnectionTechnology getTechnology() {
        return technology;
    }

    /**
     * Set only in the constructor; setCID and setLAC derive their network class from it, not from
     * CELL_TYPE.
     */
    private TUConnectionTechnology technology;

    /**
     * The network class of the tower.
     */
    private TUEnums.NETWORK_CLASS CELL_TYPE = TUEnums.NETWORK_CLASS.UNKNOWN;


    /**
     * LAC limits: 5G allows 24 bits (0 to 16777215), and every other class allows 16 bits (0 to
     * 65535).
     */
    private static final int UPPER_BOUND_24BIT_LAC      = 16777215; // cell type: 5g
    private static final int UPPER_BOUND_16BIT_LAC      = 65535;    // all other cell types
    /**
     * CID limits by class: 28 bits for 3G, 4G, TD-SCDMA and UNKNOWN, 36 bits for 5G, and 16 bits
     * for 2G and CDMA.
     */
    private static final int UPPER_BOUND_28BIT          = 268435455;    // cell types: 3g, 4g, TD-SCDMA, UNKNOWN
    private static final long UPPER_BOUND_36BIT          = 68719476735L;    // cell type: 5g
    private static final int UPPER_BOUND_16BIT          = 65535;    // cell types: 2g and CDMA

    /**
     * Mobile Country Code of the cell.
     * set to T_StaticDefaultValues.getDefaultErrorCodeString() if invalid
     */
    private String MCC_CELL = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

    /**
     * Mobile Network Code of the cell.
     * set to T_StaticDefaultValues.getDefaultErrorCodeString() if invalid
     */
    private String MNC_CELL = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

    /**
     * The CellConnectionStatus indicates whether the test is connected to this cell with a data connection.
     */
    private int cellConnectionStatus =TUEnums.CELL_CONNECTION_STATUS.NOT_PERFORMED.getValue();

    /**
     * Indicates whether a cell is connected to with a 5G connection.
     */
    private int nrBearer = TUEnums.NR_BEARER.NOT_PERFORMED.getValue();

    public TU_Cell_Tower(String mcc, String mnc, TUConnectionTechnology technology){
        setMCC(mcc);
        setMNC(mnc);
        this.technology = technology;
    }

    /**
     * Only MCC, MNC and technology are carried over; every other field of the copy starts at its
     * default.
     */
    public static TU_Cell_Tower copy(TU_Cell_Tower tower) {
        return new TU_Cell_Tower(tower.getMCC(), tower.getMNC(), tower.getTechnology());

    }

    /**
     * Rejects null, "0" and the two TUNumbers sentinel strings.
     */
    public static boolean isValidMCCString(String mcc) {
        return (mcc != null &&
                !mcc.equals("0") &&
                !mcc.equals(TUNumbers.INT_28BIT_MAX_STRING) &&
                !mcc.equals(TUNumbers.INT_MAX_VALUE_STRING));
    }

    /**
     * Uses the same sentinels as the MCC check, but "0" is accepted here.
     */
    public static boolean isValidMNCString(String mnc) {
        return (mnc != null &&
                !mnc.equals(TUNumbers.INT_28BIT_MAX_STRING) &&
                !mnc.equals(TUNumbers.INT_MAX_VALUE_STRING));
    }

    /**
     * Ensure that the CID falls into the expected numerical range for the network technology
     * @param cid the CID (e.g. from {@link android.telephony.CellIdentity})
     * @param networkClass the network class
     * @return the CID (if valid), or T_StaticDefaultValues.getDefaultErrorCode() if not
     */
    public static long validateCIDRange(long cid, TUEnums.NETWORK_CLASS networkClass) {

        // Example: a 4G CID of 268435456 exceeds the 28-bit limit and returns the error code,
        // while 268435455 is returned unchanged; a class named in no branch gets only this
        // negative check.
        if (cid < 0 ) {
            return T_StaticDefaultValues.getDefaultErrorCode();
        }
        else if ((networkClass == TUEnums.NETWORK_CLASS._2G || networkClass == TUEnums.NETWORK_CLASS.CDMA) &&
                cid > UPPER_BOUND_16BIT) {
            return T_StaticDefaultValues.getDefaultErrorCode();
        }
        else if ((networkClass == TUEnums.NETWORK_CLASS._3G || networkClass == TUEnums.NETWORK_CLASS._4G || networkClass == TUEnums.NETWORK_CLASS.TD_SCDMA || networkClass == TUEnums.NETWORK_CLASS.UNKNOWN)
                && cid > UPPER_BOUND_28BIT) {
            return T_StaticDefaultValues.getDefaultErrorCode();
        }
        else if (networkClass == TUEnums.NETWORK_CLASS._5G && cid > UPPER_BOUND_36BIT) {
            return T_StaticDefaultValues.getDefaultErrorCode();
        }

        return cid;
    }

    /**
     * Ensure that the LAC falls into the expected numerical range for the network technologyEnum
     * @param lac the LAC (e.g. from {@link android.telephony.CellIdentity})
     * @param networkClass the network class
     * @return the LAC (if valid), or T_StaticDefaultValues.getDefaultErrorCode() if not
     */
    public static int validateLACRange(int lac, TUEnums.NETWORK_CLASS networkClass) {
        int upperBound = UPPER_BOUND_16BIT_LAC;

        if (networkClass == TUEnums.NETWORK_CLASS._5G) {
            upperBound = UPPER_BOUND_24BIT_LAC;
        }

        // Both ends are inclusive: for 4G, 65535 passes and 65536 fails, while for 5G 65536
        // passes.
        return (lac >= 0 && lac <= upperBound ? lac : T_StaticDefaultValues.getDefaultErrorCode());
    }

    /**
     * Ensure that the CID falls into the expected numerical range for the network technology.
     * An out-of-range CID also invalidates the LAC.
     * @param cid the CID (e.g. from {@link android.telephony.CellIdentity})
     * @param networkClass the network class
     */
    private void validateRangeAndSetCID(TUEnums.NETWORK_CLASS networkClass, long cid) {
        // A negative CID resets only CID; the three range failures also reset LAC to the error
        // code, and a valid CID leaves LAC as it was.
        if (cid < 0 ) {
            CID = T_StaticDefaultValues.getDefaultErrorCode();
        }
        else if ((networkClass == TUEnums.NETWORK_CLASS._2G || networkClass == TUEnums.NETWORK_CLASS.CDMA) &&
                cid > UPPER_BOUND_16BIT) {
            CID = T_StaticDefaultValues.getDefaultErrorCode();
            LAC = T_StaticDefaultValues.getDefaultErrorCode();
        }
        else if ((networkClass == TUEnums.NETWORK_CLASS._3G || networkClass == TUEnums.NETWORK_CLASS._4G || networkClass == TUEnums.NETWORK_CLASS.TD_SCDMA || networkClass == TUEnums.NETWORK_CLASS.UNKNOWN) &&
                cid > UPPER_BOUND_28BIT) {
            CID = T_StaticDefaultValues.getDefaultErrorCode();
            LAC = T_StaticDefaultValues.getDefaultErrorCode();
        }
        else if (networkClass == TUEnums.NETWORK_CLASS._5G && cid > UPPER_BOUND_36BIT) {
            CID = T_StaticDefaultValues.getDefaultErrorCode();
            LAC = T_StaticDefaultValues.getDefaultErrorCode();
        }
        else {
            CID = cid;
        }
    }

    public int getBSIC() {
        return BSIC;
    }

    public int getBandwidth() {
        return BANDWIDTH;
    }

    public long getCID() {
        return CID;
    }

    public int getCPID() {
        return CPID;
    }

    public String getCellBands() {
        return cellBands;
    }

    public int getCellConnectionStatus() {
        return cellConnectionStatus;
    }

    public TUEnums.NETWORK_CLASS getCellType() {
        return CELL_TYPE;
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

    public int getNrBearer() {
        return nrBearer;
    }

    public int getPCI() {
        return PCI;
    }

    public int getPSC() {
        return PSC;
    }

    public String getPlmnList() {
        return plmnList;
    }

    public int getRFCN() {
        return RFCN;
    }

    public void setBSIC(int BSIC) {
        // An invalid BSIC is replaced by the error code before it is stored.
        BSIC = TUVisibleCellInfo.isValidBsic(BSIC) ? BSIC : T_StaticDefaultValues.getDefaultErrorCode();
        this.BSIC = BSIC;
    }

    public void setBandwidth(int bANDWIDTH) {
        // Bandwidth, PCI and RFCN go through TUUtilityFunctions.normalizeIfError rather than a
        // range check.
        BANDWIDTH = TUUtilityFunctions.normalizeIfError(bANDWIDTH);
    }

    public void setCID(long cID) {
        // Example: if the technology maps to the 2G class, setCID(70000) exceeds 65535, so both
        // CID and any LAC set earlier become the error code.
        validateRangeAndSetCID(TUEnums.NETWORK_CLASS.getNetworkClassFromTechnology(this.technology), cID);
    }

    public void setCPID(int CPID) {
        CPID = TUVisibleCellInfo.isValidCpid(CPID) ? CPID : T_StaticDefaultValues.getDefaultErrorCode();
        this.CPID = CPID;
    }

    public void setCellBands(int[] cellBands) {
        this.cellBands = TUUtilityFunctions.getArrayAsString(cellBands);
    }


    /**
     * Stored as given without validation, as are nrBearer and CELL_TYPE.
     */
    public void setCellConnectionStatus(int cellConnectionStatus) {
        this.cellConnectionStatus = cellConnectionStatus;
    }

    public void setCellType(TUEnums.NETWORK_CLASS cellType) {
        CELL_TYPE = cellType;
    }

    public void setLAC(int lAC) {
        // The range depends on the technology from construction; a tower whose technology maps to
        // 5G accepts LACs up to 16777215.
        LAC = validateLACRange(lAC, TUEnums.NETWORK_CLASS.getNetworkClassFromTechnology(this.technology));
    }

    public void setMCC(String mCC) {
        MCC = mCC;
    }

    public void setMCC_CELL(String mCC_CELL) {
        // Invalid input becomes the error-code string, so MCC_CELL reads not-performed only if
        // this setter was never called.
        mCC_CELL = isValidMCCString(mCC_CELL) ? mCC_CELL : T_StaticDefaultValues.getDefaultErrorCodeString();
        MCC_CELL = mCC_CELL;
    }

    public void setMNC(String mNC) {
        MNC = mNC;
    }

    public void setMNC_CELL(String mNC_CELL) {
        mNC_CELL = isValidMNCString(mNC_CELL) ? mNC_CELL : T_StaticDefaultValues.getDefaultErrorCodeString();
        MNC_CELL = mNC_CELL;
    }

    public void setNrBearer(int nrBearer) {
        this.nrBearer = nrBearer;
    }

    public void setPCI(int pCI) {
        PCI = TUUtilityFunctions.normalizeIfError(pCI);
    }

    public void setPSC(int pSC) {
        PSC = TUVisibleCellInfo.isValidPsc(pSC) ? pSC : T_StaticDefaultValues.getDefaultErrorCode();
    }

    public void setPlmnList(Set<String> plmnList) {
        // The set is turned into an array string by TUUtilityFunctions.getSetAsArrayString.
        this.plmnList = TUUtilityFunctions.getSetAsArrayString(plmnList);
    }

    public void setRFCN(int rFCN) {
        RFCN = TUUtilityFunctions.normalizeIfError(rFCN);
    }

}
