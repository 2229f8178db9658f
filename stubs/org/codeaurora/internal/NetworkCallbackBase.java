// Stand-in for the Qualcomm vendor ExtTelephony client (org.codeaurora.internal), which no device here provides.
package org.codeaurora.internal;

public class NetworkCallbackBase {
    public void onSignalStrength(int slotId, Token token, Status status, SignalStrength signalStrength) {
    }

    public void onAnyNrBearerAllocation(int slotId, Token token, Status status, BearerAllocationStatus bearerStatus) {
    }

    public void onNrDcParam(int slotId, Token token, Status status, DcParam dcParam) {
    }

    public void onUpperLayerIndInfo(int slotId, Token token, Status status, UpperLayerIndInfo upperLayerInfo) {
    }

    public void onNrIconType(int slotId, Token token, Status status, NrIconType nrIconType) {
    }

    public void on5gConfigInfo(int slotId, Token token, Status status, NrConfigType nrConfigType) {
    }

    public void on5gStatus(int slotId, Token token, Status status, boolean enableStatus) {
    }
}
