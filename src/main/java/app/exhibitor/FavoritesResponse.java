/*
 * Gson target for a favorites reply: a boolean "response" flag and a "data" list of favorites,
 * either of which stays null when its key is absent.
 */
package app.exhibitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class FavoritesResponse {
    @Expose
    @SerializedName("response")
    private Boolean response;
    @Expose
    @SerializedName("data")
    private List<Favorite> favorites;

    public final List<Favorite> getFavorites() {
        return this.favorites;
    }

    public final void setResponse(Boolean bool) {
        this.response = bool;
    }

    public final void setFavorites(List<Favorite> list) {
        this.favorites = list;
    }

    public final Boolean getResponse() {
        return this.response;
    }
}
