/*
 * Builds a snapshot of the device's SIM slots: how many slots exist, which entry carries mobile
 * data, how many SIMs look active, and a bracketed string describing every slot. The constructor
 * gets a TelephonyManager from TUTelephonyManager and, when a phone radio is present, calls
 * refreshSIMConfiguration. That method picks a path by API level. API 21 and lower reads system
 * properties. API 22 and up first calls setSlotCount; one slot gives a single default entry, and
 * two or more slots read the default data, voice and SMS preferences before handing off to
 * retrieveMultiSIMForAPI22to27 or retrieveSIMConfigForAPI28. Those paths read the slot and
 * subscription fields that getDefaultDataVoiceSmsPref writes, so it must run first. Each path then
 * fills dataSIM, activeSimCount and allSIM, which the getters return.
 */
package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Class that keep information about SIM Cards, requires android.permission.READ_PHONE_STATE
 * in order to find out SIM states for Dual SIM.
 */
@SuppressLint("InlinedApi")
class TUSimManager {

    /**
     * Read once when the class loads; every version branch below compares against this value.
     */
    private static final int PHONE_API = Build.VERSION.SDK_INT;

    private static final String TAG = "TUSimManager";

    /**
     * -1 marks an unknown subscription id, and in the API 28 path an unknown slot index.
     */
    private static final int NOT_A_SIM_SLOT = -1;
    /**
     * Each service is a separate bit so getSIMServiceType can OR them together; the combined value
     * 7 is 1 | 2 | 4.
     */
    private static final int SIM_SERVICE_UNKNOWN = 0;
    private static final int SIM_SERVICE_VOICE = 1;
    private static final int SIM_SERVICE_SMS = 2;
    private static final int SIM_SERVICE_DATA = 4;
    private static final int SIM_SERVICE_SMS_VOICE_DATA = 7;

    /**
     * Holds the error code until setSlotCount or a pre-API-22 branch sets it; getAllSIM and
     * getSIMServiceType treat that code as an unknown configuration.
     */
    private int slotCount = T_StaticDefaultValues.getDefaultErrorCode();
    /**
     * These three slot indexes are written only by getDefaultDataVoiceSmsPref on API 27 and lower,
     * and by retrieveMultiSIMForAPI17to21.
     */
    private int dataSIMSlot = 0;
    private int voiceSIMSlot = 0;
    private int smsSIMSlot = 0;
    /**
     * Subscription ids are filled by getDefaultDataVoiceSmsPref on API 24 and up; until then -1
     * means no subscription is known.
     */
    private int dataSIMSubId = NOT_A_SIM_SLOT;
    private int voiceSIMSubId = NOT_A_SIM_SLOT;
    private int smsSIMSubId = NOT_A_SIM_SLOT;
    /**
     * SDK greater than 21, so true from API 22 on.
     */
    private boolean isAPI22OrHigher = PHONE_API > Build.VERSION_CODES.LOLLIPOP;
    /**
     * Re-read on every refresh, and cleared when the active subscription list cannot be read.
     */
    private boolean hasReadPhoneStatePermission = false;
    /**
     * Each refresh path replaces this entry; a failed refresh resets it to a default
     * TU_SIM_Config.
     */
    private TU_SIM_Config dataSIM = new TU_SIM_Config();
    /**
     * Stays null until setAllSIMInformation runs; getAllSIM returns the empty-array string while
     * it is null.
     */
    private String allSIM = null;
    private Context context = null;

    /**
     * Reset to 0 at the start of each refresh and incremented once per SIM judged active.
     */
    private int activeSimCount = 0;

    /**
     * Constructor for TUSIMManager class.
     *
     * @param context Access to app-specific resources
     */
    public TUSimManager(Context context) {
        // Stored before the refresh because refreshSIMConfiguration uses the context for the
        // permission check and for the subscription service.
        this.context = context;

        TelephonyManager telephonyManager = null;

        // A failed lookup leaves telephonyManager null, which hasPhoneRadio treats as a device
        // without a radio.
        try {
            telephonyManager =
                    TUTelephonyManager.getInstance().getTelephonyManager();
        } catch (TUTelephonyManagerException ignored) {
        }

        if (hasPhoneRadio(telephonyManager)) {
            refreshSIMConfiguration(telephonyManager);
        } else {
            // Zero separates a radio-less device from the error code; allSIM is still null here,
            // so getAllSIM returns the empty-array string.
            slotCount = 0;
        }
    }

    /**
     * Get Default Data, Voice and SMS preference for SIMs
     * On Dual SIM there is possibility to set different SIMs for different purposes
     * This method will retrieve information for which SIM is set to be used
     *
     * @param subscriptionManagerClass Class which is using for retrieving info from SubscriptionManager
     * @param subscriptionManager      Manager which manage all subscription from phone
     */
    private void getDefaultDataVoiceSmsPref(Class subscriptionManagerClass, SubscriptionManager subscriptionManager) {
        // Subscription ids are only read above API 23; on older levels the id fields keep their
        // current values.
        if (PHONE_API > Build.VERSION_CODES.M) {
            // The active data subscription is queried only above API 29; on lower levels the
            // fallback below decides the data id.
            if (PHONE_API > Build.VERSION_CODES.Q) {
                dataSIMSubId = SubscriptionManager.getActiveDataSubscriptionId();
            }
            // A negative id or Integer.MAX_VALUE counts as no answer. On API 24 to 29,
            // dataSIMSubId still holds the -1 set by refreshSIMConfiguration, so the default data
            // subscription is always used there.
            if (dataSIMSubId < 0 || dataSIMSubId == Integer.MAX_VALUE) {
                dataSIMSubId = SubscriptionManager.getDefaultDataSubscriptionId();
            }
            voiceSIMSubId = SubscriptionManager.getDefaultVoiceSubscriptionId();
            smsSIMSubId = SubscriptionManager.getDefaultSmsSubscriptionId();
        }
        // Slot (phone id) preferences are read only on API 27 and lower; above that the slot
        // fields keep their current values.
        if (PHONE_API <= Build.VERSION_CODES.O_MR1) {
            // refreshSIMConfiguration passes SubscriptionManager.class and a live manager, so API
            // 22 to 27 always takes the reflective branch. On API 21 a class loaded by name is
            // passed with a null manager.
            if (subscriptionManagerClass != null && PHONE_API >= Build.VERSION_CODES.LOLLIPOP) {
                dataSIMSlot = TU_SIM_Config.getIntReflection(
                        subscriptionManagerClass, "getDefaultDataPhoneId", subscriptionManager);
                voiceSIMSlot = TU_SIM_Config.getIntReflection(
                        subscriptionManagerClass, "getDefaultVoicePhoneId", subscriptionManager);
                smsSIMSlot = TU_SIM_Config.getIntReflection(
                        subscriptionManagerClass, "getDefaultSmsPhoneId", subscriptionManager);
            } else {
                // Without the class, only the data slot comes from a system property; voice and
                // SMS slots keep the -1 the caller set. An empty value or a parse failure gives
                // -1.
                try {
                    String simId = TUPhoneProperty.getSystemProperties("persist.sys.dataprefer.simid");
                    if (simId.equals("")) {
                        dataSIMSlot = -1;
                    } else {
                        dataSIMSlot = Integer.parseInt(simId);
                    }
                } catch (Exception e) {
                    dataSIMSlot = -1;
                }
            }
        }
    }

    /**
     * Combination of SIM_SERVICE_* flags served by the given slot, or by the given
     * subscription when one is known.
     */
    private int getSIMServiceType(int phoneId, int subId, int dataSIMSlot, int voiceSIMSlot, int smsSIMSlot,
            int dataSIMSubId, int voiceSIMSubId, int smsSIMSubId) {

        // With the slot count still at the error code, no service can be assigned.
        if (slotCount == T_StaticDefaultValues.getDefaultErrorCode()) {
            return SIM_SERVICE_UNKNOWN;

        } else if (slotCount == 1) {
            return SIM_SERVICE_SMS_VOICE_DATA;

        } else if (subId == T_StaticDefaultValues.getDefaultTestNotPerformedCode()) {

            // Matching is by slot when the subscription id is the test-not-performed code. For
            // example, phoneId 1 with data slot 1, voice slot 0 and SMS slot 1 gives 4 | 2 = 6.
            int simType = SIM_SERVICE_UNKNOWN;

            if (phoneId == dataSIMSlot) {
                simType |= SIM_SERVICE_DATA;
            }

            if (phoneId == voiceSIMSlot) {
                simType |= SIM_SERVICE_VOICE;
            }

            if (phoneId == smsSIMSlot) {
                simType |= SIM_SERVICE_SMS;
            }

            return simType;

        } else {
            // Otherwise matching is by subscription id. For example, subId 3 that equals the data
            // and voice ids but not the SMS id gives 4 | 1 = 5.
            int simType = SIM_SERVICE_UNKNOWN;
            if (subId == dataSIMSubId) { simType |= SIM_SERVICE_DATA; }
            if (subId == voiceSIMSubId) { simType |= SIM_SERVICE_VOICE; }
            if (subId == smsSIMSubId) { simType |= SIM_SERVICE_SMS; }

            return simType;
        }
    }

    /**
     * The public getSimState(int) is used above API 25; older levels call it reflectively through
     * TU_SIM_Config.getOutput and parse the returned text. A non-numeric result makes parseInt
     * throw, and that reaches the catch in refreshSIMConfiguration.
     */
    private int getSimStateForSlot(TelephonyManager telephonyManager, int i) {
        int simState;
        if (PHONE_API > Build.VERSION_CODES.N_MR1) {
            simState = telephonyManager.getSimState(i);

        } else {
            String output = TU_SIM_Config.getOutput(telephonyManager, "getSimState", i);
            if (output != null) {
                simState = Integer.parseInt(output);
            } else {
                simState = TelephonyManager.SIM_STATE_UNKNOWN;
            }
        }
        return simState;
    }

    /**
     * Check if device contains Radio Telephony Modem
     *
     * @param telephonyManager Interface to get access to the telephony services of the phone
     * @return true if phone has SIM
     */
    private boolean hasPhoneRadio(TelephonyManager telephonyManager) {
        // A null manager, for example from a failed lookup in the constructor, counts as no radio.
        if (telephonyManager == null) {
            return  false;
        }
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Before API 22 multi SIM is in use only on few phones that don't share the same API level.
     * There is not general way to detect them so they are often in unified state for processing
     */
    private void retrieveMultiSIMForAPI17to21() {
        // All three slots start at -1, so a slot only gets services if getDefaultDataVoiceSmsPref
        // overwrites a value. activeSimCount is fixed at 2 whatever the SIM states are.
        voiceSIMSlot = -1;
        smsSIMSlot = -1;
        dataSIMSlot = -1;
        activeSimCount = 2;
        // The same layout flag goes to every TUPhoneProperty reader so the state, MCC/MNC and
        // provider arrays are parsed the same way.
        boolean arePhonePropertiesStoredInArray = TUPhoneProperty.arePhonePropertiesStoredInArray();
        int[] simState = TUPhoneProperty.getSimState(arePhonePropertiesStoredInArray);

        Class subscriptionManagerClass = null;
        // The SubscriptionManager class is looked up only on API 21; on 17 to 20 it stays null,
        // and getDefaultDataVoiceSmsPref then reads the data slot from a system property.
        if (PHONE_API == Build.VERSION_CODES.LOLLIPOP) {
            try {
                subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            } catch (Exception ignored) {
            }
        }
        getDefaultDataVoiceSmsPref(subscriptionManagerClass, null);

        // The MCC/MNC array holds slot 0 at indexes 0 and 1 and slot 1 at indexes 2 and 3,
        // matching the constructor arguments below; the provider array is indexed by slot.
        String[] simMCC_MNCSeparate = TUPhoneProperty.getSIMMCCandMNCFromProperties(arePhonePropertiesStoredInArray, simState);
        String[] serviceProviders = TUPhoneProperty.getSIMServiceProviderFromProperties(arePhonePropertiesStoredInArray, simState);

        ArrayList<TU_SIM_Config> simList = new ArrayList<>();
        // No subscription ids exist here, so the test-not-performed code makes getSIMServiceType
        // match by slot. slotCount is already 2, so the single-slot shortcut is not taken.
        simList.add(new TU_SIM_Config(
                serviceProviders[0],
                simMCC_MNCSeparate[0],
                simMCC_MNCSeparate[1],
                0,
                simState[0],
                getSIMServiceType(0,
                        T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                        dataSIMSlot,
                        voiceSIMSlot,
                        smsSIMSlot,
                        -1,
                        -1,
                        -1)
        ));
        simList.add(new TU_SIM_Config(
                serviceProviders[1],
                simMCC_MNCSeparate[2],
                simMCC_MNCSeparate[3],
                1,
                simState[1],
                getSIMServiceType(1,
                        T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                        dataSIMSlot,
                        voiceSIMSlot,
                        smsSIMSlot,
                        -1,
                        -1,
                        -1)
        ));

        // setDataSIM must run before setAllSIMInformation. It picks the entry whose slot equals
        // dataSIMSlot; with -1 no entry matches and dataSIM keeps its earlier value.
        setDataSIM(simList);
        setAllSIMInformation(simList);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void retrieveMultiSIMForAPI22to27(TelephonyManager telephonyManager, List<?> subscriptions) {

        ArrayList<TU_SIM_Config> simList = new ArrayList<>();

        if (telephonyManager != null) {

            // This is the fallback when permission is missing or no subscription is listed. One
            // entry is built per slot from 0 to slotCount - 1, without any SubscriptionInfo.
            if (!hasReadPhoneStatePermission || subscriptions == null || subscriptions.size() == 0) {
                for (int i = 0; i < slotCount; ++i) {
                    int simState = getSimStateForSlot(telephonyManager, i);
                    TU_SIM_Config tuSimObj;
                    // Only the slot equal to dataSIMSlot gets dataSIMSubId and becomes dataSIM;
                    // every other slot gets -1 as its subscription id. Service types match by slot
                    // in both cases.
                    if (i == dataSIMSlot) {
                        tuSimObj = new TU_SIM_Config(
                                context,
                                telephonyManager,
                                null,
                                i,
                                dataSIMSubId,
                                simState,
                                getSIMServiceType(i,
                                        T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                                        dataSIMSlot,
                                        voiceSIMSlot,
                                        smsSIMSlot,
                                        dataSIMSubId,
                                        voiceSIMSubId,
                                        smsSIMSubId),
                                hasReadPhoneStatePermission);
                        dataSIM = tuSimObj;
                        simList.add(tuSimObj);
                        // In this fallback a SIM counts as active by isActiveState; the
                        // subscription branch below uses the MNC instead.
                        if (tuSimObj.isActiveState()) {
                            ++activeSimCount;
                        }
                    } else {
                        tuSimObj = new TU_SIM_Config(
                                context,
                                telephonyManager,
                                null,
                                i,
                                -1,
                                simState,
                                getSIMServiceType(i,
                                        T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                                        dataSIMSlot,
                                        voiceSIMSlot,
                                        smsSIMSlot,
                                        dataSIMSubId,
                                        voiceSIMSubId,
                                        smsSIMSubId),
                                hasReadPhoneStatePermission);
                        simList.add(tuSimObj);
                        if (tuSimObj.isActiveState()) {
                            ++activeSimCount;
                        }
                    }
                }

            } else {
                // One entry per active subscription, with the SIM state read for that
                // subscription's slot index. A SIM counts as active when its MNC is 0 or more.
                for (SubscriptionInfo subscriptionInfo : (List<SubscriptionInfo>) subscriptions) {
                    int slotIndex = subscriptionInfo.getSimSlotIndex();
                    // If no subscription sits in dataSIMSlot, dataSIM keeps whatever it held
                    // before this refresh.
                    if (slotIndex == dataSIMSlot) {
                        TU_SIM_Config dataSIMObj = new TU_SIM_Config(
                                context,
                                telephonyManager,
                                subscriptionInfo,
                                slotIndex,
                                subscriptionInfo.getSubscriptionId(),
                                getSimStateForSlot(telephonyManager, slotIndex),
                                getSIMServiceType(
                                        slotIndex,
                                        T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                                        dataSIMSlot,
                                        voiceSIMSlot,
                                        smsSIMSlot,
                                        dataSIMSubId,
                                        voiceSIMSubId,
                                        smsSIMSubId),
                                hasReadPhoneStatePermission);
                        dataSIM = dataSIMObj;
                        simList.add(dataSIMObj);
                    } else {
                        simList.add(new TU_SIM_Config(
                                context,
                                telephonyManager,
                                subscriptionInfo,
                                slotIndex,
                                subscriptionInfo.getSubscriptionId(),
                                getSimStateForSlot(telephonyManager, slotIndex),
                                getSIMServiceType(
                                        slotIndex,
                                        T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                                        dataSIMSlot,
                                        voiceSIMSlot,
                                        smsSIMSlot,
                                        dataSIMSubId,
                                        voiceSIMSubId,
                                        smsSIMSubId),
                                hasReadPhoneStatePermission));
                    }

                    if (subscriptionInfo.getMnc() >= 0) {
                        activeSimCount++;
                    }
                }
            }

            // Pads the list up to slotCount. For example, with two slots and one subscription, one
            // placeholder is added, built from SIM_STATE_ABSENT and -1.
            for (int i = simList.size(); i < slotCount; ++i) {
                simList.add(new TU_SIM_Config(TelephonyManager.SIM_STATE_ABSENT, -1));
            }
        } else {
            // Without a TelephonyManager every slot gets a default entry, and so does dataSIM.
            dataSIM = new TU_SIM_Config();
            for (int i = 0; i < slotCount; ++i) {
                simList.add(new TU_SIM_Config());
            }
        }

        setAllSIMInformation(simList);
    }

    /**
     * @param telephonyManager Interface to get access to the telephony services of the phone
     * @param subscriptions    List of SubscriptionInfo objects representing active records in the SIM database.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private void retrieveSIMConfigForAPI28(TelephonyManager telephonyManager, List<?> subscriptions) {

        ArrayList<TU_SIM_Config> simList = new ArrayList<>();

        if (telephonyManager != null) {

            // Same fallback condition as the API 22 to 27 path, but here entries are built from
            // the default subscription ids instead of per slot.
            if (!hasReadPhoneStatePermission || subscriptions == null || subscriptions.size() == 0) {

                int dataSimSlotIndex = NOT_A_SIM_SLOT;
                int voiceSimSlotIndex = NOT_A_SIM_SLOT;
                int smsSimSlotIndex = NOT_A_SIM_SLOT;

                // If getSlotIndex is unavailable, all three indexes become the test-not-performed
                // code, and that value then goes to the constructors as a slot and to
                // getSIMServiceType as a phoneId.
                try {
                    dataSimSlotIndex = SubscriptionManager.getSlotIndex(dataSIMSubId);
                    voiceSimSlotIndex = SubscriptionManager.getSlotIndex(voiceSIMSubId);
                    smsSimSlotIndex = SubscriptionManager.getSlotIndex(smsSIMSubId);
                } catch (Exception | NoSuchMethodError ignored) {
                    // SubscriptionManager.getSlotIndex(int) is there from API 29
                    dataSimSlotIndex = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
                    voiceSimSlotIndex = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
                    smsSimSlotIndex = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
                }

                // The data entry is always first in the list. Its SIM state is passed as the
                // test-not-performed code, and its service type matches by subscription id because
                // a real subId is given.
                dataSIM = new TU_SIM_Config(
                        context,
                        hasReadPhoneStatePermission,
                        telephonyManager,
                        null,
                        dataSimSlotIndex,
                        dataSIMSubId,
                        T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                        getSIMServiceType(dataSimSlotIndex,
                                dataSIMSubId,
                                dataSIMSlot,
                                voiceSIMSlot,
                                smsSIMSlot,
                                dataSIMSubId,
                                voiceSIMSubId,
                                smsSIMSubId)
                );

                simList.add(dataSIM);
                if (dataSIM.isActiveState()) {
                    ++activeSimCount;
                }

                // scannedObject holds the voice SIM and scannedSecondaryObject the SMS SIM; each
                // is built only when its id is known and differs from the ids already used.
                TU_SIM_Config scannedObject = null;
                TU_SIM_Config scannedSecondaryObject = null;

                // put the voice sim...
                if (voiceSIMSubId != -1 && dataSIMSubId != voiceSIMSubId) {
                    scannedObject = new TU_SIM_Config(
                            context,
                            hasReadPhoneStatePermission,
                            telephonyManager,
                            null,
                            voiceSimSlotIndex,
                            voiceSIMSubId,
                            T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                            getSIMServiceType(voiceSimSlotIndex,
                                    voiceSIMSubId,
                                    dataSIMSlot,
                                    voiceSIMSlot,
                                    smsSIMSlot,
                                    dataSIMSubId,
                                    voiceSIMSubId,
                                    smsSIMSubId));
                }

                // don't put the same sim again if it already exists!
                if (smsSIMSubId != -1 && dataSIMSubId != smsSIMSubId && voiceSIMSubId != smsSIMSubId) {
                    scannedSecondaryObject = new TU_SIM_Config(
                            context,
                            hasReadPhoneStatePermission,
                            telephonyManager,
                            null,
                            smsSimSlotIndex,
                            smsSIMSubId,
                            T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                            getSIMServiceType(smsSimSlotIndex,
                                    smsSIMSubId,
                                    dataSIMSlot,
                                    voiceSIMSlot,
                                    smsSIMSlot,
                                    dataSIMSubId,
                                    voiceSIMSubId,
                                    smsSIMSubId));
                }

                // With two slots exactly one second entry is added, in this priority: a voice SIM
                // unlike dataSIM, an SMS SIM unlike dataSIM, an active voice SIM, an active SMS
                // SIM, any voice SIM, and finally a placeholder.
                if (slotCount == 2) {
                    if (scannedObject != null && !dataSIM.equals(scannedObject)) {
                        simList.add(scannedObject);   // if we've found a different sim, we're good
                    } else {
                        if (scannedSecondaryObject != null && !dataSIM.equals(scannedSecondaryObject)) {
                            simList.add(scannedSecondaryObject);   // if we've found a different sim, we're good
                        } else {
                            if (scannedObject != null && scannedObject.isActiveState()) {
                                // we haven't found a different sim, but the scanned one is showing active information
                                // so we choose that
                                simList.add(scannedObject);
                            } else if (scannedSecondaryObject != null && scannedSecondaryObject.isActiveState()) {
                                // we haven't found a different sim, but the scanned secondary one is showing active information
                                // so we choose that
                                simList.add(scannedSecondaryObject);
                            }
                            else if (scannedObject != null) {
                                // just choose a sim to make the dual SIM logic pass
                                simList.add(scannedObject);
                            } else {
                                // Placeholder built from 0 and -1 so the list still has two
                                // entries for the checks that follow.
                                simList.add(new TU_SIM_Config(0, -1));
                            }
                        }
                    }

                    // If both sim cards are ready, replace the second entry with the other SIM found in the
                    // system properties when it differs from the data SIM
                    int[] simStates = TUPhoneProperty.getSimState(true);
                    // Trace: if the properties give slot 0 as MCC A / MNC B and slot 1 as C / D,
                    // and dataSIM reports A / B, the second entry is replaced when its MNC is not
                    // D. The replacement has slot 1, MCC C, MNC D, state READY and service type 0.
                    if (simStates[0] == TelephonyManager.SIM_STATE_READY && simStates[1] == TelephonyManager.SIM_STATE_READY) {
                        String[] mccMncInfo = TUPhoneProperty.getSIMMCCandMNCFromProperties(true, simStates);

                        // The error string stays in place unless one of the two matches below sets
                        // foundSimDataSlot.
                        String mcc = T_StaticDefaultValues.getDefaultErrorCodeString();
                        String mnc = T_StaticDefaultValues.getDefaultErrorCodeString();

                        int foundSimDataSlot = -1;

                        if (dataSIM.getMcc().equals(mccMncInfo[0]) && dataSIM.getMnc().equals(mccMncInfo[1])) {
                            // make sure we have a unique sim id
                            if (!simList.get(1).getMnc().equals(mccMncInfo[3])) {
                                foundSimDataSlot = 1;
                                mcc = mccMncInfo[2];
                                mnc = mccMncInfo[3];
                            }
                        } else if (dataSIM.getMcc().equals(mccMncInfo[2]) && dataSIM.getMnc().equals(mccMncInfo[3])) {
                            if (!simList.get(1).getMnc().equals(mccMncInfo[1])) {
                                foundSimDataSlot = 0;
                                mcc = mccMncInfo[0];
                                mnc = mccMncInfo[1];
                            }
                        }

                        // Removing index 1 and appending keeps the list at two entries, with the
                        // replacement second.
                        if (foundSimDataSlot != -1) {
                            simList.remove(1);
                            simList.add(new TU_SIM_Config(
                                    T_StaticDefaultValues.getDefaultErrorCodeString(),
                                    mcc,
                                    mnc,
                                    foundSimDataSlot,
                                    TelephonyManager.SIM_STATE_READY,
                                    0
                            ));
                        }
                    }
                    // The second entry is counted after any replacement, so the count follows the
                    // entry that stays in the list.
                    if (simList.get(1).isActiveState()) {
                        ++activeSimCount;
                    }
                } else {
                    // With more than two slots the list always gets three entries: data, voice or
                    // a placeholder, and SMS or a placeholder. That makes indexes 1 and 2 safe to
                    // read below.
                    if (scannedObject != null) {
                        simList.add(scannedObject);
                    } else {
                        simList.add(new TU_SIM_Config(0, -1));
                    }

                    if (scannedSecondaryObject != null) {
                        simList.add(scannedSecondaryObject);
                    } else {
                        simList.add(new TU_SIM_Config(0, -1));
                    }

                    if (simList.get(1).isActiveState()) {
                        activeSimCount++;
                    }
                    if (simList.get(2).isActiveState()) {
                        activeSimCount++;
                    }
                }
            } else {
                // the data SIM of this refresh, once its subscription comes in the list
                dataSIM = new TU_SIM_Config();
                // An entry whose subscription is dataSIMSubId becomes dataSIM. Any other entry is
                // added only if its slot differs from dataSIM's slot, and until the data
                // subscription is seen that slot is the default TU_SIM_Config's.
                for (SubscriptionInfo subscriptionInfo : (List<SubscriptionInfo>) subscriptions) {
                    int subId = subscriptionInfo.getSubscriptionId();
                    int slotIndex = subscriptionInfo.getSimSlotIndex();
                    if (subId == dataSIMSubId) {
                        dataSIM = new TU_SIM_Config(
                                context,
                                hasReadPhoneStatePermission,
                                telephonyManager,
                                subscriptionInfo,
                                slotIndex,
                                subId,
                                telephonyManager.getSimState(slotIndex),
                                getSIMServiceType(slotIndex,
                                        subId,
                                        dataSIMSlot,
                                        voiceSIMSlot,
                                        smsSIMSlot,
                                        dataSIMSubId,
                                        voiceSIMSubId,
                                        smsSIMSubId)
                        );
                        simList.add(dataSIM);
                        // As in the API 22 to 27 path, a subscription counts as active when its
                        // MNC is 0 or more.
                        if (subscriptionInfo.getMnc() >= 0) {
                            ++activeSimCount;
                        }
                    } else if (dataSIM.getSlotID() != slotIndex) {
                        simList.add(new TU_SIM_Config(
                                context,
                                hasReadPhoneStatePermission,
                                telephonyManager,
                                subscriptionInfo,
                                slotIndex,
                                subId,
                                telephonyManager.getSimState(slotIndex),
                                getSIMServiceType(slotIndex,
                                        subId,
                                        dataSIMSlot,
                                        voiceSIMSlot,
                                        smsSIMSlot,
                                        dataSIMSubId,
                                        voiceSIMSubId,
                                        smsSIMSubId)
                        ));
                        if (subscriptionInfo.getMnc() >= 0) {
                            ++activeSimCount;
                        }
                    }
                }
            }

            // Pads up to slotCount with placeholders built from 1 and -1.
            for (int i = simList.size(); i < slotCount; ++i) {
                simList.add(new TU_SIM_Config(1, -1));
            }
        } else {
            dataSIM = new TU_SIM_Config();
            for (int i = 0; i < slotCount; ++i) {
                simList.add(new TU_SIM_Config());
            }
        }

        // Sorts by ascending slot id. For example, slots 1 then 0 give 1 - 0 = 1, so slot 0 moves
        // first; Collections.sort is stable, so equal slots keep their order.
        Collections.sort(simList, new Comparator<TU_SIM_Config>() {
            public int compare(TU_SIM_Config o1, TU_SIM_Config o2) {
                return o1.getSlotID() - o2.getSlotID();
            }
        });

        setAllSIMInformation(simList);
    }

    /**
     * Set information for all connected SIMs in phone
     *
     * @param allSIMList List of SIM Cards
     */
    private void setAllSIMInformation(List<TU_SIM_Config> allSIMList) {
        // Each entry contributes its own bracketed text. Two entries "[a]" and "[b]" give
        // "[[a][b]]", and the regex, which matches a literal "][", turns that into "[[a],[b]]".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (TU_SIM_Config simConfig : allSIMList) {
            sb.append(simConfig.toArrayString());
        }
        allSIM = sb.append("]").toString().replaceAll("]\\[", "],[");
    }

    /**
     * Set default configuration for Data SIM, must be called before set AllSIMInformation
     *
     * @param allSIMList List of SIM Cards
     */
    private void setDataSIM(List<TU_SIM_Config> allSIMList) {
        // With no active SIM and a data slot of Integer.MAX_VALUE, slot 0 is used instead. If
        // several entries share the slot, the last one wins; if none matches, dataSIM is left
        // unchanged.
        if (activeSimCount == 0 && dataSIMSlot == Integer.MAX_VALUE) {
            dataSIMSlot = 0;
        }
        for (TU_SIM_Config simConfig : allSIMList) {
            if (simConfig.getSlotID() == dataSIMSlot) {
                dataSIM = simConfig;
            }
        }
    }

    /**
     * Get the highest number of SIM slots available on this device.
     *
     * @param telephonyManager Interface to get access to the telephony services of the phone
     */
    private void setSlotCount(TelephonyManager telephonyManager) {
        // Above API 29 the active modem count is used, and on API 26 to 29 the phone count. Older
        // levels try getPhoneCount reflectively, then getSimCount when that returns -1, and a
        // final -1 becomes the error code.
        if (PHONE_API > Build.VERSION_CODES.Q) {
            slotCount = telephonyManager.getActiveModemCount();
        } else if (PHONE_API > Build.VERSION_CODES.N_MR1) {
            slotCount = telephonyManager.getPhoneCount();
        } else {
            slotCount = TU_SIM_Config.getIntReflection(telephonyManager.getClass(), "getPhoneCount", telephonyManager);
            if (slotCount == -1) {
                slotCount = TU_SIM_Config.getIntReflection(telephonyManager.getClass(), "getSimCount", telephonyManager);
            }
        }

        if (slotCount == -1) {
            slotCount = T_StaticDefaultValues.getDefaultErrorCode();
        }
    }

    public int getActiveSimCount() {
        return activeSimCount;
    }

    /**
     * Get String representation on all SIM Cards, for Dual SIM there are two SIM cards
     * It's a string containing a JSON-like array of SIMs
     *
     * @return '[[sim1params...],[sim2params...]]'
     */
    public String getAllSIM() {
        // Returns the empty-array string when no slot count is known or no list has been built
        // yet, as with a device that has no radio.
        if (slotCount == T_StaticDefaultValues.getDefaultErrorCode() || allSIM == null) {
            return T_StaticDefaultValues.getDefaultEmptyArrayString();

        } else {
            return allSIM;
        }
    }

    public TU_SIM_Config getDataSIM() {
        return dataSIM;
    }

    public int getDataSIMSubId() {
        return dataSIMSubId;
    }

    public int getSlotCount() {
        return slotCount;
    }

    public boolean isAPI22OrHigher() {
        return isAPI22OrHigher;
    }

    /**
     * Compares slot indexes only, so it reflects what getDefaultDataVoiceSmsPref or
     * retrieveMultiSIMForAPI17to21 stored; the subscription ids are not consulted.
     */
    public boolean isDataAndVoiceOnSingleSIM() {
        return dataSIMSlot == voiceSIMSlot;
    }

    /**
     * Setup current SIM Configuration.
     *
     * @param telephonyManager Interface to get access to the telephony services of the phone
     */
    public void refreshSIMConfiguration(TelephonyManager telephonyManager) {
        // Any exception inside is logged and dataSIM is reset to a default entry; other fields
        // keep whatever they held when the failure happened.
        try {
            // slotCount returns to the error code so that getAllSIM returns an empty array if the
            // refresh fails before setting it, even though allSIM still holds the previous string.
            activeSimCount = 0;
            slotCount = T_StaticDefaultValues.getDefaultErrorCode();
            dataSIMSubId = NOT_A_SIM_SLOT;

            hasReadPhoneStatePermission =
                    TUUtilityFunctions.checkPhonePermissionAvailability(context);

            if (PHONE_API > Build.VERSION_CODES.LOLLIPOP) {
                // With a null manager the slot count stays at the error code.
                if (telephonyManager != null) {
                    setSlotCount(telephonyManager);
                }

                // Fewer than two slots gives a single default entry. Its MNC text is parsed as a
                // number, and a non-numeric value throws into the catch at the end of this method.
                if (slotCount < 2) {
                    dataSIM = new TU_SIM_Config(context, hasReadPhoneStatePermission);

                    int mnc = Integer.parseInt(dataSIM.getMnc());
                    if (mnc >= 0) {
                        ++activeSimCount;
                    }
                    setAllSIMInformation(new ArrayList<>(Arrays.asList(dataSIM)));

                } else {
                    Class<SubscriptionManager> subscriptionManagerClass = SubscriptionManager.class;

                    SubscriptionManager subscriptionManager =
                            (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    getDefaultDataVoiceSmsPref(subscriptionManagerClass, subscriptionManager);

                    List<SubscriptionInfo> subscriptions = null;

                    //A list of a user's current active subscriptions. This will be null if there are no active subscriptions.
                    if (hasReadPhoneStatePermission && subscriptionManager != null) {
                        // When the list cannot be read, permission is treated as missing so the
                        // retrieve methods take their fallback branches.
                        try {
                            subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                        } catch (Exception e) {
                            TULog.utilitiesLog(
                                    TUBaseLogCode.INFO.low,
                                    TAG,
                                    "GetActiveSubscriptionInfoList threw exception: ",
                                    e);
                            // user has RPS permission but getActiveSubscriptionInfoList returns exception
                            this.hasReadPhoneStatePermission = false;
                        }
                    }

                    // Above API 27 the API 28 path runs; API 22 to 27 use the older slot-based
                    // path.
                    if (PHONE_API > Build.VERSION_CODES.O_MR1) {
                        //API 28+
                        retrieveSIMConfigForAPI28(telephonyManager, subscriptions);

                    } else {
                        //API 22-27
                        retrieveMultiSIMForAPI22to27(telephonyManager, subscriptions);
                    }
                }
            } else {
                //API < 22
                if (TUPhoneProperty.isMultiSIMPreAPi22()) { // we think its multi SIM...
                    // slotCount must be 2 before this call: getSIMServiceType would return all
                    // services at 1 and no service at the error code.
                    slotCount = 2;
                    retrieveMultiSIMForAPI17to21();

                } else { // we think its default single SIM ....
                    // The single-SIM case before API 22 builds the same one-entry list as the API
                    // 22+ single-slot branch, with slotCount set to 1.
                    dataSIM = new TU_SIM_Config(context, hasReadPhoneStatePermission);

                    slotCount = 1;

                    int mnc = Integer.parseInt(dataSIM.getMnc());
                    if (mnc >= 0) {
                        ++activeSimCount;
                    }

                    setAllSIMInformation(new ArrayList<>(Arrays.asList(dataSIM)));
                }
            }
        } catch (Exception e) {
            TULog.utilitiesLog(
                    TUBaseLogCode.ERROR.low,
                    TAG,
                    "Error trying to refresh SIM information.",
                    e);
            // A default entry replaces any partly built data SIM so getDataSIM never returns state
            // left from the failed path.
            dataSIM = new TU_SIM_Config();
        }
    }
}
