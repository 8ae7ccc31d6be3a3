package com.dalnobex.event.ui.agenda;

import com.dalnobex.event.dao.model.session.LectureDetail;

import f.b.a.e_2;

import java.util.Collections;
import java.util.List;

/**
 * Simple POJO which hold the details necessary to show a agendaId item.
 */
public final class AgendaDetails
{
    @e_2
    private String title;
    @e_2
    private String subtitle;
    @e_2
    private String date;
    @e_2
    private String location;
    @e_2
    private List<LectureDetail> sessions;

    public final void setTitle(@e_2 String title)
    {
        this.title = title;
    }

    public final void setSessions(@e_2 List<LectureDetail> sessions)
    {
        this.sessions = sessions;
    }

    @e_2
    public final String getTitle()
    {
        return this.title;
    }

    /**
     * Never returns null: a missing list is replaced once by an immutable empty list, so callers
     * cannot add to it.
     */
    @e_2
    public final List<LectureDetail> getSessions()
    {
        if (this.sessions == null)
            this.sessions = Collections.emptyList();
        return this.sessions;
    }

    @e_2
    public final String getDate()
    {
        return this.date;
    }

    public final void setDate(@e_2 String date)
    {
        this.date = date;
    }

    @e_2
    public final String getSubtitle()
    {
        return this.subtitle;
    }

    public final void setSubtitle(@e_2 String subtitle)
    {
        this.subtitle = subtitle;
    }

    @e_2
    public final String getLocation()
    {
        return location;
    }

    public final void setLocation(@e_2 String location)
    {
        this.location = location;
    }
}
