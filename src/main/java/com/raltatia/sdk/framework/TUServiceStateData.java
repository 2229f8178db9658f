/*
 * Holds one immutable snapshot of a platform ServiceState together with its NR state, the network
 * type shown to the user and the actual connection technology; all four values are fixed by the
 * constructor and are only read back through getters.
 */
package com.raltatia.sdk.framework;

import android.telephony.ServiceState;

class TUServiceStateData {
    private final ServiceState serviceState;
    private final TUEnums.NR_STATE nrState;
    private final TUEnums.DisplayedNetwork displayedNetworkType;
    private final TUConnectionTechnology actualNetworkType;

    /**
     * Arguments are stored exactly as passed, with no null checks and no copying.
     */
    public TUServiceStateData(ServiceState serviceState, TUEnums.NR_STATE nrState, TUEnums.DisplayedNetwork displayedNetworkType, TUConnectionTechnology actualNetworkType) {
        this.serviceState = serviceState;
        this.nrState = nrState;
        this.displayedNetworkType = displayedNetworkType;
        this.actualNetworkType = actualNetworkType;
    }

    public ServiceState getServiceState() {
        return serviceState;
    }

    public TUEnums.NR_STATE getNrState() {
        return nrState;
    }

    public TUEnums.DisplayedNetwork getDisplayedNetworkType() {
        return displayedNetworkType;
    }

    public TUConnectionTechnology getActualNetworkType() {
        return actualNetworkType;
    }

}
