/*
 * Gson-mapped wrapper whose only content is a list of speaker details under the JSON key data; the
 * list stays null when the key is absent.
 */
package com.dalnobex.event.dao.model.speaker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class SpeakerResponse {
    @Expose
    @SerializedName(value = "data")
    @Nullable
    private List<SpeakerDetail> data;

    @Nullable
    public final List<SpeakerDetail> getData() {
        return this.data;
    }

    public final void setData(@Nullable List<SpeakerDetail> data) {
        this.data = data;
    }
}
