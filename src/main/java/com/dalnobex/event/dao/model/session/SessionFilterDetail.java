/*
 * Holds an id and name pair that is filled from one of three cursor column pairs (track, course or
 * location) and can be passed between Android components as a Parcelable. Each parse method
 * overwrites both fields on the same instance and returns it, so one object can be reused or
 * chained after construction.
 */
package com.dalnobex.event.dao.model.session;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class SessionFilterDetail implements Parcelable {
    public int id;
    public String name;

    public SessionFilterDetail() {
    }

    public SessionFilterDetail(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, id first then name; changing one
     * order without the other mixes up the values.
     */
    protected SessionFilterDetail(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<SessionFilterDetail> CREATOR = new Creator<SessionFilterDetail>() {
        @Override
        public SessionFilterDetail createFromParcel(Parcel in) {
            return new SessionFilterDetail(in);
        }

        @Override
        public SessionFilterDetail[] newArray(int size) {
            return new SessionFilterDetail[size];
        }
    };

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a named column,
     * so the query must select both columns.
     */
    public SessionFilterDetail parseTrackDetail(Cursor c) {
        this.id = c.getInt(c.getColumnIndexOrThrow("session_track_id"));
        this.name = c.getString(c.getColumnIndexOrThrow("track_name"));
        return this;
    }
    public SessionFilterDetail parseCourseDetail(Cursor c) {
        this.id = c.getInt(c.getColumnIndexOrThrow("session_course_id"));
        this.name = c.getString(c.getColumnIndexOrThrow("sc_name"));
        return this;
    }
    public SessionFilterDetail parseLocationDetail(Cursor c) {
        this.id = c.getInt(c.getColumnIndexOrThrow("session_location_id"));
        this.name = c.getString(c.getColumnIndexOrThrow("sl_name"));
        return this;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
