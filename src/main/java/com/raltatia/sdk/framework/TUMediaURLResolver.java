/*
 * Resolves the address of a video stream for a test, by one of two paths. setUpConnection and
 * retrieveResponseBody fetch the configured page with GET, using a configured or default user
 * agent and a cookie filled from a template, and return the body text. Subclasses can then search
 * that body with findUrlWithPattern and clean the match with formatURL and decodeURL.
 * resolveVideoLinkRemotely instead posts a zipped payload and the same settings as a multipart
 * form to a resolver service and reads the "url" field from its JSON reply. The private status
 * field starts as READ_EXCEPTION, and within this class it changes only when
 * resolveVideoLinkRemotely begins.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

abstract class TUMediaURLResolver {
    private static final String TAG = "TUMediaURLResolver";

    /**
     * Page address that setUpConnection fetches; resolveVideoLinkRemotely also sends it as the
     * videoTestLink field.
     */
    private final String baseURL;
    private final String newUserAgentValue;
    /**
     * Each entry is a [search, replacement] pair: formatURL applies them in list order, and
     * resolveVideoLinkRemotely sends them as a JSON array of pairs.
     */
    final public ArrayList<String[]> videoURLDecoderValues;
    final public String newPattern;

    private static final String JSON_URL_KEY = "url";

    /**
     * Template in which each literal \date\ token is replaced by the current date and each \rand\
     * token by a random number when a connection is built.
     */
    private String cookie;

    /**
     * Evaluated once, when the class is initialised, and used whenever no user agent is
     * configured.
     */
    private static final String DEFAULT_USER_AGENT = TUDeviceInfo.getUserAgent();
    public static final String DEFAULT_CHARSET = "UTF-8";

    public TUMediaURLResolver(String baseURL, TTQoSVideoConfig videoConfig) {
        this.baseURL = baseURL;
        newUserAgentValue = videoConfig.getVideoTestUserAgent();
        videoURLDecoderValues = videoConfig.getVideoURLDecoderValues();
        newPattern = videoConfig.getVideoTestPattern();
        cookie = videoConfig.getVideoTestCookie();
    }

    /**
     * Returns null for null input or a failed decode; for example "a%26b" decodes to "a&b", and a
     * '+' decodes to a space.
     */
    public String decodeURL(String URLValue) {
        try {
            if (URLValue != null) {
                return URLDecoder.decode(URLValue, "UTF-8");
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG,
                    "Ex while decoding URL", e);
        }

        return null;
    }

    /**
     * Returns capture group 1 of the first match only. The result is null for null input, no
     * match, an invalid pattern, or a pattern without a group, since those exceptions are caught.
     */
    public String findUrlWithPattern(String input, String patternStr) {
        if (input == null) return null;
        String output = null;
        try {
            Pattern pattern = Pattern.compile(patternStr);
            Matcher m = pattern.matcher(input);
            if (m.find()) {
                output = m.group(1);
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG,
                    "Ex while applying the URL pattern", e);
        }
        return output;
    }

    public String formatURL(String URLValue) {
        String formatedURL = URLValue;
        if (videoURLDecoderValues.size() > 0) {
            for (String[] currentPair : videoURLDecoderValues) {
                formatedURL = formatedURL.replace(currentPair[0], currentPair[1]);
            }
        } else {
            formatedURL = formatedURL.replace("\\u0026", "&");
        }
        return formatedURL;
    }

    private TTQoSTestStatusEnum status = TTQoSTestStatusEnum.READ_EXCEPTION;

    public TTQoSTestStatusEnum getStatus() {
        return status;
    }

    /**
     * Returns the resolved URL, or null when zipping fails, the reply is not HTTP 200, the reply
     * has no "url" key, or any exception is thrown.
     */
    public String resolveVideoLinkRemotely(Context context, String directory, String videoType,
                                           String videoId, String payload, String salt) {
        // Set before any work, so every failure path below leaves this status behind.
        status = TTQoSTestStatusEnum.UNABLE_TO_EXTRACT_URL;

        HttpsURLConnection conn = null;
        DataOutputStream dos = null;
        FileInputStream fis = null;
        InputStreamReader inputStreamReader = null;

        File result = null;
        BufferedReader br = null;
        try {

            // A null payload is zipped as an empty string, so the form always carries a payload
            // file.
            if (payload == null) {
                payload = "";
            }
            // The temporary zip file is deleted in the finally block whatever the outcome.
            result = TUUtilityFunctions.zip(payload, "_temp_", context);

            if (result == null) {
                return null;
            }

            fis = new FileInputStream(result);
            // The directory is joined directly to the version, so it must end with its own
            // separator: directory "X/", type "t" and id "i" give "X/v1/t/i?os=android&...".
            String resolverUrl = String.format(Locale.ENGLISH, "%s%s/%s/%s?os=android&osVersion=%s&sdkVersion=%s",
                    directory, VIDEO_RESOLVER_API_VERSION, videoType, videoId,
                    Build.VERSION.RELEASE, TNAT_SDK_SystemConfiguration.getSDKVersion());
            URL url = new URL(resolverUrl);

            // Open a HTTP  connection to  the URL
            conn = (HttpsURLConnection) url.openConnection();
            // Request setup must happen before getOutputStream, because opening the output stream
            // connects and request settings are fixed after that.
            TUUploadFile.setupPostHTTPRequest(conn);

            String deviceID = T_StaticDefaultValues.getDefaultDeviceID();

            dos = new DataOutputStream(conn.getOutputStream());

            TUUploadFile.addFormDataZip(dos, fis, "payload",
                    "payload", result);
            TUUploadFile.addFormData(dos, "deployment", salt);
            TUUploadFile.addFormData(dos, "deviceid", deviceID);
            // The hash is derived from the zip file, the deployment salt and the device id, so all
            // three must match the values already sent.
            TUUploadFile.addFormData(dos, "hash", TUHashFactory.getSalt(result, salt, deviceID));
            TUUploadFile.addFormData(dos, "videoTestLink", baseURL);

            if (newUserAgentValue != null) {
                TUUploadFile.addFormData(dos, "videoTestUserAgent", newUserAgentValue);
            }

            if (newPattern != null) {
                TUUploadFile.addFormData(dos, "videoTestPattern", newPattern);
            }

            // The size check guarantees at least one trailing comma for the replacement below: one
            // pair ("x","y") builds [["x","y"], and swapping the last comma gives [["x","y"]].
            if (videoURLDecoderValues.size() > 0) {
                StringBuilder jsonStringBuilder = new StringBuilder("[");
                for (String[] decodeValueItem : videoURLDecoderValues) {
                    jsonStringBuilder.append("[");
                    jsonStringBuilder.append(JSONObject.quote(decodeValueItem[0]));
                    jsonStringBuilder.append(",");
                    jsonStringBuilder.append(JSONObject.quote(decodeValueItem[1]));
                    jsonStringBuilder.append("],");
                }
                int lastCommaIndex = jsonStringBuilder.lastIndexOf(",");
                jsonStringBuilder.replace(lastCommaIndex, lastCommaIndex + 1, "]");
                TUUploadFile.addFormData(dos, "videoURLDecoderValues", jsonStringBuilder.toString());
            }

            TUUploadFile.addFormData(dos, "latitude", String.valueOf(TNAT_LISTENER_Location.getLastKnownLatitude()));
            TUUploadFile.addFormData(dos, "longitude", String.valueOf(TNAT_LISTENER_Location.getLastKnownLongitude()));
            // The footer closes the multipart body, so no field may be added after it.
            TUUploadFile.addFormDataFooter(dos);

            // Response code from the server
            int serverResponseCode = conn.getResponseCode();

            if (serverResponseCode == HttpsURLConnection.HTTP_OK) {
                InputStream servletInputStream = conn.getInputStream();
                inputStreamReader = new InputStreamReader(servletInputStream, DEFAULT_CHARSET);
                br = new BufferedReader(inputStreamReader);
                // readLine strips line terminators, so the joined reply has no line breaks; this
                // does not affect JSON parsing.
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = br.readLine();
                    if (line != null) {
                        sb.append(line);
                    } else {
                        break;
                    }
                }

                String responsePayload = sb.toString();
                // A cheap substring check that skips JSON parsing when the key text cannot be
                // present; the has() check still guards the real key.
                if (responsePayload.contains(JSON_URL_KEY)) {
                    JSONObject json = new JSONObject(responsePayload);
                    if (json.has(JSON_URL_KEY)) {
                        return json.getString(JSON_URL_KEY);
                    }
                }
            }
        } catch (IOException e) {
            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, TAG,
                    "IO Ex thrown while resolving link remotely1.",
                    e);
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG,
                    "Ex thrown while resolving link remotely2.",
                    e);
        } finally {
            // Closing the BufferedReader also closes the reader it wraps, so only one of the two
            // is closed.
            try {
                if (br != null) {
                    br.close();
                } else if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (Exception ignored) {

            }
            TUUtilityFunctions.ioStreamSafeClose(fis);
            TUUtilityFunctions.ioStreamSafeClose(dos);
            if (conn != null) {
                try {
                    // The error stream is closed before disconnecting so that the stream opened
                    // for a failed response is released too.
                    TUUtilityFunctions.ioStreamSafeClose(conn.getErrorStream());
                    conn.disconnect();
                } catch (Exception ignored) {

                }
            }

            if (result != null) {
                try {
                    if (result.exists()) {
                        result.delete();
                    }
                } catch (Exception ignored) {

                }
            }
        }

        return null;
    }

    /**
     * Returns null if the connection cannot be built, reading fails, or the body is under 100
     * characters.
     */
    public String retrieveResponseBody() {
        String response = null;
        HttpsURLConnection httpURLConnection = null;
        try {
            httpURLConnection = setUpConnection();
            if (httpURLConnection == null) return response;

            response = readInputStreamToString(httpURLConnection);
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG,
                    "Ex thrown while retrieving video payload.", e);
            return response;
        } finally {
            try {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (Exception ignored) {

            }
        }
        return response;
    }

    /**
     * Only configures the request; nothing is sent until the caller reads the response. A
     * non-HTTPS baseURL fails the cast, and that exception is caught, logged and returned as null.
     */
    public HttpsURLConnection setUpConnection() {
        HttpsURLConnection httpURLConnection = null;
        try {

            String userAgent;
            if (newUserAgentValue != null) {
                userAgent = newUserAgentValue;
            } else {
                userAgent = DEFAULT_USER_AGENT;
            }

            // Send HTTP GET
            httpURLConnection = (HttpsURLConnection) new URL(baseURL).openConnection();
            httpURLConnection.setRequestProperty("User-Agent", userAgent);

            if (cookie != null) {
                final String TEST_DATE_REGEX = "\\\\date\\\\";
                final String TEST_RANDOM_REGEX = "\\\\rand\\\\";
                // A value from 0 to 999 inclusive, drawn again for each connection.
                int rand = new Random().nextInt(1000);
                // Eight digits: year, month, day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                // the configured cookie stays the template of the next connection
                String filledCookie = cookie.replaceAll(TEST_DATE_REGEX, sdf.format(new Date()));
                filledCookie = filledCookie.replaceAll(TEST_RANDOM_REGEX, String.valueOf(rand));
                httpURLConnection.setRequestProperty("Cookie", filledCookie);
            }

            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setUseCaches(false);

        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG,
                    "Ex thrown while constructing connection - Video.", e);
            return null;
        }
        return httpURLConnection;
    }

    /**
     * Joins the body lines without their terminators and applies the minimum-length check only
     * after the reader is closed.
     */
    private String readInputStreamToString(HttpsURLConnection httpsURLConnection) {
        String result = null;
        BufferedReader reader = null;

        StringBuffer sb = new StringBuffer();

        try {
            // Get the inputstream
            InputStream inputStream = new BufferedInputStream(
                    httpsURLConnection.getInputStream());

            reader = new BufferedReader(new InputStreamReader(
                    inputStream, DEFAULT_CHARSET));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            result = sb.toString();

        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG,
                    "Ex while retrieving payload for media.", e);
            result = null;
        } finally {
            // close the reader
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {

                    TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG,
                            "Ex while closing inputStream.", e);
                }
            }
        }

        // Payloads shorter than 100 characters are rejected
        if (result != null
                && result.length() >= 100) {
            return result;
        } else {
            return null;
        }
    }

    private static final String VIDEO_RESOLVER_API_VERSION = "v1";

    /**
     * Checks only that the string parses as a URL with a known protocol; no connection is made.
     */
    public Boolean validateURL(String url) {
        try {
            new URL(url);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public abstract String getVideoURL(Context context, String videoApiAddress, String deploymentKey);

    public abstract String getRegExPattern();

}
