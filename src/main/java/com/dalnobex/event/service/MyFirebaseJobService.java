package com.dalnobex.event.service;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.dalnobex.event.dao.local.FavoriteDao;
import com.dalnobex.event.helper.mvp.AppContext;

/**
 * Syncs favourites on a background thread whenever the dispatcher runs the job.
 */
public class MyFirebaseJobService extends JobService
{
    private static final String TAG = "MyFirebaseJobService";
    private boolean isWorking = false;

    @Override
    public boolean onStartJob(JobParameters jobParameters)
    {
        Log.d(TAG, "Job started!");
        isWorking = true;
        startWorkOnNewThread(jobParameters);

        // Always true here, which tells the dispatcher that work continues after this method
        // returns.
        return isWorking;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters)
    {
        Log.d(TAG, "Job cancelled before being completed.");
        // isWorking is only ever set to true, so a stopped job always asks to be rescheduled.
        boolean needsReschedule = isWorking;
        jobFinished(jobParameters, true);
        return needsReschedule;
    }

    private void startWorkOnNewThread(JobParameters jobParameters)
    {
        new Thread(() ->
        {
            FavoriteDao favoriteDao = new FavoriteDao(new AppContext(getApplicationContext()));
            favoriteDao.syncPendingChanges();
            favoriteDao.syncLatestChanges();
            // Passing true asks the dispatcher to reschedule the job after a completed sync.
            jobFinished(jobParameters, true);
        }).start();
    }
}
