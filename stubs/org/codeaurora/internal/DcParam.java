// Stand-in for the Qualcomm vendor ExtTelephony client (org.codeaurora.internal), which no device here provides.
package org.codeaurora.internal;

public class DcParam {
    private final int endc;
    private final int dcnr;

    public DcParam(int endc, int dcnr) {
        this.endc = endc;
        this.dcnr = dcnr;
    }

    public int getEndc() {
        return endc;
    }

    public int getDcnr() {
        return dcnr;
    }
}
