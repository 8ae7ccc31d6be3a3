/*
 * Executes a list of download tasks on a worker thread and turns the outcome into a status code,
 * which a Handler carries back to the listener on the thread that created this runnable. The code
 * is 200 when every task finished, and a WebServiceException supplies its own code and message.
 */
package com.dalnobex.event.dao.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalnobex.event.dao.remote.exception.WebServiceException;

class ApiDownloadTask implements Runnable {

    final ApiDownloadManager manager;
    final Handler handler;
    final Class[] classes;
    final ApiDownloadManager.DownloadListener callback;

    ApiDownloadTask(ApiDownloadManager manager, Class[] classes, ApiDownloadManager.DownloadListener callback) {
        this.manager = manager;
        this.classes = classes;
        this.callback = callback;

        // The Handler binds to the constructing thread's Looper, so that thread must have one, and
        // it receives the callbacks.
        handler = new Handler(msg -> {
            String error = (String) msg.obj;

            // Codes 401 and 503 go to onApiError, and every other code except 200, including 500,
            // goes to onFailure.
            switch (msg.what) {
                case 200: {
                    callback.onSuccess();
                    break;
                }
                case 401:
                case 503: {
                    Log.d("ApiDownloadManager", "####Api Error => " + error + " - [" + msg.what + "]");
                    callback.onApiError(error);
                    break;
                }
                default: {
                    Log.e("ApiDownloadManager", "####downloadAllErrorMsg " + error);
                    callback.onFailure(error);
                    break;
                }
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        });
    }

    @Override
    public void run() {
        Log.i("ApiDownloadManager", "api download started...");

        // A null list means the full task list.
        Class[] classes = this.classes != null ? this.classes : ApiDownloadManager.getFullTaskClasses();
        Message msg = handler.obtainMessage();

        try {
            for (Class<?> taskClass : classes) {
                BaseApiTask task = (BaseApiTask) taskClass.newInstance();
                task.attachHelper(manager.helper);
                task.execute2();
            }

            msg.what = 200;
        } catch (WebServiceException e) {
            msg.what = e.getStatusCode();
            msg.obj = e.getMessage();
        } catch (Exception e) {
            // Any other exception, including a ClassCastException from the cast, becomes 500 with
            // its own message unless that message is replaced below.
            msg.what = 500;

            msg.obj = e.getMessage();

            if (e instanceof InstantiationException) {
                msg.obj = "Failed to instantiate - " + e.getClass().getSimpleName();
            } else if (e instanceof IllegalAccessException) {
                msg.obj = "Illegal Access - " + e.getClass().getSimpleName();
            }
        }

        // Sent once after the loop, both on success and on any caught exception.
        handler.sendMessage(msg);

        Log.i("ApiDownloadManager", "api download end...");
    }
}
