/*
 * Reads Android system properties through reflection on android.os.SystemProperties and turns the
 * raw strings into per-SIM values: SIM state codes, SIM and network MCC/MNC, operator names and
 * network type numbers. Dual-SIM data comes in one of two layouts: one property whose value holds
 * both slots separated by a comma, or a base key for slot 1 plus the same key with "2" appended
 * for slot 2. The returnsArray flag taken by most readers picks the layout, and
 * arePhonePropertiesStoredInArray detects it from the SIM state property. The state array from
 * getSimState feeds the SIM MCC/MNC and provider readers, which use it to place a comma-free value
 * in the one present slot. Two static fields cache detection results, with -1 meaning not yet
 * computed.
 */
package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class responsible for retrieving information from phone properties.
 */
@SuppressWarnings("WeakerAccess")
final class TUPhoneProperty {

    private static final String TAG = "TUPhoneProperty";

    /**
     * Values stored in propertyType by arePhonePropertiesStoredInArray; ARRAY_PROPERTY means the
     * comma-separated layout.
     */
    private static final int SPLIT_PROPERTY = 1;
    private static final int ARRAY_PROPERTY = 0;
    /**
     * Values stored in simSlotCountPreApi22 by isMultiSIMPreAPi22.
     */
    private static final int MULTI_SIM_PRE_API_22 = 1;
    private static final int SINGLE_SIM_PRE_API_22 = 0;
    private static final String ABSENT = "ABSENT";
    private static final String PIN_REQUIRED = "PIN_REQUIRED";
    private static final String PUK_REQUIRED = "PUK_REQUIRED";
    private static final String NETWORK_LOCKED = "NETWORK_LOCKED";
    private static final String READY = "READY";
    private static final String LOADED = "LOADED";
    private static final String NOT_READY = "NOT_READY";
    private static final String UNKNOWN = "UNKNOWN";
    private static final String NET_DNS = "net.dns";

    /**
     * Stays -1 until arePhonePropertiesStoredInArray reads the property without an exception, then
     * holds ARRAY_PROPERTY or SPLIT_PROPERTY for the life of the process.
     */
    private static int propertyType = -1;
    /**
     * Stays -1 until isMultiSIMPreAPi22 completes without an exception; a failed read leaves it at
     * -1, so the next call checks again.
     */
    private static int simSlotCountPreApi22 = -1;

    private static final String MULTI_SIM_CONFIG = "persist.radio.multisim.config";
    private static final String GEMINI_SIM_NUM = "persist.gemini.sim_num";
    private static final String PHONE_TYPE_2 = "gsm.current.phone-type2";
    private static final String SIM_COUNT_AOSP = "ro.telephony.sim.count";
    private static final String SIM_COUNT_QLC1 = "ro.multisim.simslotcount";
    private static final String SIM_COUNT_QLC2 = "ro.hw.dualsim";
    private static final String GSM_SIM_STATE = "gsm.sim.state";
    public static final String DATA_SIM_PREFERENCE = "persist.sys.dataprefer.simid";

    private static final String SIM_MCC_MNC = "gsm.sim.operator.numeric";
    private static final String NETWORK_MCC_MNC = "gsm.operator.numeric";
    private static final String SIM_SERVICE_PROVIDER = "gsm.sim.operator.alpha";
    private static final String NETWORK_SERVICE_PROVIDER = "gsm.operator.alpha";
    private static final String NETWORK_TYPE = "gsm.network.type";

    public TUPhoneProperty() {
    }

    /**
     * Checks several system properties, read via Reflection, that indicate a device with
     * multiple SIM slots. If one of the properties returns a positive result, the device is
     * assumed to have more than 1 SIM card slot. The result is cached.
     *
     * @return {@code true} if one of such properties indicating a multi-SIM devices is found,
     * {@code false} otherwise.
     */
    public static boolean isMultiSIMPreAPi22() {
        // A cached result returns without touching the system properties.
        if (simSlotCountPreApi22 == MULTI_SIM_PRE_API_22) {
            return true;
        } else if (simSlotCountPreApi22 == SINGLE_SIM_PRE_API_22) {
            return false;
        } else {
            try {
                // The checks short-circuit, so the first match stops further reads. An unset
                // property reads as an empty string, so the two !equals("") checks pass whenever
                // those keys hold any value at all.
                if (getSystemProperties(SIM_COUNT_QLC1).equals("2") ||
                        getSystemProperties(SIM_COUNT_AOSP).equals("2") ||
                        !getSystemProperties(MULTI_SIM_CONFIG).equals("") ||
                        getSystemProperties(GEMINI_SIM_NUM).equals("2") ||
                        getSystemProperties(GSM_SIM_STATE).contains(",") ||
                        getSystemProperties(SIM_COUNT_QLC2).equals("true") ||
                        !getSystemProperties(PHONE_TYPE_2).equals("")) {

                    simSlotCountPreApi22 = MULTI_SIM_PRE_API_22;
                    return true;
                }
            } catch (final Exception e) {
                // The failure result of false is not cached, unlike the normal outcomes below.
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG,
                        "Error trying to define pre API22 multi SIM phone.", e);
                return false;
            }
            // Reached only when none of the seven checks matched.
            simSlotCountPreApi22 = SINGLE_SIM_PRE_API_22;
            return false;
        }

    }

    /**
     * Reads a system property by calling android.os.SystemProperties via Reflection.
     */
    public static String getSystemProperties(final String key)
            throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        final String methodName = "get";
        // The class and method are looked up again on every call; nothing is cached here.
        @SuppressLint("PrivateApi") final Class systemPropertiesClass = Class
                .forName("android.os.SystemProperties");
        final Method get = systemPropertiesClass.getMethod(methodName, String.class);
        final Object[] params = {key};
        Object value;
        if (get != null) {
            // SystemProperties.get is static, so the target passed to invoke is ignored and the
            // key is the only argument that matters.
            value = get.invoke(systemPropertiesClass, params);
            if (value != null) {
                return value.toString();
            }
        }
        // A null result becomes an empty string, the same value an unset property gives.
        return "";
    }

    /**
     * Some phones store information about SIM mccmnc in other attributes or in an Array
     * format instead of just a String. This method goes through these possible combinations
     * in order to return it.
     * <p>
     * Stored in indexes: [0] = MCC SIM1, [1] = MNC SIM1, [2] = MCC SIM2, [3] = MNC SIM2.
     */
    public static String[] getSIMMCCandMNCFromProperties(final boolean returnsArray,
                                                         final int[] simState) {

        // Each of the four entries starts at the default error code and keeps it unless a valid
        // value is parsed for that slot.
        String mccSim1 = T_StaticDefaultValues.getDefaultErrorCodeString();
        String mncSim1 = T_StaticDefaultValues.getDefaultErrorCodeString();
        String mccSim2 = T_StaticDefaultValues.getDefaultErrorCodeString();
        String mncSim2 = T_StaticDefaultValues.getDefaultErrorCodeString();

        try {
            String simMccMnc1 = null;
            String simMccMnc2 = null;
            String simMccMnc = getSystemProperties(SIM_MCC_MNC);
            if (returnsArray) {
                // For example "310260,23415" gives slot 1 "310260" and slot 2 "23415"; any split
                // that does not yield exactly two parts leaves both slots null.
                if (simMccMnc.contains(",")) {
                    final String[] temp = simMccMnc.split(",");
                    if (temp.length == 2) {
                        simMccMnc1 = temp[0];
                        simMccMnc2 = temp[1];
                    }
                } else {
                    // State 1 means the SIM is absent.
                    if (simState[0] != 1 && simState[1] == 1) {
                        // A comma-free value is given to a slot only when the other slot is absent
                        // and this one is not; if both or neither are absent, neither slot gets
                        // it. simState must therefore hold at least two entries.
                        simMccMnc1 = simMccMnc;
                    }
                    if (simState[0] == 1 && simState[1] != 1) {
                        simMccMnc2 = simMccMnc;
                    }
                }
            } else {
                simMccMnc1 = simMccMnc;
                // Slot 2 is read from the same key with "2" appended, i.e.
                // "gsm.sim.operator.numeric2".
                simMccMnc2 = getSystemProperties(SIM_MCC_MNC + String.valueOf(2));
            }

            // Only 4 to 6 characters are accepted: the first three are the MCC, the rest the MNC.
            // For example "310260" gives "310" and "260", and "2341" gives "234" and "1".
            if (simMccMnc1 != null && simMccMnc1.length() > 3 && simMccMnc1.length() < 7 &&
                    !simMccMnc1.contains(",")) {
                mccSim1 = simMccMnc1.substring(0, 3);
                mncSim1 = simMccMnc1.substring(3);
            }
            if (simMccMnc2 != null && simMccMnc2.length() > 3 && simMccMnc2.length() < 7 &&
                    !simMccMnc2.contains(",")) {
                mccSim2 = simMccMnc2.substring(0, 3);
                mncSim2 = simMccMnc2.substring(3);
            }
        } catch (final Exception e) {
            // Any entry not yet filled when the exception hits keeps the default error code.
            TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "Exception in get properties #1", e);
        }

        return new String[]{mccSim1, mncSim1, mccSim2, mncSim2};
    }

    /**
     * Reads the DNS server property with the given number, or returns null on failure.
     */
    public static String getDNSProperty(final int dnsNum) {
        try {
            // For example dnsNum 2 reads the key "net.dns2".
            return getSystemProperties(NET_DNS + dnsNum);
        } catch (final Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "Exception in get properties #6", e);
        }
        // Null signals a failed read, whereas an unset key returns an empty string.
        return null;
    }

    /**
     * Some phones store information about SIM Service Provider in other attributes or in an
     * Array format instead of just a String. This method goes through these possible
     * combinations in order to return it.
     */
    public static String[] getSIMServiceProviderFromProperties(final boolean returnsArray,
                                                               final int[] simState) {

        // Both entries start at the default error code and fall back to it below whenever the
        // parsed value is empty.
        String sim1 = T_StaticDefaultValues.getDefaultErrorCodeString();
        String sim2 = T_StaticDefaultValues.getDefaultErrorCodeString();

        try {
            final String simSP = getSystemProperties(SIM_SERVICE_PROVIDER);
            if (returnsArray) {
                if (simSP.contains(",")) {
                    final String[] sims = simSP.split(",");
                    if (sims.length == 2) {
                        // Stored in indexes: [0] = SIM1, [1] = SIM2.
                        sim1 = sims[0];
                        sim2 = sims[1];
                    } else if (sims.length == 1) {
                        // A value like "Carrier," splits into one element because split drops
                        // trailing empty strings; the substring removes the trailing comma, giving
                        // "Carrier".
                        sim1 = simSP.substring(0, simSP.length() - 1);
                    }
                } else {
                    // State 1 means the SIM is absent.
                    if (simState[0] != 1 && simState[1] == 1) {
                        // The same placement rule as the SIM MCC/MNC reader: only the non-absent
                        // slot receives a comma-free value.
                        sim1 = simSP;
                    }
                    if (simState[0] == 1 && simState[1] != 1) {
                        sim2 = simSP;
                    }
                }
            } else {
                sim1 = simSP;
                // Slot 2 is read from the key with "2" appended directly,
                // "gsm.sim.operator.alpha2".
                sim2 = getSystemProperties(SIM_SERVICE_PROVIDER + String.valueOf(2));
            }
            // Empty strings, such as an unset slot-2 key, are turned into the default error code
            // so callers never receive "".
            if (sim1.equals("")) {
                sim1 = T_StaticDefaultValues.getDefaultErrorCodeString();
            }
            if (sim2.equals("")) {
                sim2 = T_StaticDefaultValues.getDefaultErrorCodeString();
            }
        } catch (final Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "Exception in get properties #2", e);
        }
        return new String[]{sim1, sim2};
    }

    /**
     * Some phones store information about Network Service Provider in other attributes or in
     * an Array format instead of just a String. This method goes through these possible
     * combinations in order to return it.
     */
    public static String getNetworkServiceProviderFromProperties(final int slotPosition,
                                                                 final boolean returnsArray) {
        String networkSP1 = T_StaticDefaultValues.getDefaultErrorCodeString();
        String networkSP2 = T_StaticDefaultValues.getDefaultErrorCodeString();
        if (slotPosition < 0) {
            // A negative slot returns the default without reading any property.
            return networkSP1;
        }
        try {
            final String networkSPSingle = getSystemProperties(NETWORK_SERVICE_PROVIDER);
            if (returnsArray) {
                if (networkSPSingle.contains(",")) {
                    final String[] networkSPList = networkSPSingle.split(",");
                    if (networkSPList.length == 2) {
                        networkSP1 = networkSPList[0];
                        networkSP2 = networkSPList[1];
                    }
                } else {
                    networkSP1 = networkSPSingle;
                    // In the array layout without a comma, slot 2 comes from a key with a dot
                    // before the number, "gsm.operator.alpha.2", unlike the split layout below,
                    // which uses "gsm.operator.alpha2".
                    networkSP2 = getSystemProperties(NETWORK_SERVICE_PROVIDER + "." + String.valueOf(2));
                }
            } else {
                networkSP1 = networkSPSingle;
                networkSP2 = getSystemProperties(NETWORK_SERVICE_PROVIDER + String.valueOf(2));
            }
            if (networkSP1.equals("")) {
                networkSP1 = T_StaticDefaultValues.getDefaultErrorCodeString();
            }
            if (networkSP2.equals("")) {
                networkSP2 = T_StaticDefaultValues.getDefaultErrorCodeString();
            }
        } catch (final Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "Exception in get properties #3", e);
        }
        // Both slots are always read; slot 0 returns the first value and every other slot number
        // returns the second.
        if (slotPosition == 0) {
            return networkSP1;
        } else {
            return networkSP2;
        }
    }

    /**
     * Some phones store information about Network Type in other attributes or in an Array
     * format instead of just a String. This method goes through these possible combinations
     * in order to return it.
     */
    public static int getNetworkTypeFromProperties(final int slotPosition,
                                                   final boolean returnsArray) {
        if (slotPosition < 0) {
            // A negative slot yields 0, the same value used for an unknown network type.
            return 0;
        }
        int networkType = 0;
        try {

            final String networkTypeSlot = getSystemProperties(NETWORK_TYPE);
            if (returnsArray) {
                // In the array layout a comma-free value is not parsed, so the result stays 0.
                if (networkTypeSlot.contains(",")) {
                    final String[] networkTypes = networkTypeSlot.split(",");
                    if (networkTypes.length == 2) {
                        // Only the part before a colon is translated. For example "LTE:CA,GSM" at
                        // slot 0 gives "LTE", which maps to 13. A slot of 2 or more indexes past
                        // the two entries, and the resulting exception is caught below, leaving 0.
                        if (networkTypes[slotPosition].contains(":")) {
                            networkType = translateNetworkTypeProperty(networkTypes[slotPosition]
                                    .split(":")[0]);
                        } else {
                            networkType = translateNetworkTypeProperty(networkTypes[slotPosition]);
                        }
                    }
                }
            } else {
                String tempType = networkTypeSlot;
                // Any non-zero slot reads "gsm.network.type2" instead of the base key.
                if (slotPosition != 0) {
                    tempType = getSystemProperties(NETWORK_TYPE + String.valueOf(2));
                }
                if (tempType.contains(":")) {
                    networkType = translateNetworkTypeProperty(tempType.split(":")[0]);
                } else {
                    networkType = translateNetworkTypeProperty(tempType);
                }
            }
        } catch (final Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "Exception in get properties #4", e);
        }
        return networkType;
    }

    /**
     * Some phones store information about Network MCC/MNC in other attributes or in an Array
     * format instead of just a String. This method goes through these possible combinations
     * in order to return it.
     * <p>
     * Stored in indexes: [0] = MCC, [1] = MNC.
     */
    public static String[] getNetworkMCCMNCFromProperties(final TU_SIM_Config config,
                                                          final boolean returnsArray) {
        String mcc = T_StaticDefaultValues.getDefaultErrorCodeString();
        String mnc = T_StaticDefaultValues.getDefaultErrorCodeString();
        // A negative slot ID returns both defaults without reading any property.
        if (config.getSlotID() < 0) {
            return new String[]{mcc, mnc};
        }
        try {
            String networkMccMnc = getSystemProperties(NETWORK_MCC_MNC);
            if (returnsArray) {
                if (networkMccMnc.contains(",")) {
                    final String[] networkMccMncList = networkMccMnc.split(",");
                    // A slot beyond the list becomes an empty string, which the length check below
                    // turns into the defaults. In the array layout without a comma, the whole
                    // value is used for every slot.
                    if (networkMccMncList.length >= config.getSlotID() + 1) {
                        networkMccMnc = networkMccMncList[config.getSlotID()];
                    } else {
                        networkMccMnc = "";
                    }
                }
            } else {
                if (config.getSlotID() != 0) {
                    networkMccMnc = getSystemProperties(NETWORK_MCC_MNC + String.valueOf(2));
                }
            }
            // Values shorter than four characters, or the literal text "null", leave both
            // defaults.
            if (networkMccMnc == null || networkMccMnc.length() < 4 || networkMccMnc.equals("null")) {
                return new String[]{mcc, mnc};
            }
            final String networkMcc = networkMccMnc.substring(0, 3);
            final String networkMnc = networkMccMnc.substring(3);
            // The network pair is kept when its MCC differs from the configured SIM's MCC, or when
            // both MCC and MNC match; it is dropped only when the MCC matches and the MNC differs.
            // With config "310"/"260": "310410" is dropped, "310260" is kept and "234150" is kept.
            if (!networkMcc.equals(config.getMcc()) ||
                    networkMcc.equals(config.getMcc()) &&
                            networkMnc.equals(config.getMnc())) {
                mcc = networkMcc;
                mnc = networkMnc;
            }
        } catch (final Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "Exception in get properties #5", e);
        }
        return new String[]{mcc, mnc};
    }

    /**
     * Translates a SIM state property value to its state number.
     */
    private static int getStateInt(final String sim) {
        // Matching is case-insensitive and by substring, and the first match wins: ABSENT 1,
        // PIN_REQUIRED 2, PUK_REQUIRED 3, NETWORK_LOCKED 4, NOT_READY 6, READY or LOADED 5.
        if (sim.toUpperCase().contains(ABSENT)) {
            return 1;
        } else if (sim.toUpperCase().contains(PIN_REQUIRED)) {
            return 2;
        } else if (sim.toUpperCase().contains(PUK_REQUIRED)) {
            return 3;
        } else if (sim.toUpperCase().contains(NETWORK_LOCKED)) {
            return 4;
        } else if (sim.toUpperCase().contains(NOT_READY)) {
            // Checked before READY, which it contains.
            return 6;
        } else if (sim.toUpperCase().contains(READY)) {
            return 5;
        } else if (sim.toUpperCase().contains(LOADED)) {
            return 5;
        }
        // Any other text, including an empty string, maps to 0.
        return 0;
    }

    /**
     * Retrieve SIM State.
     */
    public static int[] getSimState(final boolean returnsArray) {

        int sim1 = 0;
        int sim2 = 0;
        try {
            final String simStates = getSystemProperties(GSM_SIM_STATE);
            if (returnsArray) {
                // For example "ABSENT,READY" gives {1, 5}; anything that does not split into
                // exactly two parts, even a single "READY", leaves {0, 0}.
                final String[] simStateList = simStates.split(",");
                if (simStateList.length == 2) {
                    sim1 = getStateInt(simStateList[0]);
                    sim2 = getStateInt(simStateList[1]);
                }
            } else {
                sim1 = getStateInt(simStates);
                final String secondSimProperty = String.valueOf(2);
                // Slot 2 comes from "gsm.sim.state2".
                sim2 = getStateInt(getSystemProperties(GSM_SIM_STATE + secondSimProperty));
            }
        } catch (final Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error trying to getSimState.", e);
        }
        return new int[]{sim1, sim2};
    }

    /**
     * Translates a network type property value to the matching TelephonyManager network type
     * number, or 0 if it is unknown.
     */
    private static int translateNetworkTypeProperty(String networkTypeProperty) {
        // Upper-casing lets values such as "lte" or "Edge" match the cases below.
        final String value = networkTypeProperty.toUpperCase();
        // These values are only recognised from API 25 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Below API 25 this switch is skipped, so these strings fall through to the second
            // switch and return 0.
            switch (value) {
                case "LTE_CA":
                    return 19;
                case "TD_SCDMA":
                    return 17;
                case "NR":
                case "NR_SA":
                    return 20;
                case "GSM":
                    return 16;
                case "IWLAN":
                    return 18;
                default:
                    break;
            }
        }
        // Several spellings share one number, for example "EVDO_A" and "EVDO-REV.A" both give 6,
        // and "1XRTT" and "XRTT" both give 7.
        switch (value) {
            case "1XRTT":
                return 7;
            case "GPRS":
                return 1;
            case "EDGE":
                return 2;
            case "UMTS":
                return 3;
            case "CDMA":
                return 4;
            case "EVDO_0":
            case "EVDO-REV.0":
                return 5;
            case "EVDO_A":
            case "EVDO-REV.A":
                return 6;
            case "EVDO_B":
            case "EVDO-REV.B":
                return 12;
            case "EHRPD":
                return 14;
            case "HSDPA":
                return 8;
            case "HSUPA":
                return 9;
            case "XRTT":
                return 7;
            case "LTE":
                return 13;
            case "HSPA":
                return 10;
            case "HSPAP":        //HSPA+
                return 15;
            case "IDEN":
                return 11;
            case "CDMA-IS95A":
            case "CDMA-IS95B":
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Decides the layout from whether the SIM state property contains a comma, and caches the
     * answer in propertyType.
     */
    public static boolean arePhonePropertiesStoredInArray() {
        if (propertyType == ARRAY_PROPERTY) {
            return true;
        } else if (propertyType == SPLIT_PROPERTY) {
            return false;
        } else {
            try {
                if (getSystemProperties(GSM_SIM_STATE).contains(",")) {
                    propertyType = ARRAY_PROPERTY;
                    return true;
                }
                propertyType = SPLIT_PROPERTY;
                return false;
            } catch (final Exception ex) {
                // An exception returns true without caching, so the next call checks again.
                return true;
            }
        }
    }
}
