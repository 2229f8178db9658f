/*
 * Exports the SDK's zipped database file by uploading it, either blocking on the caller's thread
 * or on a new background thread that then clears the database and broadcasts the outcome. Both
 * paths meet in exportDbBlocking, which reports back through a Bundle of boolean flags under the
 * private keys below; a missing flag reads as false. The fixed temporary archive TEMPZIP.zip in
 * the app files directory is copied to a timestamped name and uploaded, and the temp-file cleanup
 * helper is called on every exit path.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

final class TUExportDB {

	private static final String TAG = "TUExportDB";
	private static final String EXPORT_RESULT = "Export_Result_Flag";
	private static final String DB_CLEAR_REQUEST = "DB_CLEAR_REQUEST_Flag";
	private static final String CONNECTIVITY_ISSUE = "CONNECTIVITY_ISSUE_Flag";

	/**
	 * Background body for exportDatabase. It never runs the startup duplicate checks, because it
	 * passes isStartup false and threshold 0.
	 */
	public static class ExportDBRunnable implements Runnable{
		
		private TUExportParameterHolder receivedParams;

		public ExportDBRunnable(TUExportParameterHolder params){
			this.receivedParams = params; 
		}

		@Override
		public void run() {
			try{
				
				Bundle returnedData = exportDbBlocking(receivedParams.context, receivedParams.databaseName, receivedParams.deploymentKey, false, 0l);
				
				// The clear flag is set after any attempt that got through the upload call,
				// whether or not the upload succeeded, so the database is wiped even when the
				// upload failed.
				if(returnedData.getBoolean(DB_CLEAR_REQUEST, false))
				{
					try
					{
						TUDBUtilityFunctions.clearDatabase(TNAT_INTERNAL_Globals.getDbInstance(), true);
						TNAT_INTERNAL_Globals.getDbInstance(); //trigger a getDbInstance
					}catch (Exception e) {
						TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Cannot clear DB after manual export attempt", e);
					}
				}

				final boolean uploadResult = returnedData.getBoolean(EXPORT_RESULT, false);
				// Runs even when nothing was exported: an empty Bundle yields false, so listeners
				// still get a failure broadcast.
				finishOffExport(receivedParams.context, uploadResult, receivedParams.fromStart);

			} catch (Exception e) {
				TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Exception during manual export(ExportDBRunnable).", e);
			}
		}
	}
	
	/**
	 * Only a successful upload resets the file-size prewarning flag; after a failure the flag
	 * keeps its current value.
	 */
	private static void finishOffExport(Context context, Boolean uploadResult, Boolean fromStart){
		
		try {
			if(uploadResult)
			{
				TUDBUtilityFunctions.setPrewarnedOfFileSize(false);
			}
			broadcastExportComplete(context, uploadResult, fromStart);
		} catch (Exception e) {
			TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, ExceptionMessageFormatter.format(e, new StringBuilder("Warning: ")), e);
		}
	}
	
	private static void broadcastExportComplete(Context context, boolean uploadResult, boolean fromStart){
		Intent intent = new Intent();
		intent.setAction(TUSDKCallbacks.getExportComplete_Action());
		intent.putExtra(TUSDKCallbacks.getExportCompleteSuccess_Extra(), uploadResult);
		intent.putExtra(TUSDKCallbacks.getExportFromStart_Extra(), fromStart);
		TUBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	public static void exportDatabase(Context context, String folderName, SQLiteDatabase dbInstance, String deploymentKey, boolean fromStart){
		try{
			// Returns at once, and the outcome is visible only through the export-complete
			// broadcast. The folderName argument travels as the holder's databaseName.
			new Thread(new ExportDBRunnable(new TUExportParameterHolder(context, folderName, dbInstance, deploymentKey, fromStart))).start();
		}catch (InternalError e) {
			TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "InternalError while starting exportDB thread.", null);
		} catch (OutOfMemoryError e) {
			TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "OOM while starting exportDB thread.", null);
		}
	}
	
	public static Bundle exportDatabaseBlocking(Context applicationContext, String folderName, String deploymentKey, boolean isStartup, long thresholdTime) {
		return exportDbBlocking(applicationContext, folderName, deploymentKey, isStartup, thresholdTime);
	}
	
	private static Bundle exportDbBlocking(Context applicationContext, String folderName, String deploymentKey, boolean isStartup, long thresholdTime) {

		Bundle returnBundle = new Bundle();
		boolean uploadResult = false;

		try {
			long timeStamp = (System.currentTimeMillis() / 1000L);

			ZipInputStream fIn = null;

			File dbFile = new File(applicationContext.getFilesDir() + "/TEMPZIP.zip");

			// Non-startup exports first hand the current database to the archive helper, while the
			// startup path validates the archive already on disk.
			if(!isStartup){
				TUUtilityFunctions.archiveExistingDBFile(applicationContext, folderName, thresholdTime);
			}
			else{
				try{
					if(TUUtilityFunctions.isFileDuplicate(applicationContext, dbFile)){
						TUUtilityFunctions.cleanUpTempDBFiles(applicationContext, null);
						return returnBundle;
					}

					fIn = new ZipInputStream(new FileInputStream(dbFile));
					// getNextEntry returns null for an archive with no entries, and the resulting
					// NullPointerException falls into the catch below, which discards the temp
					// files.
					String fileNamePrefix = fIn.getNextEntry().getName();
					if(fileNamePrefix.contains("TNData_")){
						// Takes the digits between the last TNData_ (7 characters) and .sqlite.
						// For example, TNData_1000.sqlite yields 1000, which with thresholdTime
						// 2000 counts as stale and is dropped. A name lacking .sqlite makes
						// substring or parseLong throw and ends in the same cleanup.
						fileNamePrefix = fileNamePrefix.substring(fileNamePrefix.lastIndexOf("TNData_")+7, fileNamePrefix.lastIndexOf(".sqlite"));
						long fileNamePrefixLong = Long.parseLong(fileNamePrefix);
						if(fileNamePrefixLong < thresholdTime){
							TULog.utilitiesLog(TUBaseLogCode.DEBUG.high, TAG, "Duplicate DB file detected in archive #2", null);
							TUUtilityFunctions.cleanUpTempDBFiles(applicationContext, null);
							return returnBundle;
						}
					}
				}catch (Exception e) {
					TUUtilityFunctions.cleanUpTempDBFiles(applicationContext, null);
					return returnBundle;
				}finally{
					TUUtilityFunctions.ioStreamSafeClose(fIn);
				}
			}

			if(dbFile.exists() && dbFile.isFile()){ 
				String destinationFileName = applicationContext.getFilesDir() + "/" + folderName + "_" + timeStamp + ".zip";
				File destinationFile = new File(destinationFileName);
				// A failed copy, a missing copy or an empty copy each abort before upload, with
				// temp files removed and no flags set.
				if(!TUUtilityFunctions.copy(dbFile, destinationFile) || !destinationFile.exists() || destinationFile.length() ==0){
					TUUtilityFunctions.cleanUpTempDBFiles(applicationContext, null);
					return returnBundle;
				}

				uploadResult = TUUploadFile.uploadFile(applicationContext, deploymentKey, folderName, destinationFile, false);

				if(uploadResult){
					if(!TUUtilityFunctions.cleanUpTempDBFiles(applicationContext, null))
						TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Could not delete dbFile 2)", null);
				}
				else{
					returnBundle.putBoolean(CONNECTIVITY_ISSUE, true);
					// On failure the temp archive's path is given to the cleanup helper, whereas
					// the success path passes null.
					if(!TUUtilityFunctions.cleanUpTempDBFiles(applicationContext, dbFile.getAbsolutePath()))
						TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Could not delete temp files 3", null);
				}
				returnBundle.putBoolean(EXPORT_RESULT, uploadResult);
				returnBundle.putBoolean(DB_CLEAR_REQUEST, true);
				return returnBundle;
			}
			else{
				TUUtilityFunctions.cleanUpTempDBFiles(applicationContext, null);
				return returnBundle;
			}
		}catch (Exception e) {
			TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, ExceptionMessageFormatter.format(e, new StringBuilder("Exception during Exporting files: ")), e);
			try {
				if(!TUUtilityFunctions.cleanUpTempDBFiles(applicationContext, null))
					TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Could not delete temp files 4", null);
			}catch (Exception e1) {
				TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Could not delete temp files 5.", e1);
			}
			returnBundle.putBoolean(CONNECTIVITY_ISSUE, true);
			// The clear request mirrors uploadResult, so the database is cleared only when the
			// upload had already succeeded before the exception.
			returnBundle.putBoolean(DB_CLEAR_REQUEST, uploadResult);
			return returnBundle;
		}
	}
}
