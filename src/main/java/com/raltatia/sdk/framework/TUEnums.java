package com.raltatia.sdk.framework;

/**
 * Holder of the SDK's small enumerations. Each value is what goes into the database and the callbacks.
 * NOT_PERFORMED and ERROR are the SDK-wide defaults; where Android defines the quantity, the other
 * values mirror the Android constant.
 */
public class TUEnums {

    private static int notPerformed() {
        return T_StaticDefaultValues.getDefaultEnumNotPerfomedValue();
    }

    private static int error() {
        return T_StaticDefaultValues.getDefaultErrorCode();
    }

    public enum APP_STATE {
        UNKNOWN(0),
        FOREGROUND(1),
        BACKGROUND(2);

        private final int value;

        APP_STATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Other values are UsageStatsManager.STANDBY_BUCKET_*. */
    public enum AppStandByBucket {
        NOT_PERFORMED(notPerformed());

        private final int value;

        AppStandByBucket(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Other values are CellInfo.CONNECTION_*. */
    public enum CELL_CONNECTION_STATUS {
        SECONDARY_SERVING(2),
        NOT_PERFORMED(notPerformed()),
        ERROR(error());

        private final int value;

        CELL_CONNECTION_STATUS(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DATA_CONNECTION_ALLOWED {
        NOT_ALLOWED(0),
        ALLOWED(1),
        NOT_PERFORMED(notPerformed()),
        ERROR(error());

        private final int value;

        DATA_CONNECTION_ALLOWED(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_* */
    public enum DisplayedNetwork {
        NONE(0),
        LTE_CA(1),
        LTE_ADVANCED_PRO(2),
        NR_NSA(3),
        NR_NSA_MMWAVE(4),
        NR_ADVANCED(5),
        UNKNOWN(6),
        NOT_PERFORMED(notPerformed());

        private final int value;

        DisplayedNetwork(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static DisplayedNetwork getType(int overrideNetworkType) {
            for (DisplayedNetwork d : values()) {
                if (d != NOT_PERFORMED && d.value == overrideNetworkType) {
                    return d;
                }
            }
            return UNKNOWN;
        }
    }

    public enum ENDC_STATE {
        UNKNOWN(0),
        NOT_AVAILABLE(1),
        AVAILABLE(2);

        private final int value;

        ENDC_STATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** ExoPlayer C.NETWORK_TYPE_*; 5G mmWave has no ExoPlayer constant. */
    public enum EXOPLAYER_NETWORK_TYPE {
        UNKNOWN(0),
        TYPE_WIFI(2),
        TYPE_2G(3),
        TYPE_3G(4),
        TYPE_4G(5),
        TYPE_5G_SA(9),
        TYPE_5G_NSA(10),
        TYPE_5G_MMWAVE(11);

        private final int value;

        EXOPLAYER_NETWORK_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** SensorManager.SENSOR_STATUS_* */
    public enum LIGHT_SENSOR_ACCURACY {
        SENSOR_STATUS_NO_CONTACT(-1),
        SENSOR_STATUS_UNRELIABLE(0),
        SENSOR_STATUS_LOW(1),
        SENSOR_STATUS_MEDIUM(2),
        SENSOR_STATUS_HIGH(3),
        UNKNOWN(4),
        NOT_PERFORMED(notPerformed());

        private final int value;

        LIGHT_SENSOR_ACCURACY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum LOCATION_ACCURACY {
        NOT_PERFORMED(notPerformed());

        private final int value;

        LOCATION_ACCURACY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum METEREDNESS_STATUS {
        UNKNOWN(0),
        METERED(1),
        NOT_METERED(2),
        TEMPORARILY_NOT_METERED(3),
        NOT_PERFORMED(notPerformed());

        private final int value;

        METEREDNESS_STATUS(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** TelephonyManager.NETWORK_CLASS_* for UNKNOWN to 5G; CDMA and TD_SCDMA apart. */
    public enum NETWORK_CLASS {
        UNKNOWN(0),
        _2G(1),
        _3G(2),
        _4G(3),
        _5G(4),
        CDMA(5),
        TD_SCDMA(6),
        NOT_PERFORMED(notPerformed());

        private final int id;

        NETWORK_CLASS(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static NETWORK_CLASS getClass(int id) {
            for (NETWORK_CLASS c : values()) {
                if (c.id == id) {
                    return c;
                }
            }
            return UNKNOWN;
        }

        public static NETWORK_CLASS getNetworkClassFromTechnology(TUConnectionTechnology technology) {
            if (technology == null) {
                return UNKNOWN;
            }
            switch (technology) {
                case GPRS:
                case EDGE:
                case GSM:
                case IDEN:
                    return _2G;
                case UMTS:
                case HSDPA:
                case HSUPA:
                case HSPA:
                case HSPAP:
                    return _3G;
                case CDMA:
                case RTT1X:
                case EVDO_0:
                case EVDO_A:
                case EVDO_B:
                case EHRPD:
                    return CDMA;
                case TD_SCDMA:
                    return TD_SCDMA;
                case LTE:
                case LTE_CA:
                case IWLAN:
                    return _4G;
                case NR:
                    return _5G;
                default:
                    return UNKNOWN;
            }
        }
    }

    /** Other values are NetworkCapabilities.TRANSPORT_*. */
    public enum NETWORK_CONNECTION_TYPE {
        NOT_PERFORMED(notPerformed()),
        ERROR(error());

        private final int value;

        NETWORK_CONNECTION_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** NR bearer: none, FR1 (ServiceState frequency range low/mid/high), FR2 (mmWave). */
    public enum NR_BEARER {
        NONE(0),
        FREQUENCY_RANGE_1(1),
        FREQUENCY_RANGE_2(2),
        NOT_PERFORMED(notPerformed()),
        ERROR(error());

        private final int value;

        NR_BEARER(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** NetworkRegistrationInfo.NR_STATE_* */
    public enum NR_STATE {
        NONE(0),
        RESTRICTED(1),
        NOT_RESTRICTED(2),
        CONNECTED(3),
        UNKNOWN(4),
        NOT_PERFORMED(notPerformed());

        private final int value;

        NR_STATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PERMISSION_GRANTED_STATE {
        NOT_GRANTED(0),
        GRANTED(1),
        NOT_PERFORMED(notPerformed());

        private final int value;

        PERMISSION_GRANTED_STATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Other values are the RIL network mode (Settings.Global "preferred_network_mode"). */
    public enum PREFERRED_NETWORK_MODE {
        NOT_PERFORMED(notPerformed()),
        ERROR(error());

        private final int value;

        PREFERRED_NETWORK_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum WIFI_BAND_SUPPORT {
        UNSUPPORTED(0),
        SUPPORTED(1),
        NOT_PERFORMED(notPerformed());

        private final int value;

        WIFI_BAND_SUPPORT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Other values are ScanResult.CHANNEL_WIDTH_* (0..5). */
    public enum WIFI_CHANNEL_WIDTH {
        UNKNOWN(6),
        NOT_PERFORMED(notPerformed());

        private final int value;

        WIFI_CHANNEL_WIDTH(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Other values are WifiInfo.SECURITY_TYPE_*. */
    public enum WIFI_SECURITY_TYPE {
        NOT_PERFORMED(notPerformed()),
        ERROR(error());

        private final int value;

        WIFI_SECURITY_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Other values are ScanResult.WIFI_STANDARD_*. */
    public enum WIFI_STANDARD {
        NOT_PERFORMED(notPerformed()),
        ERROR(error());

        private final int value;

        WIFI_STANDARD(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
