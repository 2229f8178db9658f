/*
 * Immutable set of arguments that exportDatabase hands to its background runnable. databaseName
 * carries the export folder name used for the archive file name and the upload.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

final class TUExportParameterHolder{
	  public final Context context;
	  public final String databaseName;
	  public final SQLiteDatabase dbInstance;
	  public final String deploymentKey;
	  public final boolean fromStart;

	  public TUExportParameterHolder(Context context, String databaseName, SQLiteDatabase dbInstance, String deploymentKey, boolean fromStart) {
	    this.context = context;
	    this.databaseName = databaseName;
	   	this.dbInstance = dbInstance;
	   	this.deploymentKey = deploymentKey;
	   	this.fromStart = fromStart;
	  }
}
