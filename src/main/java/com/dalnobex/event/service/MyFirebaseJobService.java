/*
 * Runs the favorites sync as a Firebase JobDispatcher job: a worker thread pushes pending changes,
 * then pulls the latest ones, then reports the job finished. The isWorking flag carries the state
 * from that thread to onStopJob, so a job stopped mid-sync is rescheduled.
 */
package com.dalnobex.event.service;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.dalnobex.event.dao.local.FavoriteDao;
import com.dalnobex.event.helper.mvp.AppContext;

public class MyFirebaseJobService extends JobService
{
    private static final String TAG = "MyFirebaseJobService";
    /**
     * Volatile because the worker thread clears it while the main thread reads it in onStopJob.
     */
    private volatile boolean isWorking = false;

    @Override
    public boolean onStartJob(JobParameters jobParameters)
    {
        Log.d(TAG, "Job started!");
        isWorking = true;
        startWorkOnNewThread(jobParameters);

        // Returns true, because the work continues on the new thread; the dispatcher then keeps
        // the job open until jobFinished is called.
        return isWorking;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters)
    {
        Log.d(TAG, "Job cancelled before being completed.");
        // A job stopped while the sync is still running asks to be rescheduled.
        boolean needsReschedule = isWorking;
        return needsReschedule;
    }

    private void startWorkOnNewThread(JobParameters jobParameters)
    {
        new Thread(() ->
        {
            // The sync calls run in sequence on this thread, off the main thread.
            FavoriteDao favoriteDao = new FavoriteDao(new AppContext(getApplicationContext()));
            favoriteDao.syncPendingChanges();
            favoriteDao.syncLatestChanges();
            // Passing false tells the dispatcher that a completed sync needs no reschedule.
            isWorking = false;
            jobFinished(jobParameters, false);
        }).start();
    }
}
