/*
 * Runs the favorites sync as a platform JobScheduler job (API 21 and up), with the sync on a
 * worker thread and jobFinished called afterwards. onStopJob sets jobCancelled and asks for a
 * reschedule while isWorking is still true. doWork is a timed loop that polls the cancel flag.
 */
package com.dalnobex.event.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.dalnobex.event.dao.local.FavoriteDao;
import com.dalnobex.event.helper.mvp.AppContext;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService
{
    private static final String TAG = "MyJobService";
    private boolean isWorking = false;
    private boolean jobCancelled = false;

    @Override
    public boolean onStartJob(JobParameters params)
    {
        Log.d(TAG, "Job started!");
        isWorking = true;
        startWorkOnNewThread(params);

        // Returns true so the scheduler holds the job open for the worker thread.
        return isWorking;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        Log.d(TAG, "Job cancelled before being completed.");
        jobCancelled = true;
        // isWorking goes back to false only at the end of doWork.
        boolean needsReschedule = isWorking;
        return needsReschedule;
    }

    private void doWork(JobParameters jobParameters)
    {
        int count = 0;
        // The loop runs 1000 steps of 10 ms, about ten seconds in all. It checks jobCancelled
        // before each step, so a stop ends it early without calling jobFinished.
        while (count < 1000)
        {
            if (jobCancelled) return;

            try
            {
                Thread.sleep(10);
            }
            catch (Exception e)
            {
            }
            ++count;
        }

        Log.d(TAG, "Job finished!");
        isWorking = false;
        jobFinished(jobParameters, false);
    }

    private void startWorkOnNewThread(JobParameters jobParameters)
    {
        new Thread(() ->
        {
            // FavoriteDao is built on the application context, not the service, for use on this
            // thread.
            FavoriteDao favoriteDao = new FavoriteDao(new AppContext(getApplicationContext()));
            favoriteDao.syncPendingChanges();
            favoriteDao.syncLatestChanges();
            // Pending sync runs before latest sync on the same thread, and the job is then marked
            // as done with no reschedule.
            jobFinished(jobParameters, false);
        }).start();
    }
}
