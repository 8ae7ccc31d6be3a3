/*
 * Gson target for a response whose "data" array holds exhibitor records; the list stays null if
 * the key is missing.
 */
package app.exhibitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class ExhibitorListResponse {
    @Expose
    @SerializedName("data")
    private List<ExhibitorDetail> exhibitors;

    public final List<ExhibitorDetail> getExhibitors() {
        return this.exhibitors;
    }

    public final void setExhibitors(List<ExhibitorDetail> list) {
        this.exhibitors = list;
    }
}
