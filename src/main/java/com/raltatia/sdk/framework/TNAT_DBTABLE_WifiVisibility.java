/*
 * Defines the columns of the Wi-Fi visibility table and builds one row per observed access point
 * from plain arguments, changing none of the values. The nested TUScanResultInfoElement holds one
 * scan information element and renders it as a bracketed triple. It replaces byte text that is
 * null or would break that format with the SDK's default error string.
 */
package com.raltatia.sdk.framework;

import android.content.ContentValues;

import java.util.Locale;

class TNAT_DBTABLE_WifiVisibility {

    public static final String TIMESTAMP = "TIMESTAMP";
    public static final String BSSID = "BSSID";
    public static final String SSID = "SSID";
    public static final String RSSI = "RSSI";
    public static final String FREQUENCY = "FREQUENCY";
    public static final String LOCATION = "LOCATION";
    public static final String CAPABILITIES = "CAPABILITIES";
    /**
     * The first seven columns keep readable names; these later ones use coded names.
     */
    public static final String LOCATION_AGE = "TWV1";
    public static final String LOCATION_UPTODATE = "TWV2";
    public static final String WIFI_CHANNEL_WIDTH = "TWV3";
    public static final String WIFI_STANDARD = "TWV4";
    public static final String INFORMATION_ELEMENTS = "TWV5";

    public static final String DATABASE_TABLE = TNAT_DB_Tables.DATABASE_TABLE_WIFI;
    public static final String TAG = "TNAT_DBTABLE_WifiVisibility";

    /**
     * Each argument is put under its own key unchanged, so a null String argument stays null in
     * the row. informationElementsString is stored as given and is not built here.
     */
    public static ContentValues createContentValues(
            long timestamp,
            String bssid,
            String ssid,
            int rssi,
            int freq,
            String location,
            String cap,
            int locationAge,
            int locationUptodate,
            int wifiChannelWidth,
            int wifiStandard,
            String informationElementsString) {
        final ContentValues initialValues = new ContentValues();

        initialValues.put(TIMESTAMP, timestamp);
        initialValues.put(BSSID, bssid);
        initialValues.put(SSID, ssid);
        initialValues.put(RSSI, rssi);
        initialValues.put(FREQUENCY, freq);
        initialValues.put(LOCATION, location);
        initialValues.put(CAPABILITIES, cap);

        initialValues.put(LOCATION_AGE, locationAge);
        initialValues.put(LOCATION_UPTODATE, locationUptodate);
        initialValues.put(WIFI_CHANNEL_WIDTH, wifiChannelWidth);

        initialValues.put(WIFI_STANDARD, wifiStandard);
        initialValues.put(INFORMATION_ELEMENTS, informationElementsString);

        return initialValues;
    }

    public static class TUScanResultInfoElement {
        public int id;  // Element id
        public int ext;  // Element extension id
        public String encodedBytes;  // Encoded info element bytes

        /**
         * For example, (221, 0, "abcd") formats as [221,0,abcd], while bytes of "a,b" or null put
         * the default error string in the third slot. id and ext are never checked.
         */
        public TUScanResultInfoElement(int id, int ext, String bytes) {
            this.id = id;
            this.ext = ext;
            // Values containing list delimiters would break the "[id,ext,bytes]" format
            if (bytes != null && (!bytes.matches(".*[\\[,\\]].*")))
                this.encodedBytes = bytes;
            else
                this.encodedBytes = T_StaticDefaultValues.getDefaultErrorCodeString();
        }

        @Override
        public String toString() {
            // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale, so the text has
            // the same form on every device.
            return String.format(Locale.ENGLISH, "[%d,%d,%s]", this.id, this.ext, this.encodedBytes);
        }
    }

}
