/*
 * Turns the asynchronous TelephonyManager.requestCellInfoUpdate callback into a blocking call that
 * waits at most one second. The static getAllCellInfo creates a task, requests an update with an
 * executor that runs the callback inline, and then blocks in get. The callback stores the list and
 * runs the task, which completes the future and releases the waiter. Timeouts, other exceptions
 * and devices below Q all yield null.
 */
package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class TUFutureCellInfoTask extends FutureTask<Void>
{
    /**
     * Number of seconds getAllCellInfo waits for the callback before get throws TimeoutException.
     */
    private static final int TIMEOUT = 1;

    @RequiresApi(Build.VERSION_CODES.Q) // The SDK version should be 29 for this modern system of
                                        // cell info
    private List<CellInfo> cellInfo = null;

    public TUFutureCellInfoTask()
    {
        // The callable does no work, because running it only marks the future done so that get
        // returns.
        super(new Callable<Void>() {
            @Override
            public Void call()
            {
                return null;
            }
        });
    }

    @RequiresApi(Build.VERSION_CODES.Q) // The SDK version should be 29 for this modern system of
                                        // cell info
    public List<CellInfo> getAllCellInfo()
            throws InterruptedException, ExecutionException, TimeoutException
    {
        get(TIMEOUT, TimeUnit.SECONDS);
        // Reached only once the future is done, since get throws on timeout or interruption.
        return cellInfo;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void run(List<CellInfo> cellInfo)
    {
        // The list must be stored before run() completes the future, because completion is what
        // lets a waiting getAllCellInfo read it.
        this.cellInfo = cellInfo;
        run();
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @SuppressLint("MissingPermission")
    public static List<CellInfo> getAllCellInfo(final TelephonyManager telephonyManager)
    {
        /*
         * First check against the version. Return null for older versions and handle the exception
         * in Q
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            try
            {
                final TUFutureCellInfoTask future = new TUFutureCellInfoTask();

                // The inline executor runs the callback on whichever thread the telephony service
                // delivers it on, not on this waiting thread.
                telephonyManager.requestCellInfoUpdate(new Executor()
                {
                    @Override
                    public void execute(Runnable command)
                    {
                        command.run();
                    }
                }, new TelephonyManager.CellInfoCallback()
                {
                    @Override
                    public void onCellInfo(List<CellInfo> cellInfo)
                    {
                        future.run(cellInfo);
                    }
                });
                return future.getAllCellInfo();
            }
            catch (TimeoutException e)
            {
                // When no update arrives within one second, the timeout is logged as a low warning
                // and the method reports null.
                TULog.utilitiesLog(TUBaseLogCode.WARNING.low,
                        "TUFutureCellInfo",
                        "TimeoutEx thrown in get cell: " + e.getMessage(),
                        e);
                return null;
            }
            catch (Exception e)
            {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low,
                        "TUFutureCellInfo",
                        ExceptionMessageFormatter.appendMessage(e, new StringBuilder("Ex thrown in get cell infos #2: ")),
                        e);
                return null;
            }
        }
        else
        {
            return null;
        }
    }
}
