// Stand-in for the Qualcomm vendor ExtTelephony client (org.codeaurora.internal), which no device here provides.
package org.codeaurora.internal;

public class NrConfigType {
    private final int value;

    public NrConfigType(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }
}
