/*
 * Holds one set of radio and link measurements as mutable int fields plus a few strings, filled by
 * setters and read back by plain getters. The constructor puts a not-performed default in every
 * field, so a field no setter touched can be told apart from a measured one. Setters for the CSI
 * and SS values, Ec/No and RSCP check their input against an inclusive range from the static
 * validators at the end and store an error code instead when it falls outside. The two CQI table
 * index setters pass through a utility sanitizer, and every other setter stores its argument
 * unchanged.
 */
package com.raltatia.sdk.framework;

import java.util.List;

class TUSignalStrength {
    /**
     * Each of these starts as the not-performed code, and only some of their setters validate.
     */
    private int rssi, rxLinkSpeed, txLinkSpeed,
            rsrp, rsrq, rssnr, cqi, ta, ecio, evdoSnr, gsmBer, asu, level,
            csiRsrp, csiRsrq, csiSinr,
            ssRsrp, ssRsrq, ssSinr,
            ecno;
    /**
     * Starts as the not-performed string code; setSignalRaw stores whatever it is given, including
     * null.
     */
    private String signalRaw;

    private int rscp;
    private int cqiTableindex;
    private int csiCqiTableIndex;
    /**
     * Kept as a string built from a list, not as the list itself; setCsiCqiReport does the
     * conversion.
     */
    private String csiCqiReport;

    /**
     * Explicit defaults matter because an int field would otherwise start at 0, and 0 passes
     * several validators below, such as CQI, ASU and TA.
     */
    public TUSignalStrength() {
        rssi = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        rxLinkSpeed = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        txLinkSpeed = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        rsrp = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        rsrq = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        rssnr = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        cqi = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        ta = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        ecio = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        evdoSnr = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        gsmBer = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        asu = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        level = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

        csiRsrp = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        csiRsrq = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        csiSinr = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        ssRsrp = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        ssRsrq = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        ssSinr = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        ecno = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        signalRaw = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

        rscp = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        cqiTableindex = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        csiCqiTableIndex = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        // Unlike the other string, this one starts as the empty-array string rather than the
        // not-performed code.
        csiCqiReport = T_StaticDefaultValues.getDefaultEmptyArrayString();
    }

    public int getAsu() {
        return asu;
    }

    public int getCqi() {
        return cqi;
    }

    public int getCqiTableindex() {
        return cqiTableindex;
    }

    public String getCsiCqiReport() {
        return csiCqiReport;
    }

    public int getCsiCqiTableIndex() {
        return csiCqiTableIndex;
    }

    public int getCsiRsrp() {
        return csiRsrp;
    }

    public int getCsiRsrq() {
        return csiRsrq;
    }

    public int getCsiSinr() {
        return csiSinr;
    }

    public int getEcio() {
        return ecio;
    }

    public int getEcno() {
        return ecno;
    }

    public int getEvdoSnr() {
        return evdoSnr;
    }

    public int getGsmBer() {
        return gsmBer;
    }

    public int getLevel() {
        return level;
    }

    public int getRscp() {
        return rscp;
    }

    public int getRsrp() {
        return rsrp;
    }

    public int getRsrq() {
        return rsrq;
    }

    public int getRssi() {
        return rssi;
    }

    public int getRssnr() {
        return rssnr;
    }

    public int getRxLinkSpeed() {
        return rxLinkSpeed;
    }

    public String getSignalRaw() {
        return signalRaw;
    }

    public int getSsRsrp() {
        return ssRsrp;
    }

    public int getSsRsrq() {
        return ssRsrq;
    }

    public int getSsSinr() {
        return ssSinr;
    }

    public int getTa() {
        return ta;
    }

    public int getTxLinkSpeed() {
        return txLinkSpeed;
    }

    public void setAsu(int asu) {
        this.asu = asu;
    }

    public void setCqi(int cqi) {
        this.cqi = cqi;
    }

    public void setCqiTableindex(int cqiTableindex) {
        // No range check is done here, so the accepted values depend on
        // TUUtilityFunctions.sanitizeSignalStrengthValues.
        this.cqiTableindex = TUUtilityFunctions.sanitizeSignalStrengthValues(cqiTableindex);
    }

    public void setCsiCqiReport(List<Integer> csiCqiReport) {
        // The list is converted at set time, so later changes to the caller's list do not reach
        // this object.
        this.csiCqiReport = TUUtilityFunctions.getListAsArrayString(csiCqiReport);
    }

    public void setCsiCqiTableIndex(int csiCqiTableIndex) {
        this.csiCqiTableIndex = TUUtilityFunctions.sanitizeSignalStrengthValues(csiCqiTableIndex);
    }

    public void setCsiRsrp(int csiRsrp) {
        // For example, -100 lies within -140..-44 and is kept, while -30 fails and is replaced by
        // the default error code before the assignment.
        if(!isValidRsrp(csiRsrp)) {
            csiRsrp = T_StaticDefaultValues.getDefaultErrorCode();
        }
        this.csiRsrp = csiRsrp;
    }

    public void setCsiRsrq(int csiRsrq) {
        // CSI RSRQ uses the same -20..-3 check as LTE RSRQ, which is narrower than the -43..20
        // range applied to SS RSRQ.
        if(!isValidRsrq(csiRsrq)) {
            csiRsrq = T_StaticDefaultValues.getDefaultErrorCode();
        }
        this.csiRsrq = csiRsrq;
    }

    public void setCsiSinr(int csiSinr) {
        // CSI SINR is capped at 23, while SS SINR is allowed up to 40.
        if(!isValidCsiSinr(csiSinr)) {
            csiSinr = T_StaticDefaultValues.getDefaultErrorCode();
        }
        this.csiSinr = csiSinr;
    }

    public void setEcio(int ecio) {
        this.ecio = ecio;
    }

    public void setEcno(int ecno) {
        // For example, -25 is one below the lower bound of -24 and becomes the error code; 1 is
        // the highest value kept.
        if(!isValidEcno(ecno)) {
            ecno = T_StaticDefaultValues.getDefaultErrorCode();
        }
        this.ecno = ecno;
    }

    public void setEvdoSnr(int evdoSnr) {
        this.evdoSnr = evdoSnr;
    }

    public void setGsmBer(int gsmBer) {
        this.gsmBer = gsmBer;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRscp(int rscp) {
        // RSCP is kept only from -120 through -24 inclusive; -121 or -23 become the error code.
        if(!isValidRscp(rscp)) {
            rscp = T_StaticDefaultValues.getDefaultErrorCode();
        }
        this.rscp = rscp;
    }

    public void setRsrp(int rsrp) {
        // Unlike ssRsrp and csiRsrp, this value is stored without any range check.
        this.rsrp = rsrp;
    }

    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setRssnr(int rssnr) {
        this.rssnr = rssnr;
    }

    public void setRxLinkSpeed(int rxLinkSpeed) {
        this.rxLinkSpeed = rxLinkSpeed;
    }

    public void setSignalRaw(String signalRaw) {
        this.signalRaw = signalRaw;
    }

    public void setSsRsrp(int ssRsrp) {
        // This is the same -140..-44 check used for csiRsrp.
        if(!isValidRsrp(ssRsrp)) {
            ssRsrp = T_StaticDefaultValues.getDefaultErrorCode();
        }
        this.ssRsrp = ssRsrp;
    }

    public void setSsRsrq(int ssRsrq) {
        // For example, -43 and 20 are both kept, while 21 becomes the error code.
        if(!isValidSsRsrq(ssRsrq)) {
            ssRsrq = T_StaticDefaultValues.getDefaultErrorCode();
        }
        this.ssRsrq = ssRsrq;
    }

    public void setSsSinr(int ssSinr) {
        if(!isValidSsSinr(ssSinr)) {
            ssSinr = T_StaticDefaultValues.getDefaultErrorCode();
        }
        this.ssSinr = ssSinr;
    }

    public void setTa(int ta) {
        this.ta = ta;
    }

    public void setTxLinkSpeed(int txLinkSpeed) {
        this.txLinkSpeed = txLinkSpeed;
    }

    /**
     * Every validator below uses inclusive bounds on both ends, so each limit value itself counts
     * as valid.
     */
    public static boolean isValidEcno(int ecno) {
        return ecno >= -24 && ecno <= 1;
    }

    public static boolean isValidSsRsrq(int ssRsrq) {
        return ssRsrq >= -43 && ssRsrq <= 20;
    }

    public static boolean isValidRscp(int rscp) {
        return rscp >= -120 && rscp <= -24;
    }

    /**
     * Any value from -160 through -1 is accepted, so 0 and any positive number fail.
     */
    public static boolean isValidDbm(int dbm) {
        return dbm >= -160 && dbm <= -1;
    }

    /**
     * Any value from 0 through 99 is accepted, so every negative number fails.
     */
    public static boolean isValidAsu(int asu) {
        return asu >= 0 && asu <= 99;
    }

    public static boolean isValidEvdoSnr(int evdoSnr) {
        return evdoSnr >= 0 && evdoSnr <= 8;
    }

    public static boolean isValidCqi(int cqi) {
        return cqi >= 0 && cqi <= 15;
    }

    /**
     * Any value from 0 through 1282 is accepted, so every negative number fails.
     */
    public static boolean isValidTa(int ta) {
        return ta >= 0 && ta <= 1282;
    }

    public static boolean isValidRsrq(int rsrq) {
        return rsrq >= -20 && rsrq <= -3;
    }

    public static boolean isValidRssnr(int rssnr) {
        // The range spans -200 through 300, which is wider than the SINR checks below.
        return rssnr >= -200 && rssnr <= 300;
    }

    public static boolean isValidRsrp(int rsrp) {
        return rsrp >= -140 && rsrp <= -44;
    }

    /**
     * Shares the -23 lower bound with isValidCsiSinr but raises the upper bound to 40.
     */
    public static boolean isValidSsSinr(int sinr) {
        return sinr >= -23 && sinr <= 40;
    }

    public static boolean isValidCsiSinr(int csiSinr) {
        return csiSinr >= -23 && csiSinr <= 23;
    }
}
