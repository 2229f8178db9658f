/*
 * Holds identity and radio details for one secondary cell, with every field starting at a
 * not-performed value. errorResult returns an instance whose numeric identifiers, connection
 * status and tower strings are set to error values instead. Most setters do not store their input
 * directly. CID and LAC go through range checks that need a network class argument, channel and
 * PCI go through normalizeIfError, and MCC and MNC strings go through validity checks. Band arrays
 * and PLMN sets are converted to strings on entry.
 */
package com.raltatia.sdk.framework;

import java.util.Set;

class TTQoSSecondaryCellResult {
    private String secondaryCellAdditionalPLMNs = T_StaticDefaultValues.getDefaultEmptyArrayString();
    private String secondaryCellBands = T_StaticDefaultValues.getDefaultEmptyArrayString();
    /**
     * Kept as a long while the other identifiers are int. The stored value is whatever
     * validateCIDRange returns.
     */
    private long secondaryCellCID = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int secondaryCellChannel = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private TUEnums.CELL_CONNECTION_STATUS secondaryCellConnectionStatus = TUEnums.CELL_CONNECTION_STATUS.NOT_PERFORMED;
    private int secondaryCellLAC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private String secondaryCellMCCTowerString = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String secondaryCellMNCTowerString = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int secondaryCellPCI = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private TUEnums.NETWORK_CLASS secondaryCellType = TUEnums.NETWORK_CLASS.NOT_PERFORMED;

    public TTQoSSecondaryCellResult() {
    }

    /**
     * Bands and PLMNs stay at the empty-array string they already default to. The cell type
     * becomes UNKNOWN rather than an error value, while the connection status becomes ERROR.
     */
    public static TTQoSSecondaryCellResult errorResult() {
        TTQoSSecondaryCellResult emptyResult = new TTQoSSecondaryCellResult();
        emptyResult.secondaryCellCID = T_StaticDefaultValues.getDefaultErrorCode();
        emptyResult.secondaryCellLAC = T_StaticDefaultValues.getDefaultErrorCode();
        emptyResult.secondaryCellPCI = T_StaticDefaultValues.getDefaultErrorCode();
        emptyResult.secondaryCellChannel = T_StaticDefaultValues.getDefaultErrorCode();
        emptyResult.secondaryCellBands = T_StaticDefaultValues.getDefaultEmptyArrayString();
        emptyResult.secondaryCellAdditionalPLMNs = T_StaticDefaultValues.getDefaultEmptyArrayString();
        emptyResult.secondaryCellConnectionStatus = TUEnums.CELL_CONNECTION_STATUS.ERROR;
        emptyResult.secondaryCellType = TUEnums.NETWORK_CLASS.UNKNOWN;
        emptyResult.secondaryCellMCCTowerString = T_StaticDefaultValues.getDefaultErrorCodeString();
        emptyResult.secondaryCellMNCTowerString = T_StaticDefaultValues.getDefaultErrorCodeString();
        return emptyResult;
    }

    public String getSecondaryCellAdditionalPLMNs() {
        return this.secondaryCellAdditionalPLMNs;
    }

    public String getSecondaryCellBands() {
        return this.secondaryCellBands;
    }

    public long getSecondaryCellCID() {
        return this.secondaryCellCID;
    }

    public int getSecondaryCellChannel() {
        return this.secondaryCellChannel;
    }

    public TUEnums.CELL_CONNECTION_STATUS getSecondaryCellConnectionStatus() {
        return this.secondaryCellConnectionStatus;
    }

    public int getSecondaryCellLAC() {
        return this.secondaryCellLAC;
    }

    public String getSecondaryCellMCCTowerString() {
        return this.secondaryCellMCCTowerString;
    }

    public String getSecondaryCellMNCTowerString() {
        return this.secondaryCellMNCTowerString;
    }

    public int getSecondaryCellPCI() {
        return this.secondaryCellPCI;
    }

    public TUEnums.NETWORK_CLASS getSecondaryCellType() {
        return this.secondaryCellType;
    }

    /**
     * The set is converted to a string at once, so later changes to the caller's set are not
     * reflected here.
     */
    public void setSecondaryCellAdditionalPLMNs(Set<String> additionalPlmns) {
        this.secondaryCellAdditionalPLMNs = TUUtilityFunctions.getSetAsArrayString(additionalPlmns);
    }

    public void setSecondaryCellBands(int[] bands) {
        this.secondaryCellBands = TUUtilityFunctions.getArrayAsString(bands);
    }

    /**
     * The caller passes the network class in; this instance's secondaryCellType is not consulted,
     * so a caller that has already set the type must still pass it here. setSecondaryCellLAC works
     * the same way.
     */
    public void setSecondaryCellCID(long secondaryCellCellId, TUEnums.NETWORK_CLASS networkClass) {
        this.secondaryCellCID = TU_Cell_Tower.validateCIDRange(secondaryCellCellId, networkClass);
    }

    /**
     * The stored value is what normalizeIfError returns, not necessarily the argument.
     * setSecondaryCellPCI follows the same path.
     */
    public void setSecondaryCellChannel(int secondaryCellChannel) {
        this.secondaryCellChannel = TUUtilityFunctions.normalizeIfError(secondaryCellChannel);
    }

    public void setSecondaryCellConnectionStatus(TUEnums.CELL_CONNECTION_STATUS secondaryCellConnectionStatus) {
        this.secondaryCellConnectionStatus = secondaryCellConnectionStatus;
    }

    public void setSecondaryCellLAC(int secondaryCellLac, TUEnums.NETWORK_CLASS networkClass) {
        this.secondaryCellLAC = TU_Cell_Tower.validateLACRange(secondaryCellLac, networkClass);
    }

    /**
     * A string failing isValidMCCString is replaced by the error string rather than kept. The MNC
     * setter below does the same with isValidMNCString.
     */
    public void setSecondaryCellMCCTowerString(String secondaryCellMCCTowerString) {
        this.secondaryCellMCCTowerString = TU_Cell_Tower.isValidMCCString(secondaryCellMCCTowerString) ? secondaryCellMCCTowerString : T_StaticDefaultValues.getDefaultErrorCodeString();
    }

    public void setSecondaryCellMNCTowerString(String secondaryCellMNCTowerString) {
        this.secondaryCellMNCTowerString = TU_Cell_Tower.isValidMNCString(secondaryCellMNCTowerString) ? secondaryCellMNCTowerString : T_StaticDefaultValues.getDefaultErrorCodeString();
    }

    public void setSecondaryCellPCI(int secondaryCellPci) {
        this.secondaryCellPCI = TUUtilityFunctions.normalizeIfError(secondaryCellPci);
    }

    /**
     * Stored as given with no check, null included. errorResult uses UNKNOWN here.
     */
    public void setSecondaryCellType(TUEnums.NETWORK_CLASS secondaryCellType) {
        this.secondaryCellType = secondaryCellType;
    }
}
