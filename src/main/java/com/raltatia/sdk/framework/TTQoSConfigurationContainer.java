/*
 * Turns a JSON array of server descriptions into a list of QoSServers value objects and gives read
 * access to their fields. The static parser builds one QoSServers per array element and fills each
 * field from its key. A missing key gets a fallback: null for the three server strings, or the
 * default error code from T_StaticDefaultValues for latitude and longitude. The setters are
 * private to the outer class, so the parser is the only code that fills an entry; everything else
 * reads through the getters or toString.
 */
package com.raltatia.sdk.framework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class TTQoSConfigurationContainer {
    private static String TAG = "TTQoSQT";

    /**
     * Parse failures are not thrown: the try stops the loop and the entries parsed so far are
     * returned. This happens on a null array, an element that is not a JSON object, or a
     * coordinate that cannot be read as a number. An empty array yields an empty list.
     */
    public static ArrayList<QoSServers> getQTSeverArrayFromJSONString(JSONArray array) {
        ArrayList<QoSServers> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject != null) {
                    QoSServers servers = new QoSServers();
                    if (jsonObject.has("server")) {
                        servers.setServer(jsonObject.getString("server"));
                    } else {
                        servers.setServer(null);
                    }
                    if (jsonObject.has("downloadThroughput")) {
                        servers.setDownloadThroughputServer(jsonObject.getString("downloadThroughput"));
                    } else {
                        servers.setDownloadThroughputServer(null);
                    }
                    if (jsonObject.has("uploadThroughput")) {
                        servers.setUploadThroughputServer(jsonObject.getString("uploadThroughput"));
                    } else {
                        servers.setUploadThroughputServer(null);
                    }
                    if (jsonObject.has("latitude")) {
                        servers.setLatitude(jsonObject.getDouble("latitude"));
                    } else {
                        // A missing coordinate gets the same error code the field already starts
                        // with, so an absent position is never reported as 0,0.
                        servers.setLatitude(T_StaticDefaultValues.getDefaultErrorCode());
                    }
                    if (jsonObject.has("longitude")) {
                        servers.setLongitude(jsonObject.getDouble("longitude"));
                    } else {
                        servers.setLongitude(T_StaticDefaultValues.getDefaultErrorCode());
                    }
                    // An entry is added only after all five keys are read, so an element that
                    // fails partway is left out of the list.
                    list.add(servers);
                }
            }
        } catch (Exception e) {
            // Logged at low warning level and not rethrown, so callers see only a shorter list.
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, " JSONException getting QT server array: " + e.getLocalizedMessage(), e);
        }
        return list;
    }

    public TTQoSConfigurationContainer() {
    }

    public static class QoSServers {
        private String downloadThroughput;
        private double latitude = T_StaticDefaultValues.getDefaultErrorCode();
        private double longitude = T_StaticDefaultValues.getDefaultErrorCode();
        private String server;
        private String uploadThroughput;

        private void setDownloadThroughputServer(String downloadThroughput) {
            this.downloadThroughput = downloadThroughput;
        }

        private void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        private void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        private void setServer(String server) {
            this.server = server;
        }

        private void setUploadThroughputServer(String uploadThroughput) {
            this.uploadThroughput = uploadThroughput;
        }

        public String getDownloadThroughputServer() {
            return this.downloadThroughput;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }

        /**
         * Returns the value read from the "server" key.
         */
        public String getServerResponseTestHost() {
            return this.server;
        }

        public String getUploadThroughputServer() {
            return this.uploadThroughput;
        }

        /**
         * Builds JSON-like text by plain concatenation: string values go between quotes as they
         * are, so a null field prints as "null" in quotes, and longitude comes before latitude.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"server\": \"");
            sb.append(getServerResponseTestHost());
            sb.append("\"");
            sb.append(",\"downloadThroughput\": \"");
            sb.append(getDownloadThroughputServer());
            sb.append("\"");
            sb.append(",\"uploadThroughput\": \"");
            sb.append(getUploadThroughputServer());
            sb.append("\"");
            sb.append(",\"longitude\": ");
            sb.append(getLongitude());
            sb.append(",\"latitude\": ");
            sb.append(getLatitude());
            sb.append("}");
            return sb.toString();
        }
    }
}
