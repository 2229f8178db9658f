package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * One SIM slot: its operator (SP, MCC, MNC), slot, subscription, state and the services it serves.
 * MCC and MNC are always numeric strings (the default error code when unknown).
 */
@SuppressLint({"MissingPermission", "NewApi"})
class TU_SIM_Config {
    private static final String TAG = "TU_SIM_Config";

    private String sp = T_StaticDefaultValues.getDefaultErrorCodeString();
    private String mcc = T_StaticDefaultValues.getDefaultErrorCodeString();
    private String mnc = T_StaticDefaultValues.getDefaultErrorCodeString();
    private int slotID = T_StaticDefaultValues.getDefaultErrorCode();
    private int subId = T_StaticDefaultValues.getDefaultErrorCode();
    private int simState = T_StaticDefaultValues.getDefaultErrorCode();
    private int simServiceType = T_StaticDefaultValues.getDefaultErrorCode();
    private int carrierId = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private String groupIdLevel1 = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int specificCarrierId = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private String specificCarrierName = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

    /** An unknown SIM, when the telephony service could not be read. */
    TU_SIM_Config() {
    }

    /** A placeholder for an absent or unscanned slot. */
    TU_SIM_Config(int simState, int slotID) {
        this.simState = simState;
        this.slotID = slotID;
    }

    /** A SIM read from the system properties (before API 22). */
    TU_SIM_Config(String sp, String mcc, String mnc, int slotID, int simState, int simServiceType) {
        this.sp = sp;
        this.mcc = numericOrError(mcc);
        this.mnc = numericOrError(mnc);
        this.slotID = slotID;
        this.simState = simState;
        this.simServiceType = simServiceType;
    }

    /** API 22-27. */
    TU_SIM_Config(Context context, TelephonyManager telephonyManager, SubscriptionInfo subscriptionInfo,
                  int slotID, int subId, int simState, int simServiceType, boolean hasReadPhoneState) {
        this(context, hasReadPhoneState, telephonyManager, subscriptionInfo, slotID, subId, simState, simServiceType);
    }

    /** API 28+. A simState equal to the not-performed code is read from the slot. */
    TU_SIM_Config(Context context, boolean hasReadPhoneState, TelephonyManager telephonyManager,
                  SubscriptionInfo subscriptionInfo, int slotID, int subId, int simState, int simServiceType) {
        this.slotID = slotID;
        this.subId = subId;
        this.simState = simState;
        this.simServiceType = simServiceType;
        readSIM(hasReadPhoneState, telephonyManager, subscriptionInfo);
    }

    /** The single SIM of the device. */
    TU_SIM_Config(Context context, boolean hasReadPhoneState) {
        this.slotID = 0;
        this.simServiceType = 7; // SMS, voice and data
        try {
            TelephonyManager telephonyManager = TUTelephonyManager.getInstance().getTelephonyManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.subId = SubscriptionManager.getDefaultDataSubscriptionId();
            }
            this.simState = telephonyManager.getSimState();
            readSIM(hasReadPhoneState, telephonyManager, null);
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not read the SIM", e);
        }
    }

    private void readSIM(boolean hasReadPhoneState, TelephonyManager telephonyManager, SubscriptionInfo info) {
        final int api = Build.VERSION.SDK_INT;
        try {
            TelephonyManager tm = telephonyManager;
            if (api >= Build.VERSION_CODES.N && subId >= 0 && subId != Integer.MAX_VALUE) {
                tm = telephonyManager.createForSubscriptionId(subId);
            }
            if (simState == T_StaticDefaultValues.getDefaultTestNotPerformedCode()) {
                simState = (api >= Build.VERSION_CODES.O && slotID >= 0) ? tm.getSimState(slotID) : tm.getSimState();
            }
            if (info != null) {
                mcc = numericOrError(api >= Build.VERSION_CODES.Q ? info.getMccString() : String.valueOf(info.getMcc()));
                mnc = numericOrError(api >= Build.VERSION_CODES.Q ? info.getMncString() : String.format(Locale.ENGLISH, "%02d", info.getMnc()));
                sp = info.getCarrierName() == null ? sp : info.getCarrierName().toString();
            } else {
                final String operator = tm.getSimOperator();
                if (operator != null && operator.length() >= 5) {
                    mcc = numericOrError(operator.substring(0, 3));
                    mnc = numericOrError(operator.substring(3));
                }
                sp = tm.getSimOperatorName() == null ? sp : tm.getSimOperatorName();
            }
            if (api >= Build.VERSION_CODES.P) {
                carrierId = tm.getSimCarrierId();
            }
            if (api >= Build.VERSION_CODES.Q) {
                specificCarrierId = tm.getSimSpecificCarrierId();
                final CharSequence name = tm.getSimSpecificCarrierIdName();
                specificCarrierName = name == null ? specificCarrierName : name.toString();
            }
            if (hasReadPhoneState) {
                final String gid1 = tm.getGroupIdLevel1();
                groupIdLevel1 = gid1 == null ? T_StaticDefaultValues.getDefaultErrorCodeString() : gid1;
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not read the SIM of slot " + slotID, e);
        }
    }

    private static String numericOrError(String value) {
        if (value == null || !value.matches("\\d{2,3}")) {
            return T_StaticDefaultValues.getDefaultErrorCodeString();
        }
        return value;
    }

    /** Calls a no-argument int method by reflection; -1 on failure. */
    static int getIntReflection(Class<?> targetClass, String method, Object target) {
        try {
            Method m = targetClass.getMethod(method);
            return (Integer) m.invoke(target);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Calls {@code method(slot)} of the TelephonyManager by reflection; null on failure. */
    static String getOutput(TelephonyManager telephonyManager, String method, int slot) {
        try {
            Method m = telephonyManager.getClass().getMethod(method, int.class);
            Object result = m.invoke(telephonyManager, slot);
            return result == null ? null : result.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The SIM is ready, or it shows a valid operator. */
    boolean isActiveState() {
        return simState == TelephonyManager.SIM_STATE_READY
                || (!mcc.equals(T_StaticDefaultValues.getDefaultErrorCodeString())
                && !mnc.equals(T_StaticDefaultValues.getDefaultErrorCodeString()));
    }

    /** [slot,subId,mcc,mnc,sp,simState,serviceType,carrierId,gid1,specificCarrierId,specificCarrierName] */
    String toArrayString() {
        return "[" + slotID + "," + subId + "," + mcc + "," + mnc + "," + sp + "," + simState + ","
                + simServiceType + "," + carrierId + "," + groupIdLevel1 + "," + specificCarrierId + ","
                + specificCarrierName + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TU_SIM_Config)) {
            return false;
        }
        TU_SIM_Config other = (TU_SIM_Config) o;
        return slotID == other.slotID && subId == other.subId && mcc.equals(other.mcc) && mnc.equals(other.mnc);
    }

    @Override
    public int hashCode() {
        return ((slotID * 31 + subId) * 31 + mcc.hashCode()) * 31 + mnc.hashCode();
    }

    String getSp() {
        return sp;
    }

    String getMcc() {
        return mcc;
    }

    String getMnc() {
        return mnc;
    }

    int getSlotID() {
        return slotID;
    }

    int getSubId() {
        return subId;
    }

    int getSimState() {
        return simState;
    }

    int getSimServiceType() {
        return simServiceType;
    }

    int getCarrierId() {
        return carrierId;
    }

    String getGroupIdLevel1() {
        return groupIdLevel1;
    }

    int getSpecificCarrierId() {
        return specificCarrierId;
    }

    String getSpecificCarrierName() {
        return specificCarrierName;
    }
}
