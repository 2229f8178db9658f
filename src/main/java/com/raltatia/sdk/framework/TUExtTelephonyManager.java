/*
 * Collects 5G radio state for the data SIM by binding to the extended-telephony service from
 * org.codeaurora.internal and registering callbacks that fill a Result5G snapshot. A single static
 * instance is cached: getExtTelephonyManager(Context) reuses it while bound, rebuilds it after the
 * binding is lost, and moves it to a new slot when the data SIM changes. Binding is asynchronous,
 * so onServiceConnected registers the callback and issues the queries, and the replies later
 * update result5G. The getters translate the latest snapshot into ENDC state, NR state and signal
 * values, and read the defaults until replies arrive.
 */
package com.raltatia.sdk.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.codeaurora.internal.BearerAllocationStatus;
import org.codeaurora.internal.Client;
import org.codeaurora.internal.DcParam;
import org.codeaurora.internal.IExtTelephony;
import org.codeaurora.internal.NetworkCallbackBase;
import org.codeaurora.internal.NrConfigType;
import org.codeaurora.internal.NrIconType;
import org.codeaurora.internal.ServiceUtil;
import org.codeaurora.internal.SignalStrength;
import org.codeaurora.internal.Status;
import org.codeaurora.internal.Token;
import org.codeaurora.internal.UpperLayerIndInfo;

final class TUExtTelephonyManager implements ServiceConnection {

    private static final String TAG = "ExtPhone";
    /**
     * The value at which ENDC and DC-NR flags count as switched on in getNrState.
     */
    private static final int ENABLED = 1;
    /**
     * Package name passed to registerCallback. The factory sets it once before any binding, so it
     * is ready when onServiceConnected runs.
     */
    private static String packageName = null;
    private static TUExtTelephonyManager fiveGTelephonyManager = null;

    private IExtTelephony extTelephonyManager = null;
    private Client client = null;
    private Result5G result5G;
    /**
     * First set from the bind result, then confirmed by onServiceConnected and cleared by any
     * disconnect, dead binding or null binding. The factory rebuilds the cached instance whenever
     * it is false.
     */
    private boolean serviceConnected = false;
    private Context context;
    private int slotID;
    private int slotCount;

    public TUExtTelephonyManager(Context context, int slotID, int slotCount) {
        this.context = context;
        this.slotCount = slotCount;
        this.slotID = slotID;
        this.result5G = new Result5G();
    }

    /**
     * Latest values reported by the service callbacks. Every field starts at the
     * test-not-performed code, and the private constructor means only the outer class creates it.
     */
    public static class Result5G {
        private int csiRSRP = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        private int csiSNR = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        private int endcStatus = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        private int dcNrStatus = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        private int nrConfigType = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        private int nrBearer = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        private int nrType = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

        private Result5G() {
        }

        public int getCsiRSRP() {
            return csiRSRP;
        }

        public int getCsiSNR() {
            return csiSNR;
        }

        public int getDcNrStatus() {
            return dcNrStatus;
        }

        public int getEndcStatus() {
            return endcStatus;
        }

        public int getNrBearer() {
            return nrBearer;
        }

        public int getNrConfigType() {
            return nrConfigType;
        }

        public int getNrType() {
            return nrType;
        }

        public void setCsiRSRP(int csiRSRP) {
            this.csiRSRP = csiRSRP;
        }

        public void setCsiSNR(int csiSNR) {
            this.csiSNR = csiSNR;
        }

        public void setDcNrStatus(int dcNrStatus) {
            this.dcNrStatus = dcNrStatus;
        }

        public void setEndcStatus(int endcStatus) {
            this.endcStatus = endcStatus;
        }

        public void setNrBearer(int nrBearer) {
            this.nrBearer = nrBearer;
        }

        public void setNrConfigType(int nrConfigType) {
            this.nrConfigType = nrConfigType;
        }

        public void setNrType(int nrType) {
            this.nrType = nrType;
        }
    }

    private boolean bindExtTelService() {
        // The stored value comes from ServiceUtil.bindService; the interface stub stays null until
        // onServiceConnected runs.
        serviceConnected = ServiceUtil.bindService(this.context, this);
        TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "Binding ExtPhone Service: " + serviceConnected, null);
        return serviceConnected;
    }

    public static TUExtTelephonyManager getExtTelephonyManager(Context context) {
        int slotID = TUConfiguration.getDataSIM(context).getSlotID();
        int slotCount = TUConfiguration.getSlotCount(context);

        // Rebuilds when nothing is cached or the binding is down; a live instance is kept and only
        // retargeted if the data SIM slot changed. The result can be null when binding fails, and
        // that null is cached, so the next call tries again.
        if (fiveGTelephonyManager == null || !fiveGTelephonyManager.serviceConnected) {
            if (fiveGTelephonyManager != null) {
                // the lost binding is released before a new one is made
                try {
                    fiveGTelephonyManager.context.unbindService(fiveGTelephonyManager);
                } catch (Exception e) {
                    TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "ExtPhone Service was not bound", e);
                }
            }
            fiveGTelephonyManager = getExtTelephonyManager(context, slotID, slotCount);
        } else {
            if (fiveGTelephonyManager.slotID != slotID) {
                fiveGTelephonyManager.updateSlotID(slotID);
            }
        }
        return fiveGTelephonyManager;
    }

    /**
     * Builds a fresh instance and returns it only if the bind request succeeds; otherwise it
     * returns null, and any exception is logged and also gives null.
     */
    private static TUExtTelephonyManager getExtTelephonyManager(Context context, int slotID, int slotCount) {
        try {
            if (packageName == null) {
                packageName = context.getPackageName();
            }

            TUExtTelephonyManager fiveTM = new TUExtTelephonyManager(context, slotID, slotCount);
            if (fiveTM.bindExtTelService()) {
                return fiveTM;
            } else {
                return null;
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Ex creating ExtPhone manager.", e);
            return null;
        }
    }

    /**
     * Nothing is read back here; the values reach result5G only through the callbacks registered
     * in onServiceConnected.
     */
    private void initialize5GInfoAsync() {
        if (!serviceConnected || extTelephonyManager == null) {
            return;
        }
        try {
            extTelephonyManager.query5gConfigInfo(slotID, client);
            extTelephonyManager.queryNrBearerAllocation(slotID, client);
            extTelephonyManager.queryNrIconType(slotID, client);
            extTelephonyManager.queryNrDcParam(slotID, client);
            extTelephonyManager.queryNrSignalStrength(slotID, client);
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Ex while initializing default state.", e);
        }
    }

    /**
     * Changing the slot re-issues all five queries so that results for the new SIM replace the old
     * ones; the token filter ignores callbacks for other slots.
     */
    private void updateSlotID(int slotID) {
        this.slotID = slotID;
        initialize5GInfoAsync();
    }

    public TUEnums.ENDC_STATE getENDCStatus() {
        // Maps by sign: negative is UNKNOWN, zero is NOT_AVAILABLE and anything positive is
        // AVAILABLE, so the default code falls wherever its sign puts it.
        if (result5G.getEndcStatus() < 0) {
            return TUEnums.ENDC_STATE.UNKNOWN;
        } else if (result5G.getEndcStatus() == 0) {
            return TUEnums.ENDC_STATE.NOT_AVAILABLE;
        } else {
            return TUEnums.ENDC_STATE.AVAILABLE;
        }
    }

    public int[] getNRSignalStrength() {
        // Returns {rsrp, snr}. When no bearer has been reported (a value below 1), both entries
        // are the not-performed code. Otherwise an RSRP that fails the validity check becomes the
        // error code, while SNR passes through unchecked.
        if (result5G.getNrBearer() < 1) {
            return new int[]{T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                    T_StaticDefaultValues.getDefaultTestNotPerformedCode()};
        }
        int rsrp = TUSignalStrength.isValidRsrp(result5G.getCsiRSRP()) ? result5G.getCsiRSRP() : T_StaticDefaultValues.getDefaultErrorCode();
        return new int[]{rsrp, result5G.getCsiSNR()};
    }

    public TUEnums.NR_STATE getNrState() {
        TUEnums.NR_STATE nrState = TUEnums.NR_STATE.NONE;
        // Only config types 0 and 1 are judged; any other value leaves NONE.
        if (result5G.getNrConfigType() == 0 || result5G.getNrConfigType() == 1) {
            // The state is CONNECTED if the bearer or icon type is 1 or 2 or the RSRP is valid.
            // Otherwise ENDC and DC-NR both equal to 1 give NOT_RESTRICTED, and anything else
            // gives RESTRICTED. For example, config 0, bearer 0, icon 0, invalid RSRP, ENDC 1 and
            // DC-NR 0 yield RESTRICTED.
            if (result5G.getNrBearer() == 1 || result5G.getNrBearer() == 2 ||
                    result5G.getNrType() == 1 || result5G.getNrType() == 2 ||
                    TUSignalStrength.isValidRsrp(result5G.getCsiRSRP())) {
                nrState = TUEnums.NR_STATE.CONNECTED;
            } else if (result5G.getEndcStatus() == ENABLED && result5G.getDcNrStatus() == ENABLED) {
                nrState = TUEnums.NR_STATE.NOT_RESTRICTED;
            } else {
                nrState = TUEnums.NR_STATE.RESTRICTED;
            }
        }
        return nrState;
    }


    @Override
    public void onBindingDied(ComponentName name) {
        // Dropping the stub and client makes initialize5GInfoAsync a no-op and lets the factory
        // rebuild the instance on its next call.
        serviceConnected = false;
        extTelephonyManager = null;
        client = null;
        TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "onBindingDied", null);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        serviceConnected = false;
        extTelephonyManager = null;
        client = null;
        TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "onNullBinding", null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // pingBinder confirms that the remote process is alive before the callback is
            // registered against it.
            extTelephonyManager = IExtTelephony.Stub.asInterface(service);
            if (extTelephonyManager != null && extTelephonyManager.asBinder().pingBinder()) {
                client = extTelephonyManager.registerCallback(packageName, new NetworkCallbackBase() {
                    @Override
                    public void onSignalStrength(int token, Token token1, Status status, SignalStrength signalStrength) {
                        // Accepts a reply when its first argument matches the current slot, when
                        // there are fewer than two slots, or when the slot is unknown (negative).
                        // For example, with two slots and slotID 1, a reply tagged 0 is ignored.
                        if (token == slotID || slotCount < 2 || slotID < 0) {
                            result5G.setCsiRSRP(signalStrength.getRsrp());
                            result5G.setCsiSNR(signalStrength.getSnr());
                        }
                    }

                    @Override
                    public void onAnyNrBearerAllocation(int token, Token token1, Status status, BearerAllocationStatus bearerAllocationStatus) {
                        if (token == slotID || slotCount < 2 || slotID < 0) {
                            result5G.setNrBearer(bearerAllocationStatus.get());
                        }
                    }

                    @Override
                    public void onNrDcParam(int token, Token token1, Status status, DcParam dcParam) {
                        if (token == slotID || slotCount < 2 || slotID < 0) {
                            result5G.setDcNrStatus(dcParam.getDcnr());
                            result5G.setEndcStatus(dcParam.getEndc());
                        }
                    }

                    @Override
                    public void onUpperLayerIndInfo(int token, Token token1, Status status, UpperLayerIndInfo upperLayerIndInfo) {

                    }

                    @Override
                    public void onNrIconType(int token, Token token1, Status status, NrIconType nrIconType) {
                        if (token == slotID || slotCount < 2 || slotID < 0) {
                            result5G.setNrType(nrIconType.get());
                        }
                    }

                    @Override
                    public void on5gConfigInfo(int token, Token token1, Status status, NrConfigType nrConfigType) {
                        if (token == slotID || slotCount < 2 || slotID < 0) {
                            result5G.setNrConfigType(nrConfigType.get());
                        }
                    }

                    @Override
                    public void on5gStatus(int phoneId, Token token, Status status, boolean enable5g) {

                    }
                });
                // The instance is marked connected before updateSlotID, because
                // initialize5GInfoAsync returns early unless serviceConnected is true.
                serviceConnected = true;
                updateSlotID(this.slotID);
                TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "onServiceConnected", null);
            } else {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Returning cause Binder process is dead", null);
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Ex while registering callbacks from extTelManager", e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unlike onBindingDied, this keeps the stub and client and clears only the flag, which is
        // enough for the factory to rebuild on its next call.
        serviceConnected = false;
        TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "onServiceDisconnected", null);
    }

}
