/*
 * Holds the connection fields shared by every snapshot and offers static factories that build a
 * cellular, Wi-Fi or no-connection snapshot and wrap it in a TUConnection_Result_Container. The
 * constructor always records the timestamp, connectivity state and current time zone. Unless told
 * to skip, it then reads capabilities, meteredness and connection type through
 * TUConnectionInformation. TUConnection_Cell_Info calls it with skipping off and then adds its own
 * fields.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

/**
 * This is a class with all the data about the current connection of the device
 */
class TUConnection_Info
{

    /**
     * The constructor always overwrites scts and tzone. The next three fields keep their
     * not-performed defaults when skipRestCalc is true.
     */
    private long                  scts            = 0;
    private int                   tzone           = 0;
    private int                   meteredness     =
            TUEnums.METEREDNESS_STATUS.NOT_PERFORMED
                    .getValue();
    private String                networkCapabilites =
            T_StaticDefaultValues.getDefaultEmptyArrayString();
    private String                networkConnectionType =
            T_StaticDefaultValues.getDefaultStructString( 1,
                String.valueOf( TUEnums.NETWORK_CONNECTION_TYPE.NOT_PERFORMED.getValue() )
            );
    /**
     * The only final field; it is set from the constructor argument as given.
     */
    private final TUConnectivityState connType;

    public TUConnection_Info( long localScts, TUConnectivityState localconnType,
                              boolean skipRestCalc )
    {
        this.connType = localconnType;
        this.scts = localScts;
        this.tzone = TUUtilityFunctions.getCurrentTimeZone();

        // The no-connection factory passes true, so such snapshots carry only the timestamp, time
        // zone and state.
        if(skipRestCalc)
        {
            return;
        }

        // Uses the process-wide context from TNAT_INTERNAL_Globals because this constructor takes
        // no context argument, even when a subclass was given one.
        Context context = TNAT_INTERNAL_Globals.getContext();
        this.networkCapabilites = TUConnectionInformation
                .getNetworkCapabilities(context, localconnType);
        this.meteredness = TUConnectionInformation
                .getNetworkMeterednessStatus(context, localconnType);
        this.networkConnectionType = TUConnectionInformation
                .getNetworkConnectionType(context);
    }

    private static TUConnection_Cell_Info getCellularConnectionInfo(
            Context context, long scts, TUConnectivityState connType
    )
    {
        return new TUConnection_Cell_Info(context, scts, connType);
    }

    public static TUConnection_Result_Container
    getCellularConnectionResultsObject(
            Context context, long localScts, TUConnectivityState t_connectivityState
    )
    {
        // The cellular snapshot is wrapped in the container like every other kind, so callers
        // handle all three factory results the same way.
        return new TUConnection_Result_Container(
                TUConnection_Info
                        .getCellularConnectionInfo(context, localScts, t_connectivityState)
        );
    }

    public static TUConnection_Result_Container
    getNoConnectionConnectionResultsObject(
            long localScts, TUConnectivityState t_connectivityState
    )
    {
        return new TUConnection_Result_Container(
                TUConnection_Info
                        .getNoConnectionInfo(localScts, t_connectivityState)
        );
    }

    private static TUConnection_Info getNoConnectionInfo(
            long localScts,
            TUConnectivityState t_connectivityState
    )
    {
        // true skips the connection checks
        return new TUConnection_Info(localScts, t_connectivityState, true);
    }

    public static TUConnection_Result_Container getWifiConnectionAsResultsObject(
            Context context, long scts, TUConnectivityState connType
    )
    {
        return new TUConnection_Result_Container(
                getWifiConnectionInfo(context, scts, connType)
        );
    }

    private static TUConnection_WIFI_Info getWifiConnectionInfo(
            Context context, long localScts, TUConnectivityState connType
    )
    {
        // When not on Wi-Fi, a TUConnection_WIFI_Info is still built, but the caller's state is
        // replaced by UNKNOWN.
        if( TUConnectionInformation.isOnWifi(context, false) )
        {
            return new TUConnection_WIFI_Info(context, localScts, connType);
        } else
        {
            return new TUConnection_WIFI_Info(
                    context,
                    localScts,
                    TUConnectivityState.UNKNOWN
            );
        }
    }

    public TUConnectivityState getConnType()
    {
        return this.connType;
    }

    public int getMeteredness()
    {
        return this.meteredness;
    }

    public String getNetworkCapabilites()
    {
        return this.networkCapabilites;
    }

    public String getNetworkConnectionType()
    {
        return this.networkConnectionType;
    }

    public long getScts()
    {
        return this.scts;
    }

    public int gettzone()
    {
        return this.tzone;
    }
}
