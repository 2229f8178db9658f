/*
 * Base service that exposes a JobServiceEngine binder so subclasses can handle scheduled jobs
 * through onStartJob and onStopJob. On API levels above N_MR1, onBind lazily builds one engine
 * that forwards both callbacks to the subclass and returns its binder. Older levels get a null
 * binder. jobFinished reports back through the same engine, so it relies on onBind having run
 * first.
 */
package com.raltatia.sdk.framework;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

abstract class TUJobService extends Service
{
    /**
     * Typed as Object and cast only inside version checks, which keeps every JobServiceEngine
     * reference behind those checks.
     */
    private Object mEngine;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public abstract boolean onStartJob(JobParameters params);

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public abstract boolean onStopJob(JobParameters params);

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void jobFinished(JobParameters parms, boolean needsReschedule)
    {
        // Below O this does nothing, matching onBind, which never creates the engine there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((JobServiceEngine) mEngine).jobFinished(parms, needsReschedule);

    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent)
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
        {
            if (mEngine == null)
            {
                mEngine = new JobServiceEngine(this)
                {
                    @Override
                    public boolean onStartJob(JobParameters params)
                    {
                        return TUJobService.this.onStartJob(params);
                    }

                    @Override
                    public boolean onStopJob(JobParameters params)
                    {
                        return TUJobService.this.onStopJob(params);
                    }
                };
            }
            return ((JobServiceEngine) mEngine).getBinder();
        }
        else
        {
            return null;
        }
    }
}
