/*
 * Runs the app's data download tasks against the server, either on the calling thread or on a new
 * background thread. A task list is an array of classes. Each class is instantiated by reflection,
 * given the shared AppProvider, and its execute2 is called in array order, so the first exception
 * stops the remaining tasks. The async path hands the list to ApiDownloadTask, which reports the
 * outcome through DownloadListener.
 */
package com.dalnobex.event.dao.api;

import android.support.annotation.Nullable;

import app.dao.remote.download.FavoriteExhibitorDownload;
import app.dao.remote.download.FavoriteProductDownload;
import app.dao.remote.download.FloorPlanDownload;
import app.dao.remote.download.ExhibitorDownload;
import app.dao.remote.download.LeadsDownload;
import app.dao.remote.download.ModuleDownload;
import app.dao.remote.download.ProductCategoryDownload;
import app.dao.remote.download.ProductDownload;
import com.dalnobex.event.dao.remote.ProfileDownload;
import app.dao.remote.download.SessionDownload;
import app.dao.remote.download.SpeakerDownload;
import app.dao.remote.download.SponsorDownload;
import app.dao.remote.download.TracksRequest;

import com.dalnobex.event.dao.remote.exception.WebServiceException;
import com.dalnobex.event.helper.mvp.AppProvider;
import com.dalnobex.iadc102019.R;

public class ApiDownloadManager {

    private static final String TAG = "ApiDownloadManager";

    /**
     * Package-visible so ApiDownloadTask can attach this same provider to each task it creates.
     */
    final AppProvider helper;

    public ApiDownloadManager(AppProvider helper) {
        this.helper = helper;
    }

    public static Class<?>[] getDefaultTaskClasses() {
        return new Class[]{
                ModuleDownload.class,
                ProfileDownload.class,
                ProductCategoryDownload.class,
                ProductDownload.class,
                ExhibitorDownload.class,
                SpeakerDownload.class,
                SessionDownload.class,
                SponsorDownload.class,
                TracksRequest.class,
                LeadsDownload.class,
                FloorPlanDownload.class,
                FavoriteProductDownload.class,
                FavoriteExhibitorDownload.class
        };
    }

    /**
     * Eight tasks: the default list without the exhibitor, speaker, session, sponsor and floor
     * plan downloads, and with the two favorite downloads in swapped order.
     */
    public static Class<?>[] getSyncTaskClasses() {
        return new Class[]{
                ModuleDownload.class,
                ProfileDownload.class,
                ProductCategoryDownload.class,
                ProductDownload.class,
                TracksRequest.class,
                LeadsDownload.class,
                FavoriteExhibitorDownload.class,
                FavoriteProductDownload.class
        };
    }

    /**
     * @return all data download tasks
     */
    public static Class<?>[] getFullTaskClasses() {

        // ApiDownloadTask falls back to this list when runTasksAsync is given null.
        return new Class[]{
                ModuleDownload.class,
                ProfileDownload.class,
                ProductCategoryDownload.class,
                ProductDownload.class,
                ExhibitorDownload.class,
                SpeakerDownload.class,
                SessionDownload.class,
                SponsorDownload.class,
                TracksRequest.class,
                LeadsDownload.class,
                FloorPlanDownload.class,
                FavoriteProductDownload.class,
                FavoriteExhibitorDownload.class
        };
    }

    public void runTasks(Class<?>[] tasks) throws Exception {
        // check for network connection
        if (!helper.isNetworkConnected()) {
            // Fails before any task runs, and the exception carries status code 500 for callers
            // that read it.
            throw new WebServiceException(helper.getStringRes(R.string.no_internet), 500);
        }

        try {
            for (Class<?> taskClass : tasks) {
                // newInstance needs an accessible no-argument constructor, such as BaseApiTask's.
                // A class that is not a BaseApiTask raises ClassCastException, which is not caught
                // here and leaves this method unchanged.
                BaseApiTask task = (BaseApiTask) taskClass.newInstance();
                task.attachHelper(helper);
                task.execute2();
            }
        } catch (InstantiationException e) {
            // The message keeps only the exception's simple class name, e.g. "Failed to
            // instantiate - InstantiationException".
            throw new Exception("Failed to instantiate - " + e.getClass().getSimpleName());
        } catch (IllegalAccessException e) {
            throw new Exception("Illegal Access - " + e.getClass().getSimpleName());
        }
    }

    public void runTasks(Class<?> task) throws Exception {
        runTasks(new Class<?>[]{task});
    }

    public void runTasks(Class<?> first, Class<?> second) throws Exception {
        runTasks(new Class<?>[]{first, second});
    }

    /**
     * Starts a new thread per call and returns at once. Unlike runTasks, no network check is made
     * before the tasks start.
     */
    public void runTasksAsync(@Nullable Class<?>[] classes, final DownloadListener downloadListener) {
        new Thread(new ApiDownloadTask(this, classes, downloadListener)).start();
    }

    /**
     * Called on the thread whose Looper the ApiDownloadTask handler was bound to, which is the
     * thread that called runTasksAsync.
     */
    public interface DownloadListener {
        void onSuccess();

        void onApiError(String error);

        void onFailure(String error);
    }
}
