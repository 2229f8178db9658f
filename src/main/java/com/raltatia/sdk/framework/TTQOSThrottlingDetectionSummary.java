/*
 * Keeps per-technology history for throughput-throttling checks in two SharedPreferences files:
 * per-timestamp transceived byte totals, and throughput records each holding a timestamp, download
 * throughput, a windowed byte sum, an active-day count and a download/upload status.
 * updateBytesHistoricalsData adds bytes to the entry for a timestamp, and updateTPHistoricalsData
 * sums those bytes over the sampling window to append a throughput record.
 * getTPHistoricalRecordsRounded reads back the newest records with configured rounding applied,
 * and purgeOldHistoricals drops entries older than a cut-off. Every operation re-reads and
 * rewrites the stored JSON strings, so the preference files and the global configuration are the
 * only shared state.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TTQOSThrottlingDetectionSummary {
    /**
     * Codes 0, 1 and 2 (with MISSING_UPLOAD and DOWNLOAD_NOT_GREATER_THAN_UPLOAD) are the
     * dltpStatus values produced by getDlToUlCompareStatus and stored in each throughput record.
     */
    private static final int DOWNLOAD_IS_GREATER_THAN_UPLOAD = 2;
    /**
     * Preference file names; renaming either one leaves previously stored history unread.
     */
    private static final String HISTORICALS_PREFERENCE_FILE = "TUTPHistoricalsV2";
    private static final int MISSING_UPLOAD = 0;
    /**
     * Storage key used in place of the LTE technology number when NR is connected (see
     * getNSATech), so that history is kept apart from plain LTE.
     */
    private static final int TECHNOLOGY_NSA = 199;
    /**
     * purgeTPHistoricals keeps at most numberOfEntriesPerTechnology times this many records per
     * technology; with 5 entries per technology that is 15.
     */
    private static final int TP_HISTORICALS_RETAIN_FACTOR = 3;
    private static final String TRANSCEIVED_BYTES_PREFERENCE_FILE = "TUBytesHistoricalsV2";
    /**
     * Slots in the two-element array returned by getMovingBytesDetailsBySamplingPeriod.
     */
    private static final int activeDaysIndex = 0;
    /**
     * JSON field names in the stored strings; changing any of them makes existing records fail to
     * parse.
     */
    private static final String dltp = "dltp";
    private static final String dltpStatus = "dltpStatus";
    private static final String movingBytesDateInSecs = "dateInSecs";
    private static final String movingBytetransBytes = "transBytes";
    private static final String numOfActiveDays = "numOfActiveDays";
    private static final String timeStamp = "timeStamp";
    private static final String transBytesSum = "transBytesSum";
    private static final int transBytesSumIndex = 1;
    private static final String TAG = "TTQOSThrottlingDetectionSummary";
    private static final int DOWNLOAD_NOT_GREATER_THAN_UPLOAD = 1;

    public TTQOSThrottlingDetectionSummary() {
    }

    /**
     * Read-modify-write of one technology's throughput list: loads it, appends the record and
     * rewrites the whole JSON array under the same key.
     */
    private static void addTPHistoricalData(final int technology, final long timeStamp,
                                            final double dltp, final long transBytesSum,
                                            final int numOfActiveDays, final int dltpStatus) {

        // GET current. Check for null
        final List<TTQoSThrottlingDetectionData> list = TTQOSThrottlingDetectionSummary.getHistoricalTPData(TNAT_INTERNAL_Globals.getContext(), technology);
        // A null list means the context was missing, the read failed or the stored JSON did not
        // parse; the new record is then dropped rather than overwriting the stored string.
        if (list == null) {
            return;
        }

        // Add new data to the list
        list.add(new TTQoSThrottlingDetectionData(timeStamp, dltp, transBytesSum, numOfActiveDays, dltpStatus));

        // set new data and commit.
        TTQOSThrottlingDetectionSummary.setTPHistoricalStringPreference(technology, list);
    }

    /**
     * Serializes a timestamp-to-bytes map as an array of objects; a null map yields an empty
     * array, so callers always write a valid array string.
     */
    private static JSONArray getBytesArrayFromMap(final Map<Long, Long> map) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        if (map == null) {
            return jsonArray;
        }
        for (Map.Entry<Long, Long> entry : map.entrySet()) {
            final JSONObject jsonObject = new JSONObject();
            // Keys are stored in seconds via integer division, so sub-second precision is lost: a
            // key of 90,500 ms is written as 90 and read back as 90,000 ms.
            jsonObject.put(TTQOSThrottlingDetectionSummary.movingBytesDateInSecs, entry.getKey() / 1000);
            jsonObject.put(TTQOSThrottlingDetectionSummary.movingBytetransBytes, entry.getValue());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Returns the stored bytes array for the technology, the T_StaticDefaultValues default when
     * the key is absent, or null when there is no context or the read throws.
     */
    public static String getBytesHistoricalsStringPreference(final Context context, final int technology) {
        if (context == null) {
            return null;
        }
        try {

            final SharedPreferences sharedPreferences = context.getSharedPreferences(getBytesHistoricalsPreferenceFile(), Context.MODE_PRIVATE);
            return sharedPreferences.getString(String.valueOf(technology), T_StaticDefaultValues.getDefaultEmptyArrayString());

        } catch (Exception exception) {

        }
        // Reached only when the read throws, since the try block otherwise returns.
        TNAT_SDK_Logger.w(TAG, "Error getting the " + technology + " preference.");
        return null;
    }

    /**
     * Inverse of getBytesArrayFromMap, scaling seconds back to milliseconds; an element that is
     * not a JSONObject throws ClassCastException, which propagates to the caller.
     */
    private static Map<Long, Long> getBytesMapFromArray(final JSONArray jsonArray) throws JSONException {
        final Map<Long, Long> map = new HashMap<Long, Long>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            final JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            final long dateInMillis = jsonObject.getLong(TTQOSThrottlingDetectionSummary.movingBytesDateInSecs) * 1000L;
            final long transBytes = jsonObject.getLong(TTQOSThrottlingDetectionSummary.movingBytetransBytes);
            // Two elements with the same seconds value collapse into one key, the later element's
            // bytes winning.
            map.put(dateInMillis, transBytes);
        }
        return map;
    }

    /**
     * Parses one technology's throughput list; returns null when no string could be read and also
     * when parsing fails, because data stays null after either catch.
     */
    public static List<TTQoSThrottlingDetectionData> getHistoricalTPData(Context context, final int technology) {

        List<TTQoSThrottlingDetectionData> data = null;
        final String stringPreference = getHistoricalTPDataFromPreference(context, technology);
        if (stringPreference == null) {
            return  null;
        }
        try {
            data = getTPHistoricalsListFromArray(stringPreference);
        } catch (final JSONException ex) {
            TNAT_SDK_Logger.w(TAG, "Error in getHistoricalTPData: " + ex.getMessage());
        } catch (final Exception ex2) {
            TNAT_SDK_Logger.w(TAG, ExceptionMessageFormatter.format(ex2, new StringBuilder("Error in getHistoricalTPData: ")));
        }
        return data;
    }

    /**
     * Same read as getBytesHistoricalsStringPreference but on the throughput file; returns null on
     * a missing context or on a read exception.
     */
    private static String getHistoricalTPDataFromPreference(Context context, int technology) {
        if (context == null) {
            return null;
        }
        String preference = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(getTPHistoricalsPreferenceFile(), Context.MODE_PRIVATE);
            return sharedPreferences.getString(String.valueOf(technology), T_StaticDefaultValues.getDefaultEmptyArrayString());
        } catch (Exception exception) {
            TNAT_SDK_Logger.w(TAG,
                    "Error getting the " + technology + " preference. ");
        }
        return preference;
    }

    /**
     * Sums stored bytes whose key lies in [timeStampMillis minus the span getDaysInMillis gives
     * for samplingPeriod + 1, timeStampMillis); the upper bound is exclusive, so bytes recorded at
     * exactly timeStampMillis are left out.
     */
    private static long[] getMovingBytesDetailsBySamplingPeriod(long timeStampMillis, final Map<Long, Long> map) {
        final long periodStart = timeStampMillis -
                TUUtilityFunctions.getDaysInMillis(TNAT_INTERNAL_Globals.getConfiguration().samplingPeriod + 1);
        long[] details = new long[2];
        long bytesSum = 0L;
        Iterator<Long> keyIterator = map.keySet().iterator();

        int activeDays = 0;
        while(keyIterator.hasNext()) {
            long dateMillis = keyIterator.next();
            if (dateMillis >= periodStart && dateMillis < timeStampMillis) {
                // Each key inside the window counts once as an active day, whatever its byte
                // value.
                ++activeDays;
                if (map.get(dateMillis) != null) {
                    bytesSum += map.get(dateMillis);
                }
            }
        }

        details[activeDaysIndex] = activeDays;
        details[transBytesSumIndex] = bytesSum;
        return details;
    }

    /**
     * Only LTE with NR in the CONNECTED state is remapped to TECHNOLOGY_NSA; every other pair
     * keeps its technology number.
     */
    private static int getNSATech(final int technology, final int nrState) {
        if (technology == TUConnectionTechnology.LTE.getRepNumber() && nrState == TUEnums.NR_STATE.CONNECTED.getValue()) {
            return TECHNOLOGY_NSA;
        }
        return technology;
    }

    /**
     * Rounds to the nearest multiple with Math.round, so 7.6 with multipleOf 5 gives 1.52, rounds
     * to 2 and returns 10.0; a multiple of 0 returns the value unchanged.
     */
    public static double getRoundedDoubleValue(final Double value, long multipleOf) {
        if (multipleOf == 0L) {
            return value;
        } else {
            double divided = value / (double) multipleOf;
            long rounded = Math.round(divided);
            return rounded * multipleOf;
        }
    }

    /**
     * Same rounding for longs via double division: 1234 with a size of 100 gives 12.34, rounds to
     * 12 and returns 1200.
     */
    public static long getRoundedLongValue(final long value, final long roundSizeInUnits) {
        if (roundSizeInUnits == 0L) {
            return value;
        }
        double dividend = (double) value;
        double divisor = roundSizeInUnits;
        double divided = dividend / divisor;
        return Math.round(divided) * roundSizeInUnits;
    }

    /**
     * Rounds throughput, byte sum and timestamp in place using the configured step sizes and
     * returns the same object; the records passed in are freshly parsed copies, so the stored JSON
     * is not changed.
     */
    public static TTQoSThrottlingDetectionData getRoundedTpHistoricalData(final TTQoSThrottlingDetectionData data) {
        data.setDownloadThroughput(getRoundedDoubleValue(data.getDownloadThroughput(),
                TNAT_INTERNAL_Globals.getConfiguration().downloadThroughputRoundToKbps));

        data.setTransceivedBytesSum(getRoundedLongValue(data.getTransceivedBytesSum(),
                TNAT_INTERNAL_Globals.getConfiguration().transceivedBytesRoundToBytes));

        data.setTimestamp(getRoundedLongValue(data.getTimestamp(),
                TNAT_INTERNAL_Globals.getConfiguration().timestampRoundToSeconds));
        return data;
    }

    /**
     * Returns rounded copies of at most numberOfEntriesPerTechnology of the newest throughput
     * records, oldest first; returns null when nothing is stored, the list is empty or any step
     * throws.
     */
    public static List<TTQoSThrottlingDetectionData> getTPHistoricalRecordsRounded(final int technology, final int networkModeState) {
        List<TTQoSThrottlingDetectionData> list = null;
        try {

            // Get Throughput historicals to be rounded
            final int nsaTech = TTQOSThrottlingDetectionSummary.getNSATech(technology, networkModeState);
            final List<TTQoSThrottlingDetectionData> historicalTPData = TTQOSThrottlingDetectionSummary.getHistoricalTPData(TNAT_INTERNAL_Globals.getContext(), nsaTech);
            if (historicalTPData != null) {

                // If historicals is less than 1, we do not need to round any values.
                if (historicalTPData.size() > 0) {
                    list = new ArrayList<TTQoSThrottlingDetectionData>();
                    final int technologyCount = TNAT_INTERNAL_Globals.getConfiguration().numberOfEntriesPerTechnology;

                    // If there is only one sample, we just put that in the rounding list.
                    if (historicalTPData.size() == 1) {
                        list.add(TTQOSThrottlingDetectionSummary.getRoundedTpHistoricalData(historicalTPData.get(0)));
                    } else {
                        // What to do with multi-record lists.
                        // Get the size of the historicals data.
                        final int size = historicalTPData.size();

                        int startingIndex = 0;
                        // Keeps only the tail of the list: with 10 records and a count of 4,
                        // startingIndex becomes 6 and records 6 to 9 are returned.
                        if (size > technologyCount) {

                            // Apply slice to tp_records, take from the last {technology_count} entries.
                            final int fromNowIndex = size - technologyCount;
                            startingIndex = fromNowIndex;
                        }

                        for (int i = startingIndex; i < historicalTPData.size(); i++) {
                            TTQoSThrottlingDetectionData record = historicalTPData.get(i);
                            TTQoSThrottlingDetectionData rounded = getRoundedTpHistoricalData(record);
                            list.add(rounded);
                    }
                      }
                    }
                }

        } catch (Exception ex) {
            TNAT_SDK_Logger.w(TAG, ExceptionMessageFormatter.format(ex, new StringBuilder("Error fetching TP historical records for Qos ")));
        }



        return list;
    }

    /**
     * Writes the five fields of each record under the JSON keys above; a null list throws
     * NullPointerException, which callers catch.
     */
    private static JSONArray getTPHistoricalsArrayFromList(final List<TTQoSThrottlingDetectionData> list) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        for (final TTQoSThrottlingDetectionData historicalData : list) {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(TTQOSThrottlingDetectionSummary.timeStamp, historicalData.getTimestamp());
            jsonObject.put(TTQOSThrottlingDetectionSummary.dltp, historicalData.getDownloadThroughput());
            jsonObject.put(TTQOSThrottlingDetectionSummary.transBytesSum, historicalData.getTransceivedBytesSum());
            jsonObject.put(TTQOSThrottlingDetectionSummary.numOfActiveDays, historicalData.getNumberOfActiveDays());
            jsonObject.put(TTQOSThrottlingDetectionSummary.dltpStatus, historicalData.getDlToUlCompareStatus());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Builds records field by field in constructor order; a missing or mistyped field throws
     * JSONException and the whole list is abandoned.
     */
    private static List<TTQoSThrottlingDetectionData> getTPHistoricalsListFromArray(final String historicalsString) throws JSONException {
        final List<TTQoSThrottlingDetectionData> list = new ArrayList<TTQoSThrottlingDetectionData>();
        if (historicalsString == null) {
            return list;
        }
        final JSONArray jsonArray = new JSONArray(historicalsString);
        for (int i = 0; i < jsonArray.length(); ++i) {
            final JSONObject jsonObject = jsonArray.getJSONObject(i);
            list.add(new TTQoSThrottlingDetectionData(jsonObject.getLong(TTQOSThrottlingDetectionSummary.timeStamp), jsonObject.getDouble(TTQOSThrottlingDetectionSummary.dltp), jsonObject.getLong(TTQOSThrottlingDetectionSummary.transBytesSum), jsonObject.getInt(TTQOSThrottlingDetectionSummary.numOfActiveDays), jsonObject.getInt(TTQOSThrottlingDetectionSummary.dltpStatus)));
        }
        return list;
    }

    /**
     * Returns the stored byte map for one technology, or null when the string could not be read or
     * the JSON did not parse.
     */
    public static Map<Long, Long> loadTransceivedBytesData(final int technology) {

        Map<Long, Long> map = null;
        try {

            final String bytesArrayString = getBytesHistoricalsStringPreference(TNAT_INTERNAL_Globals.getContext(), technology);
            if (bytesArrayString != null) {
                final JSONArray jsonArray = new JSONArray(bytesArrayString);
                map = getBytesMapFromArray(jsonArray);
                return map;
            }

            return map;
        }
        catch (JSONException ex) {
            TNAT_SDK_Logger.w(TAG, "Error in loadTransceivedBytesData: " + ex.getMessage());
        }
        catch (Exception ex2) {
            TNAT_SDK_Logger.w(TAG, ExceptionMessageFormatter.format(ex2, new StringBuilder("Error in loadTransceivedBytesData: ")));
        }

        return map;
    }

    /**
     * Removes byte entries keyed before purgeDate from every technology and writes all
     * technologies back in one commit.
     */
    private static void purgeByteHistoricals(final long purgeDate, final Map<Integer, Map<Long, Long>> map) {
        if (map != null) {

            // Prepare data set
            Map<Long, Long> movingBytes = null;

            for (final int technology : map.keySet()) {

                if (map.get(technology) != null) {

                    // Put old data into movingBytes
                    movingBytes = new HashMap<Long, Long>(map.get(technology));

                    // Iterate over Historicals
                    // move date if past
                    for (long key : map.get(technology).keySet()) {
                        if (key < purgeDate) {

                            // Remove outdated history
                            movingBytes.remove(key);
                        }

                    } // End of iterating over old data
                }

                // An entry without data gets whatever movingBytes holds
                // from the previous key (null for the first one).
                map.put(technology, movingBytes);
            }

            // Save updated data to SharedPrefs.
            TTQOSThrottlingDetectionSummary.setBytesHistoricalsStringPreference(TNAT_INTERNAL_Globals.getContext(), map);
        }
    }

    /**
     * Computes one cut-off for both stores, purges bytes first and then throughput; any exception
     * is logged and the remaining work is skipped.
     */
    public static void purgeOldHistoricals() {

        try {
            // Get retention factor, in number of days
            // One and a half sampling periods, truncated.
            final int samplingPeriod = TNAT_INTERNAL_Globals.getConfiguration().samplingPeriod;

            // samplingPeriod / 2 is integer division before Math.ceil, so a period of 7 gives 7 +
            // 3 = 10 days of retention.
            final int retentionFactor = (samplingPeriod +
                    (int) Math.ceil(samplingPeriod / 2));


            // Get date cut off.
            final long timeInUTCMillis = TUUtilityFunctions.getTimeInUTCMillis(System.currentTimeMillis());
            // Cut off date in millis
            final long purgeDate = timeInUTCMillis -
                    TUUtilityFunctions.getDaysInMillis(retentionFactor);

            // Continue to purge byte transfer data
            // using the cut off milliseconds value
            purgeByteHistoricals(purgeDate, loadTransceivedBytesData());

            // Continue to purge throughput data
            purgeTPHistoricals(purgeDate, getHistoricalTPData());
        }
        catch (final Exception ex) {
            TNAT_SDK_Logger.w(TAG, ExceptionMessageFormatter.format(ex, new StringBuilder("Error purging old historicals ")));
        }

    }

    /**
     * Per technology, keeps at most maxEntries of the newest records and then drops old ones from
     * the oldest end, stopping at the first record not older than purgeDate; this relies on the
     * list being stored oldest first.
     */
    private static void purgeTPHistoricals(long purgeDate, final Map<Integer, List<TTQoSThrottlingDetectionData>> map) {
        if (map != null) {
            final int maxEntries = TNAT_INTERNAL_Globals.getConfiguration().numberOfEntriesPerTechnology * TP_HISTORICALS_RETAIN_FACTOR;
            for (final int technology : map.keySet()) {
                if (map.get(technology) != null) {
                    final List<TTQoSThrottlingDetectionData> list = map.get(technology);

                    // if there are stored data that are over the allowed
                    // storage data, then reduce it down to the allowable range.
                    if(list == null) {
                        continue;
                    }

                    // Reversing puts the newest records first so that subList(0, maxEntries) keeps
                    // the newest ones.
                    Collections.reverse(list);
                    List<TTQoSThrottlingDetectionData> subList;
                    if (list.size() > maxEntries) {
                        // subList is a view of the reversed list; the removals below also change
                        // that backing list.
                        subList = list.subList(0, maxEntries);
                    } else {
                        subList = list;
                    }

                    // iterate over the records from the oldest, if the time stamp is
                    // before the purge date, then remove the record.
                    int i = subList.size() - 1;

                    // Do the purge iteration
                    while (i >= 0 && TUUtilityFunctions.getTimeInUTCMillis(subList.get(i).getTimestamp() * 1000L) < purgeDate) {
                        // Removing from the end of the list means i always points at the
                        // next-oldest remaining record.
                        subList.remove(i);
                        --i;
                    }

                    // Restores the oldest-first order that appends and
                    // getTPHistoricalRecordsRounded expect.
                    Collections.reverse(subList);
                    map.put(technology, subList);
                }
            }

            // save list of data to the preference so it can be used later
            TTQOSThrottlingDetectionSummary.setTPHistoricalStringPreference(map);
        }
    }

    /**
     * Rewrites one technology's byte map as a JSON array under its key and commits synchronously;
     * a null context writes nothing.
     */
    public static void setBytesHistoricalsStringPreference(final Context context, final Integer technology, final Map<Long, Long> map) {
        if (context == null) {
            return;
        }
        try {

            final JSONArray bytesArrayFromMap = getBytesArrayFromMap(map);
            final SharedPreferences.Editor edit = context.getSharedPreferences(getBytesHistoricalsPreferenceFile(), Context.MODE_PRIVATE).edit();
            edit.putString(String.valueOf(technology), bytesArrayFromMap.toString());
            edit.commit();
        } catch (final JSONException ex) {
            TNAT_SDK_Logger.w(TAG, "Error in setBytesHistoricalsStringPreference: " + ex.getMessage());
        } catch (final Exception ex2) {
            TNAT_SDK_Logger.w(TAG, ExceptionMessageFormatter.format(ex2, new StringBuilder("Error in setBytesHistoricalsStringPreference: ")));
        }
    }

    /**
     * Overwrites one technology's throughput list; any failure, including a missing context, is
     * only logged and leaves the stored value unchanged.
     */
    public static void setTPHistoricalStringPreference(final int technology, final List<TTQoSThrottlingDetectionData> list) {
        try {
            final JSONArray tpHistoricalsArrayFromList = getTPHistoricalsArrayFromList(list);
            final SharedPreferences.Editor edit = TNAT_INTERNAL_Globals.getContext().getSharedPreferences(getTPHistoricalsPreferenceFile(), Context.MODE_PRIVATE).edit();
            edit.putString(String.valueOf(technology), tpHistoricalsArrayFromList.toString());
            edit.commit();
        } catch (Exception ex) {
            TNAT_SDK_Logger.w(TAG, "Error setting the " + technology + " Preference");
        }
    }

    /**
     * Adds rx and tx bytes to any total already stored at millis and saves the map; if the map
     * cannot be loaded, the update is dropped.
     */
    public static void updateBytesHistoricalsData(final int technology, final int nrState, final long millis, final long rxBytes, final long txBytes) {
        final int nsaTech = getNSATech(technology, nrState);
        final Map<Long, Long> loadTransceivedBytesData = loadTransceivedBytesData(nsaTech);
        if (loadTransceivedBytesData == null) {
            return;
        }
        long storedBytes = 0L;
        // Stored keys are whole seconds scaled back to milliseconds, so an existing total is found
        // only when millis is a multiple of 1000.
        if (loadTransceivedBytesData.get(millis) != null) {
            storedBytes = loadTransceivedBytesData.get(millis);
        }
        // Example: a stored 500 with rxBytes 200 and txBytes 100 becomes 800 for that key.
        final long movingSum = storedBytes + rxBytes + txBytes;
        loadTransceivedBytesData.put(millis, movingSum);
        setBytesHistoricalsStringPreference(TNAT_INTERNAL_Globals.getContext(), nsaTech, loadTransceivedBytesData);
    }

    /**
     * Builds a throughput record from the byte window ending at timeStampMillis and stores it with
     * timeStampSeconds, the unit purgeTPHistoricals multiplies by 1000; without byte data the sum
     * and day count stay 0.
     */
    public static void updateTPHistoricalsData(final int technology, final int nrState, final long timeStampMillis, final double dltp, final double ultp, final long timeStampSeconds) {
        final int nsaTech = getNSATech(technology, nrState);
        int activeDays = 0;
        long bytesSum = 0L;
        Map<Long, Long> loadTransceivedBytesData = loadTransceivedBytesData(nsaTech);
        if (loadTransceivedBytesData != null) {

            // Get the moving bytes over the sampling period
            final long[] movingBytesDetailsBySamplingPeriod = getMovingBytesDetailsBySamplingPeriod(timeStampMillis, loadTransceivedBytesData);
            activeDays = (int) movingBytesDetailsBySamplingPeriod[activeDaysIndex];
            bytesSum = movingBytesDetailsBySamplingPeriod[transBytesSumIndex];
        }

        // add new TP history data
        addTPHistoricalData(nsaTech, timeStampSeconds, dltp, bytesSum, activeDays, getDlToUlCompareStatus(dltp, ultp));
    }

    /**
     * Loads every technology's throughput list; an entry that fails to parse maps to an empty list
     * rather than being dropped.
     */
    public static Map<Integer, List<TTQoSThrottlingDetectionData>> getHistoricalTPData() {
        final Map<Integer, List<TTQoSThrottlingDetectionData>> map = new HashMap<Integer, List<TTQoSThrottlingDetectionData>>();
        final Map<String, ?> all = TNAT_INTERNAL_Globals.getContext().getSharedPreferences(getTPHistoricalsPreferenceFile(), Context.MODE_PRIVATE).getAll();
        for (final Map.Entry<String, ?> entry : all.entrySet()) {
            List<TTQoSThrottlingDetectionData> list = new ArrayList<TTQoSThrottlingDetectionData>();
            try {
                if (entry.getValue() != null) {
                    list = getTPHistoricalsListFromArray(String.valueOf(entry.getValue()));
                }
            } catch (final JSONException ex) {
                TNAT_SDK_Logger.w(TAG, "Error in getHistoricalTPData: " + ex.getMessage());
            } catch (final Exception ex2) {
                TNAT_SDK_Logger.w(TAG, ExceptionMessageFormatter.format(ex2, new StringBuilder("Error in getHistoricalTPData: ")));
            }
            // Integer.parseInt runs outside the try, so a non-numeric key throws to the caller.
            map.put(Integer.parseInt(entry.getKey()), list);
        }
        return map;
    }

    /**
     * Loads every technology's byte map; a single try wraps the loop, so the first failing entry
     * ends it and only the entries parsed before it are returned.
     */
    public static Map<Integer, Map<Long, Long>> loadTransceivedBytesData() {
        final Map<String, ?> all = TNAT_INTERNAL_Globals.getContext().getSharedPreferences(getBytesHistoricalsPreferenceFile(), Context.MODE_PRIVATE).getAll();
        final Map<Integer, Map<Long, Long>> map = new HashMap<Integer, Map<Long, Long>>();
        try {
            for (final Map.Entry<String, ?> entry : all.entrySet()) {
                final int technology = Integer.parseInt(entry.getKey());
                String bytesArrayString = T_StaticDefaultValues.getDefaultEmptyArrayString();
                if (entry.getValue() != null) {
                    // A stored value that is not a String throws ClassCastException, caught below.
                    bytesArrayString = (String) entry.getValue();
                }
                final Map<Long, Long> bytesMapFromArray = getBytesMapFromArray(new JSONArray(bytesArrayString));
                map.put(technology, bytesMapFromArray);
            }
        } catch (final JSONException ex) {
            TNAT_SDK_Logger.w(TAG, "Error in loadTransceivedBytesData: " + ex.getMessage());
        } catch (final Exception ex2) {
            TNAT_SDK_Logger.w(TAG, ExceptionMessageFormatter.format(ex2, new StringBuilder("Error in loadTransceivedBytesData: ")));
        }
        return map;
    }

    /**
     * Writes every technology through one editor; an exception before commit leaves every key in
     * the file unchanged.
     */
    public static void setBytesHistoricalsStringPreference(final Context context, final Map<Integer, Map<Long, Long>> map) {
        if (context == null) {
            return;
        }
        try {
            final SharedPreferences.Editor edit = context.getSharedPreferences(getBytesHistoricalsPreferenceFile(), Context.MODE_PRIVATE).edit();
            for (final Integer technology : map.keySet()) {
                final JSONArray bytesArrayFromMap = getBytesArrayFromMap(map.get(technology));
                edit.putString(String.valueOf(technology), bytesArrayFromMap.toString());
            }
            edit.commit();
        } catch (final JSONException ex) {
            TNAT_SDK_Logger.w(TAG, "Error in setBytesHistoricalsStringPreference: " + ex.getMessage());
        } catch (final Exception ex2) {
            TNAT_SDK_Logger.w(TAG, ExceptionMessageFormatter.format(ex2, new StringBuilder("Error in setBytesHistoricalsStringPreference: ")));
        }
    }

    /**
     * Unlike the bytes version, a technology that fails to serialize is logged and skipped while
     * the others are still committed.
     */
    public static void setTPHistoricalStringPreference(final Map<Integer, List<TTQoSThrottlingDetectionData>> map) {
        final SharedPreferences.Editor edit = TNAT_INTERNAL_Globals.getContext().getSharedPreferences(getTPHistoricalsPreferenceFile(), Context.MODE_PRIVATE).edit();
        for (final Integer technology : map.keySet()) {
            try {
                final JSONArray tpHistoricalsArrayFromList = getTPHistoricalsArrayFromList(map.get(technology));
                edit.putString(String.valueOf(technology), tpHistoricalsArrayFromList.toString());
            } catch (final JSONException ex) {
                TNAT_SDK_Logger.w(TAG, "Error in setTPHistoricalStringPreference: " + ex.getMessage());
            } catch (final Exception ex2) {
                TNAT_SDK_Logger.w(TAG, ExceptionMessageFormatter.format(ex2, new StringBuilder("Error in setTPHistoricalStringPreference: ")));
            }
        }
        edit.commit();
    }

    public static String getTPHistoricalsPreferenceFile() {
        return HISTORICALS_PREFERENCE_FILE;
    }

    public static String getBytesHistoricalsPreferenceFile() {
        return TRANSCEIVED_BYTES_PREFERENCE_FILE;
    }

    /**
     * Returns the DL to UL compare status.
     */
    private static int getDlToUlCompareStatus(final double downloadTh, final double uploadTh) {

        // uploadTh = missing
        if(uploadTh < 0) {
            // A negative upload marks it missing; otherwise download 10 with upload 4 gives
            // DOWNLOAD_IS_GREATER_THAN_UPLOAD, and equal values give
            // DOWNLOAD_NOT_GREATER_THAN_UPLOAD.
            return MISSING_UPLOAD;
        }

        // uploadTh >= downloadTh
        if(uploadTh >= downloadTh) {
            return DOWNLOAD_NOT_GREATER_THAN_UPLOAD;
        } else {
            return DOWNLOAD_IS_GREATER_THAN_UPLOAD;
        }
    }
}
