/*
 * Holds the title, subtitle, date, location and lecture list of one agenda entry, all of which
 * start as null. getSessions replaces a null list with an immutable empty list when first read.
 * Callers can then iterate without a null check, but they cannot add to that list.
 */
package com.dalnobex.event.ui.agenda;

import com.dalnobex.event.dao.model.session.LectureDetail;

import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Simple POJO which hold the details necessary to show a agendaId item.
 */
public final class AgendaDetails
{
    @Nullable
    private String title;
    @Nullable
    private String subtitle;
    @Nullable
    private String date;
    @Nullable
    private String location;
    @Nullable
    private List<LectureDetail> sessions;

    public final void setTitle(@Nullable String title)
    {
        this.title = title;
    }

    public final void setSessions(@Nullable List<LectureDetail> sessions)
    {
        this.sessions = sessions;
    }

    @Nullable
    public final String getTitle()
    {
        return this.title;
    }

    @Nullable
    public final List<LectureDetail> getSessions()
    {
        if (this.sessions == null)
            this.sessions = Collections.emptyList();
        return this.sessions;
    }

    @Nullable
    public final String getDate()
    {
        return this.date;
    }

    public final void setDate(@Nullable String date)
    {
        this.date = date;
    }

    @Nullable
    public final String getSubtitle()
    {
        return this.subtitle;
    }

    public final void setSubtitle(@Nullable String subtitle)
    {
        this.subtitle = subtitle;
    }

    @Nullable
    public final String getLocation()
    {
        return location;
    }

    public final void setLocation(@Nullable String location)
    {
        this.location = location;
    }
}
