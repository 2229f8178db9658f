package com.raltatia.sdk.framework;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.os.Build;
import android.os.Process;
import android.telephony.PhoneStateListener;

import org.json.JSONArray;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

final class TUUtilityFunctions {
    private static final String TAG = "TUUtilityFunctions";
    private static final String ARCHIVE = "TEMPZIP.zip";
    private static final String DB_FILE_PREFIX = TNAT_DB_Tables.DATABASE_NAME + "_";
    private static final String DB_FILE_SUFFIX = ".sqlite";
    /** No clock that runs right shows a time before 2024-01-01. */
    private static final long SYSTEM_TIME_FLOOR_MILLIS = 1704067200000L;
    private static final long SYSTEM_TIME_TOLERANCE_MILLIS = 60 * 60 * 1000L;
    private static final String LAST_SYSTEM_TIME_KEY = "LastSystemTimeCheck";

    /** Whether the phone state listener listens to cell location changes (which needs fine location). */
    public static boolean isPhoneStateCellLocationRegistered = false;

    private TUUtilityFunctions() {}

    /* ---------------- Connection type ---------------- */

    public static boolean isWifiConnectionType(TUConnectivityState state) {
        return state == TUConnectivityState.WIFI || state == TUConnectivityState.WIFI_ROAMING;
    }

    public static boolean isMobileConnectionType(TUConnectivityState state) {
        return state == TUConnectivityState.MOBILE || state == TUConnectivityState.MOBILE_ROAMING;
    }

    /* ---------------- Permissions ---------------- */

    public static boolean advancedCheckforPermission(Context context, String permission) {
        try {
            return context != null && context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasWifiStatePermission() {
        return advancedCheckforPermission(TNAT_INTERNAL_Globals.getContext(), Manifest.permission.ACCESS_WIFI_STATE);
    }

    public static boolean checkLocationPermissionAvailability(Context context) {
        return checkAdvancedLocationPermissionAvailability(context, false);
    }

    public static boolean checkAdvancedLocationPermissionAvailability(Context context, boolean fineRequired) {
        return advancedCheckforPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || (!fineRequired && advancedCheckforPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    public static boolean checkBackgroundLocationPermissionAvailability(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return advancedCheckforPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return checkLocationPermissionAvailability(context);
    }

    public static boolean checkPhonePermissionAvailability(Context context) {
        return advancedCheckforPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Each permission must be declared in the app manifest; the location group is met by fine or coarse location.
     */
    public static void checkMandatoryPermissions(Context context, String[] permissions) throws TUException {
        List<String> declared;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        } catch (Exception e) {
            throw new TUException("Cannot read the permissions of the app manifest.");
        }
        for (String permission : permissions) {
            boolean found = "android.permission-group.LOCATION".equals(permission)
                    ? declared.contains(Manifest.permission.ACCESS_FINE_LOCATION) || declared.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                    : declared.contains(permission);
            if (!found) {
                throw new TUException("Missing permission in the app manifest: " + permission);
            }
        }
    }

    /**
     * The events TU_PhoneStateListener handles; cell location only with fine location, display info from API 30.
     */
    public static int getPhoneStateListenerEvents(int subId, int sdkInt, boolean multiSimActive, boolean hasPhonePermission) {
        int events = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE;
        isPhoneStateCellLocationRegistered = checkAdvancedLocationPermissionAvailability(TNAT_INTERNAL_Globals.getContext(), true);
        if (isPhoneStateCellLocationRegistered) {
            events |= PhoneStateListener.LISTEN_CELL_LOCATION;
        }
        if (sdkInt >= 30 && hasPhonePermission) {
            events |= PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED;
        }
        return events;
    }

    /* ---------------- Service, process, app ---------------- */

    public static boolean isServiceAvailable(Context context, Class<?> service) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, service), 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stops the running SDK service and its scheduled job so that this SDK can take over.
     */
    public static boolean turnOffRunningService(Context context) {
        try {
            turnOffService(context, false);
            return true;
        } catch (Exception e) {
            TNAT_SDK_Logger.w(TAG, "Cannot turn off the running service: " + e.getMessage());
            return false;
        }
    }

    public static void turnOffService(Context context, boolean keepJobScheduled) {
        if (!keepJobScheduled) {
            TUOreoUtilities.cancelSDKJob(context);
        }
        context.stopService(new Intent(context, AnaSDKService.class));
    }

    /**
     * @return false if the wall clock cannot be right: before the floor date, or behind the last time seen
     */
    public static boolean checkSystemTimeStability() {
        long now = System.currentTimeMillis();
        if (now < SYSTEM_TIME_FLOOR_MILLIS) {
            return false;
        }
        Context context = TNAT_INTERNAL_Globals.getContext();
        if (context == null) {
            return true;
        }
        String last = TUConfiguration.getValueFromPreferenceKey(context, LAST_SYSTEM_TIME_KEY);
        if (last != null && now + SYSTEM_TIME_TOLERANCE_MILLIS < Long.parseLong(last)) {
            return false;
        }
        TUConfiguration.setValueFromPreferenceKey(context, LAST_SYSTEM_TIME_KEY, String.valueOf(now));
        return true;
    }

    @SuppressWarnings("deprecation")
    public static long getAppVersion(Context context, PackageInfo packageInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode() & TUNumbers.VERSION_CODE_MASK;
        }
        return packageInfo.versionCode;
    }

    /* ---------------- Time ---------------- */

    public static long getCurrentTimeSecondsRounded(long millis) {
        return Math.round(millis / 1000.0);
    }

    /**
     * Current offset from UTC in minutes, daylight saving included.
     */
    public static int getCurrentTimeZone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    public static long getDaysInMillis(int days) {
        return days * TUNumbers.DAY_TO_MILLIS;
    }

    /**
     * Epoch millis are already UTC.
     */
    public static long getTimeInUTCMillis(long millis) {
        return millis;
    }

    /* ---------------- Arrays as text: "[a,b,c]" ---------------- */

    public static String getArrayAsString(int[] array) {
        return Arrays.toString(array).replace(" ", "");
    }

    public static String getArrayAsString(long[] array) {
        return Arrays.toString(array).replace(" ", "");
    }

    /**
     * Entries that are null or hold a list delimiter are stored as the error code.
     */
    public static String getArrayAsArrayString(String[] array) {
        List<String> values = new ArrayList<>();
        for (String value : array) {
            values.add(value == null || value.matches(".*[\\[,\\]].*") ? T_StaticDefaultValues.getDefaultErrorCodeString() : value);
        }
        return getArrayOfArraysAsString(values);
    }

    public static String getListAsArrayString(List<Integer> list) {
        return getArrayOfArraysAsString(list);
    }

    public static String getSetAsArrayString(Set<String> set) {
        return getArrayOfArraysAsString(new ArrayList<>(set));
    }

    public static String getArrayOfArraysAsString(List<?> list) {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(list.get(i));
        }
        return builder.append(']').toString();
    }

    /* ---------------- JSON and configuration parsing ---------------- */

    public static ArrayList<String> getArrayFromJSONString(JSONArray json) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            result.add(json.optString(i));
        }
        return result;
    }

    public static ArrayList<Integer> getListOfIntsFromJSONArray(JSONArray json) {
        return getListOfIntsFromListOfStrings(getArrayFromJSONString(json));
    }

    /**
     * Entries that are not integers are left out.
     */
    public static ArrayList<Integer> getListOfIntsFromListOfStrings(List<String> list) {
        ArrayList<Integer> result = new ArrayList<>();
        for (String value : list) {
            try {
                result.add(Integer.parseInt(value.trim()));
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * [[a,b,c,d],...] to one bounding box of four values per entry; entries of another size are left out.
     */
    public static ArrayList<Double[]> getLocationArrayFromJSONString(JSONArray json) {
        ArrayList<Double[]> result = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONArray box = json.optJSONArray(i);
            if (box == null || box.length() != 4) {
                continue;
            }
            Double[] values = new Double[4];
            for (int j = 0; j < 4; j++) {
                values[j] = box.optDouble(j);
            }
            result.add(values);
        }
        return result;
    }

    /**
     * [[from,to],...] to the pairs the video URL decoder replaces; entries of another size are left out.
     */
    public static ArrayList<String[]> getVideoDecoderParams(JSONArray json) {
        ArrayList<String[]> result = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONArray pair = json.optJSONArray(i);
            if (pair != null && pair.length() == 2) {
                result.add(new String[]{pair.optString(0), pair.optString(1)});
            }
        }
        return result;
    }

    /* ---------------- Value sanitising ---------------- */

    /**
     * CellInfo.UNAVAILABLE (Integer.MAX_VALUE) and negative values become the error code.
     */
    public static int normalizeIfError(int value) {
        return (value == Integer.MAX_VALUE || value < 0) ? T_StaticDefaultValues.getDefaultErrorCode() : value;
    }

    public static int sanitizeSignalStrengthValues(int value) {
        return normalizeIfError(value);
    }

    /* ---------------- Files and DB files ---------------- */

    public static boolean copy(File source, File destination) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(destination);
            copy(in, out);
            return true;
        } catch (Exception e) {
            TNAT_SDK_Logger.w(TAG, "Copy failed: " + e.getMessage());
            return false;
        } finally {
            ioStreamSafeClose(in);
            ioStreamSafeClose(out);
        }
    }

    /**
     * Writes what is left of the stream to out; neither is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void ioStreamSafeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the text as the single entry of a new zip in the files folder.
     */
    public static File zip(String content, String namePart, Context context) {
        String name = "payload" + namePart + System.currentTimeMillis();
        File file = new File(context.getFilesDir(), name + ".zip");
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(file));
            zos.putNextEntry(new ZipEntry(name));
            zos.write(content.getBytes(Charset.forName("UTF-8")));
            zos.closeEntry();
            return file;
        } catch (Exception e) {
            TNAT_SDK_Logger.w(TAG, "Zip failed: " + e.getMessage());
            return null;
        } finally {
            ioStreamSafeClose(zos);
        }
    }

    /**
     * Copies the database under the DB lock and zips it into TEMPZIP.zip as TNData_[seconds].sqlite. The entries of
     * an archive kept from a failed upload stay in it, unless older than thresholdSecs.
     */
    public static void archiveExistingDBFile(Context context, String folderName, long thresholdSecs) {
        File filesDir = context.getFilesDir();
        File archive = new File(filesDir, ARCHIVE);
        File newArchive = new File(filesDir, ARCHIVE + ".new");
        long seconds = System.currentTimeMillis() / 1000L;
        String entryName = DB_FILE_PREFIX + seconds + DB_FILE_SUFFIX;
        File copy = new File(filesDir, entryName);
        ZipOutputStream zos = null;
        try {
            if (archive.exists()) {
                // a kept entry of the same second is not replaced
                ZipFile kept = new ZipFile(archive);
                while (kept.getEntry(entryName) != null) {
                    entryName = DB_FILE_PREFIX + (++seconds) + DB_FILE_SUFFIX;
                }
                kept.close();
            }
            long copied;
            synchronized (TNAT_DB_Helper.insertTitleObject) {
                SQLiteDatabase db = TNAT_INTERNAL_Globals.getDbInstance();
                if (db != null) {
                    // rows still in the write-ahead log would not be in the copy
                    Cursor cursor = db.rawQuery("PRAGMA wal_checkpoint(FULL)", null);
                    cursor.moveToFirst();
                    cursor.close();
                }
                copied = TNAT_DB_Helper.performSynchronizedDBOperation(null, null, TAG, null, TNAT_DB_Helper.TNAT_DB_OPERATIONS.EXPORT,
                        new File[]{context.getDatabasePath(TNAT_DB_Tables.DATABASE_NAME), copy}, null);
            }
            if (copied != 1) {
                TNAT_SDK_Logger.w(TAG, "DB copy for " + folderName + " failed");
                return;
            }
            zos = new ZipOutputStream(new FileOutputStream(newArchive));
            try (FileInputStream copyStream = new FileInputStream(copy)) {
                addToZip(zos, entryName, copyStream);
            }
            if (archive.exists()) {
                ZipInputStream zis = new ZipInputStream(new FileInputStream(archive));
                try {
                    for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                        if (getArchiveEntryTime(entry.getName()) >= thresholdSecs) {
                            addToZip(zos, entry.getName(), zis);
                        }
                    }
                } finally {
                    ioStreamSafeClose(zis);
                }
            }
            zos.close();
            zos = null;
            if (!newArchive.renameTo(archive)) {
                TNAT_SDK_Logger.w(TAG, "Archive not stored");
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.w(TAG, "Archive failed: " + e.getMessage());
        } finally {
            ioStreamSafeClose(zos);
            copy.delete();
            newArchive.delete();
        }
    }

    private static void addToZip(ZipOutputStream zos, String name, InputStream in) throws java.io.IOException {
        zos.putNextEntry(new ZipEntry(name));
        copy(in, zos);
        zos.closeEntry();
        if (!(in instanceof ZipInputStream)) {
            in.close();
        }
    }

    /**
     * Seconds in an entry name TNData_[seconds].sqlite; names of another form are kept (Long.MAX_VALUE).
     */
    private static long getArchiveEntryTime(String name) {
        try {
            return Long.parseLong(name.substring(name.lastIndexOf(DB_FILE_PREFIX) + DB_FILE_PREFIX.length(), name.lastIndexOf(DB_FILE_SUFFIX)));
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * @return true if this file was already uploaded (same hash as the last successful upload)
     */
    public static boolean isFileDuplicate(Context context, File file) {
        if (!file.exists()) {
            return false;
        }
        String lastHash = TUConfiguration.getValueFromPreferenceKey(context, TUUploadFile.LAST_UPLOAD_HASH_KEY);
        return lastHash != null && lastHash.equals(TUHashFactory.createFileHash(file));
    }

    /**
     * Deletes the export's temporary files (TEMPZIP.zip, TNData_*.zip, TNData_*.sqlite) but keepPath.
     *
     * @return true if all were deleted
     */
    public static boolean cleanUpTempDBFiles(Context context, String keepPath) {
        boolean allDeleted = true;
        File[] files = context.getFilesDir().listFiles();
        if (files == null) {
            return true;
        }
        for (File file : files) {
            String name = file.getName();
            if ((name.startsWith(ARCHIVE) || name.startsWith(DB_FILE_PREFIX)) && !file.getAbsolutePath().equals(keepPath)) {
                allDeleted &= file.delete();
            }
        }
        return allDeleted;
    }

    /**
     * Deletes the database with its journal and write-ahead log.
     */
    public static boolean deleteDatabase(Context context) {
        return context.deleteDatabase(TNAT_DB_Tables.DATABASE_NAME);
    }

    /**
     * Sorts an exception, or the first database exception among its causes, into a {@link TUDBError}.
     */
    public static TUDBError getDBError(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof SQLiteCantOpenDatabaseException) return TUDBError.DB_CANTOPEN;
            if (t instanceof SQLiteConstraintException) return TUDBError.DB_SQL_CONSTRAINT_EXCEPTION;
            if (t instanceof SQLiteDatabaseCorruptException) return TUDBError.DB_DISK_MALFORMED;
            if (t instanceof SQLiteDiskIOException) return TUDBError.DB_DISK_IO_ERROR;
            if (t instanceof SQLiteReadOnlyDatabaseException) return TUDBError.DB_READ_ONLY;
            if (t instanceof SQLiteFullException) return TUDBError.DB_DISK_FULL;
            if (t instanceof SQLiteDatabaseLockedException) return TUDBError.DB_LOCKED;
            if (t instanceof SQLiteException || t instanceof SQLException) return TUDBError.DB_SQL_EXCEPTION;
        }
        return TUDBError.NOT_DB_ERROR;
    }
}
