package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of the visible cell list (a row of the SecondaryCellInfo table): identity and signal.
 */
@SuppressLint("NewApi")
class TUVisibleCellInfo {
    private static final int API = Build.VERSION.SDK_INT;
    private static final int NP = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    private int registrationStatus = NP, cellType = TUEnums.NETWORK_CLASS.NOT_PERFORMED.getId(), lac = NP, pci = NP,
            rfcn = NP, bsic = NP, psc = NP, bandwidth = NP, cpid = NP, signalStrength = NP, asu = NP, level = NP,
            cellConnectionStatus = TUEnums.CELL_CONNECTION_STATUS.NOT_PERFORMED.getValue();
    private long cid = NP;
    private String mcc = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString(),
            mnc = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString(),
            cellBands = T_StaticDefaultValues.getDefaultEmptyArrayString(),
            plmnList = T_StaticDefaultValues.getDefaultEmptyArrayString(),
            csgHnbName = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int csgIdentity = NP, csgRestriction = NP;
    private final TUSignalStrength signal = new TUSignalStrength();

    TUVisibleCellInfo(CellInfo cell) {
        TU_Cell_Tower tower = new TU_Cell_Tower(mcc, mnc, TUConnectionTechnology.UNKNOWN);
        TUConnectionInformation.fillTower(tower, cell);
        registrationStatus = cell.isRegistered() ? 1 : 0;
        cellType = tower.getCellType().getId();
        cid = tower.getCID();
        lac = tower.getLAC();
        mcc = tower.getMCC_CELL();
        mnc = tower.getMNC_CELL();
        pci = tower.getPCI();
        rfcn = tower.getRFCN();
        bsic = tower.getBSIC();
        psc = tower.getPSC();
        bandwidth = tower.getBandwidth();
        cpid = tower.getCPID();
        cellBands = tower.getCellBands();
        plmnList = tower.getPlmnList();
        cellConnectionStatus = tower.getCellConnectionStatus();

        CellSignalStrength strength = null;
        if (cell instanceof CellInfoGsm) {
            CellSignalStrengthGsm gsm = ((CellInfoGsm) cell).getCellSignalStrength();
            strength = gsm;
            if (API >= Build.VERSION_CODES.Q) {
                signal.setGsmBer(gsm.getBitErrorRate());
            }
            if (API >= Build.VERSION_CODES.O) {
                signal.setTa(gsm.getTimingAdvance());
            }
        } else if (cell instanceof CellInfoWcdma) {
            CellSignalStrengthWcdma wcdma = ((CellInfoWcdma) cell).getCellSignalStrength();
            strength = wcdma;
            if (API >= Build.VERSION_CODES.R) {
                signal.setEcno(wcdma.getEcNo());
            }
            signal.setRscp(wcdma.getDbm());
        } else if (cell instanceof CellInfoLte) {
            CellSignalStrengthLte lte = ((CellInfoLte) cell).getCellSignalStrength();
            strength = lte;
            if (API >= Build.VERSION_CODES.O) {
                signal.setRsrp(TUSignalStrength.isValidRsrp(lte.getRsrp()) ? lte.getRsrp() : T_StaticDefaultValues.getDefaultErrorCode());
                signal.setRsrq(TUSignalStrength.isValidRsrq(lte.getRsrq()) ? lte.getRsrq() : T_StaticDefaultValues.getDefaultErrorCode());
                signal.setRssnr(TUSignalStrength.isValidRssnr(lte.getRssnr()) ? lte.getRssnr() : T_StaticDefaultValues.getDefaultErrorCode());
                signal.setCqi(TUSignalStrength.isValidCqi(lte.getCqi()) ? lte.getCqi() : T_StaticDefaultValues.getDefaultErrorCode());
            }
            signal.setTa(TUSignalStrength.isValidTa(lte.getTimingAdvance()) ? lte.getTimingAdvance() : T_StaticDefaultValues.getDefaultErrorCode());
        } else if (cell instanceof CellInfoCdma) {
            CellSignalStrengthCdma cdma = ((CellInfoCdma) cell).getCellSignalStrength();
            strength = cdma;
            signal.setEcio(cdma.getCdmaEcio());
            signal.setEvdoSnr(TUSignalStrength.isValidEvdoSnr(cdma.getEvdoSnr()) ? cdma.getEvdoSnr() : T_StaticDefaultValues.getDefaultErrorCode());
        } else if (API >= Build.VERSION_CODES.Q && cell instanceof CellInfoNr) {
            CellSignalStrengthNr nr = (CellSignalStrengthNr) ((CellInfoNr) cell).getCellSignalStrength();
            strength = nr;
            signal.setCsiRsrp(nr.getCsiRsrp());
            signal.setCsiRsrq(nr.getCsiRsrq());
            signal.setCsiSinr(nr.getCsiSinr());
            signal.setSsRsrp(nr.getSsRsrp());
            signal.setSsRsrq(nr.getSsRsrq());
            signal.setSsSinr(nr.getSsSinr());
        }
        if (strength != null) {
            signalStrength = TUSignalStrength.isValidDbm(strength.getDbm()) ? strength.getDbm() : T_StaticDefaultValues.getDefaultErrorCode();
            asu = TUSignalStrength.isValidAsu(strength.getAsuLevel()) ? strength.getAsuLevel() : T_StaticDefaultValues.getDefaultErrorCode();
            level = strength.getLevel();
        }
    }

    /** One entry per cell of the list; empty for a null list. */
    static List<TUVisibleCellInfo> fromCellInfoList(List<CellInfo> cells) {
        List<TUVisibleCellInfo> visibleCells = new ArrayList<>();
        if (cells != null) {
            for (CellInfo cell : cells) {
                visibleCells.add(new TUVisibleCellInfo(cell));
            }
        }
        return visibleCells;
    }

    public static boolean isValidBsic(int bsic) {
        return bsic >= 0 && bsic <= 63;
    }

    public static boolean isValidCpid(int cpid) {
        return cpid >= 0 && cpid <= 127;
    }

    public static boolean isValidPsc(int psc) {
        return psc >= 0 && psc <= 511;
    }

    public int getRegistrationStatus() { return registrationStatus; }
    public int getCellType() { return cellType; }
    public long getCid() { return cid; }
    public int getLac() { return lac; }
    public String getMcc() { return mcc; }
    public String getMnc() { return mnc; }
    public int getPci() { return pci; }
    public int getRfcn() { return rfcn; }
    public int getBsic() { return bsic; }
    public int getPsc() { return psc; }
    public int getBandwidth() { return bandwidth; }
    public int getCpid() { return cpid; }
    public int getSignalStrength() { return signalStrength; }
    public int getAsu() { return asu; }
    public int getLevel() { return level; }
    public int getEvdoSNR() { return signal.getEvdoSnr(); }
    public int getEcio() { return signal.getEcio(); }
    public int getGsmBER() { return signal.getGsmBer(); }
    public int getCqi() { return signal.getCqi(); }
    public int getTa() { return signal.getTa(); }
    public int getRsrp() { return signal.getRsrp(); }
    public int getRsrq() { return signal.getRsrq(); }
    public int getRssnr() { return signal.getRssnr(); }
    public int getCsiRsrp() { return signal.getCsiRsrp(); }
    public int getCsiRsrq() { return signal.getCsiRsrq(); }
    public int getCsiSinr() { return signal.getCsiSinr(); }
    public int getSsRsrp() { return signal.getSsRsrp(); }
    public int getSsRsrq() { return signal.getSsRsrq(); }
    public int getSsSinr() { return signal.getSsSinr(); }
    public int getEcno() { return signal.getEcno(); }
    public int getRscp() { return signal.getRscp(); }
    public String getCellBands() { return cellBands; }
    public String getPlmnList() { return plmnList; }
    public int getCsgIdentity() { return csgIdentity; }
    public int getCsgRestriction() { return csgRestriction; }
    public String getCsgHnbName() { return csgHnbName; }
    public int getCqiTableIndex() { return signal.getCqiTableindex(); }
    public int getCsiCqiTableIndex() { return signal.getCsiCqiTableIndex(); }
    public String getCsiCqiReport() { return signal.getCsiCqiReport(); }
    public int getCellConnectionStatus() { return cellConnectionStatus; }
}
