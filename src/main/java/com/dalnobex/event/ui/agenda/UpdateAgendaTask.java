/*
 * Adds a lecture to the user's agenda or removes it through TracksRequest on a background thread.
 * On the main thread it then updates the agenda icon and the lecture's stored status, shows a
 * toast and refreshes the list. A status of 1 means add and any other value means remove, which
 * decides both the messages and the icon. The icon view is held through a WeakReference, so the
 * task does not keep it alive. If the view is gone, only the list refresh still happens.
 */
package com.dalnobex.event.ui.agenda;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.Toast;

import app.agenda.MyAgendaItem;
import app.dao.remote.download.TracksRequest;

import com.dalnobex.event.dao.model.session.LectureDetail;
import com.dalnobex.event.helper.mvp.AppProvider;
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;
import com.dalnobex.iadc102019.R;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

public class UpdateAgendaTask extends AsyncTask<Integer, Void, MyAgendaItem>
{
    private final int lectureId;
    private final int status;
    private final TracksRequest agendaDownload;
    private final String failureMessage;
    private final String successMessage;
    /**
     * Weak so that a finished row or screen can be collected while the request is running.
     */
    private final WeakReference<ImageView> imgAgenda;
    private final LectureDetail lectureDetail;
    private final BaseRecyclerViewAdapter baseRecyclerViewAdapter;

    public UpdateAgendaTask(@NotNull LectureDetail lectureDetail,
                            int lectureId,
                            int status,
                            @NotNull ImageView imgAgenda,
                            @NotNull AppProvider appProvider,
                            @NotNull BaseRecyclerViewAdapter<?, ?> baseRecyclerViewAdapter)
    {
        this.lectureDetail = lectureDetail;
        this.imgAgenda = new WeakReference<>(imgAgenda);
        this.lectureId = lectureId;
        this.status = status;
        this.agendaDownload = new TracksRequest(appProvider);
        // Both messages are fixed here from the requested status, so the success text follows the
        // request even when the server returns a different status.
        this.failureMessage = status == 1 ? "Failed lecture added to your agenda" : "Failed lecture removed from your agenda";
        this.successMessage = status == 1 ? "Lecture added to your agenda" : "Lecture removed from your agenda";
        this.baseRecyclerViewAdapter = baseRecyclerViewAdapter;
    }

    private void onUpdateAgendaStatus(ImageView addToAgenda, int status)
    {
        if (addToAgenda != null)
        {
            Context context = addToAgenda.getContext();
            // Status 1 shows the added icon; any other value shows the add icon.
            Drawable drawable = ContextCompat.getDrawable(context, status == 1 ? R.drawable.ic_added_agenda_svg : R.drawable.ic_add_agenda_svg);
            addToAgenda.setImageDrawable(drawable);
        }
    }

    @Override
    protected MyAgendaItem doInBackground(Integer... params)
    {
        MyAgendaItem result = null;
        try
        {
            // The varargs passed to execute are not read; lectureId comes from the constructor.
            // Any exception leaves result null, which onPostExecute handles as a failure.
            result = this.agendaDownload.updateAgenda(lectureId, this.status);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(MyAgendaItem result)
    {
        super.onPostExecute(result);
        Context context;
        ImageView imageView = imgAgenda.get();
        if (imageView != null)
        {
            int status;
            if (result != null)
            {
                // On success the server's returned status, not the requested one, drives the
                // stored status and the icon.
                status = result.getStatus();
                MyAgendaItem lectureExtras = lectureDetail.getExtras();
                if (lectureExtras != null)
                {
                    // Writing the status into the lecture's extras keeps the row correct when the
                    // adapter rebinds it.
                    lectureExtras.setStatus(status);
                }
                onUpdateAgendaStatus(imageView, status);
                context = imageView.getContext();
                Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
            }
            else
            {
                // On failure the icon keeps the lecture's current status.
                MyAgendaItem lectureExtras = lectureDetail.getExtras();
                if (lectureExtras != null)
                {
                    status = lectureExtras.getStatus();
                    onUpdateAgendaStatus(imageView, status);
                }
                Toast.makeText(imageView.getContext(), failureMessage, Toast.LENGTH_SHORT).show();
            }
        }

        // Runs even when the view was collected, so the rows redraw from the updated lecture data.
        baseRecyclerViewAdapter.notifyDataSetChanged();
    }
}
