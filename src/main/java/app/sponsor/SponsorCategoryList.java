/*
 * Wraps a JSON response whose data array Gson turns into a list of app.sponsor.Sponsor; the list
 * is null when data is absent or null.
 */
package app.sponsor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class SponsorCategoryList {
    @SerializedName("data")
    @Expose
    private List<app.sponsor.Sponsor> data;

    @Nullable
    public final List<app.sponsor.Sponsor> getData() {
        return this.data;
    }

    public final void setData(@Nullable List<app.sponsor.Sponsor> data) {
        this.data = data;
    }
}
