// Stand-in for the Qualcomm vendor ExtTelephony client (org.codeaurora.internal), which no device here provides.
package org.codeaurora.internal;

public class SignalStrength {
    private final int rsrp;
    private final int snr;

    public SignalStrength(int rsrp, int snr) {
        this.rsrp = rsrp;
        this.snr = snr;
    }

    public int getRsrp() {
        return rsrp;
    }

    public int getSnr() {
        return snr;
    }
}
