/*
 * Holds one exhibitor's catalog record, filled either by Gson from JSON (keys given by each
 * @SerializedName) or from the current row of a database Cursor through fromCursor. The annotated
 * fields carry the record itself. favorite, label and position have no @Expose, so a Gson instance
 * that honors @Expose neither reads nor writes them, and fromCursor leaves them untouched. The
 * getters for the id, floor plan id and map coordinates turn a missing value into zero, while the
 * other getters can return null.
 */
package app.exhibitor;

import android.database.Cursor;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ExhibitorDetail {
    @Expose
    @SerializedName("exhibitor_id")
    private Integer exhibitorId;
    @Expose
    @SerializedName("product_need_approval")
    private Integer productNeedApproval;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("short_name")
    private String shortName;
    @Expose
    @SerializedName("catalog_name")
    private String catalogName;
    @Expose
    @SerializedName("booth_number")
    private String boothNumber;
    /**
     * Filled from JSON "floor_plan_id", but from cursor column ex_map_id.
     */
    @Expose
    @SerializedName("floor_plan_id")
    private Integer floorPlanId;
    /**
     * Read from JSON "x_axis" or cursor column ex_map_x; getMapX reports null as 0.0.
     */
    @Expose
    @SerializedName("x_axis")
    private Double mapX;
    @Expose
    @SerializedName("y_axis")
    private Double mapY;
    @Expose
    @SerializedName("profile")
    private String profile;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("flag_image")
    private String flagImage;

    /**
     * Null until setFavorite is called or getFavorite first runs.
     */
    private Favorite favorite;

    /**
     * Set only through setLabel; neither JSON nor the cursor fills it.
     */
    private String label;

    /**
     * Held for callers through setPosition and getPosition; nothing else in this class reads it.
     */
    private int position;

    public final String getBoothNumber() {
        return this.boothNumber;
    }

    public final void setPosition(int i) {
        this.position = i;
    }

    public final void setFavorite(Favorite favorite) {
        this.favorite = favorite;
    }

    public final void setMapX(Double d) {
        this.mapX = d;
    }

    public final void setExhibitorId(Integer num) {
        this.exhibitorId = num;
    }

    public final void setBoothNumber(String str) {
        this.boothNumber = str;
    }

    public final String getCatalogName() {
        return this.catalogName;
    }

    public final void setMapY(Double d) {
        this.mapY = d;
    }

    public final void setFloorPlanId(Integer num) {
        this.floorPlanId = num;
    }

    public final void setCatalogName(String str) {
        this.catalogName = str;
    }

    public final String getCountry() {
        return this.country;
    }

    public final void setProductNeedApproval(Integer num) {
        this.productNeedApproval = num;
    }

    public final void setCountry(String str) {
        this.country = str;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setStatus(Integer num) {
        this.status = num;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    /**
     * Overwrites this object's record fields from the cursor's current row and returns the same
     * instance, so new ExhibitorDetail().fromCursor(c) builds one object per row. The cursor must
     * already sit on a row. A null cursor throws NullPointerException before any field changes. If
     * any of the thirteen ex_ columns is absent, getColumnIndexOrThrow throws
     * IllegalArgumentException, and the fields assigned before that column keep their new values.
     */
    public final ExhibitorDetail fromCursor(Cursor cursor) {
        if (cursor == null) {
            throw new NullPointerException("Exhibitor detail not found");
        } else {
            ExhibitorDetail exhibitorDetail = this;
            exhibitorDetail.exhibitorId = Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("ex_exhibitor_id")));
            exhibitorDetail.status = Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("ex_status")));
            exhibitorDetail.productNeedApproval = Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("ex_prod_need_approval")));
            exhibitorDetail.shortName = cursor.getString(cursor.getColumnIndexOrThrow("ex_short_name"));
            exhibitorDetail.catalogName = cursor.getString(cursor.getColumnIndexOrThrow("ex_catalog_name"));
            exhibitorDetail.boothNumber = cursor.getString(cursor.getColumnIndexOrThrow("ex_booth_number"));
            exhibitorDetail.profile = cursor.getString(cursor.getColumnIndexOrThrow("ex_profile"));
            exhibitorDetail.logo = cursor.getString(cursor.getColumnIndexOrThrow("ex_logo"));
            exhibitorDetail.flagImage = cursor.getString(cursor.getColumnIndexOrThrow("ex_flag_image"));
            exhibitorDetail.country = cursor.getString(cursor.getColumnIndexOrThrow("ex_country"));
            // The column is named ex_map_id, yet it fills floorPlanId.
            exhibitorDetail.floorPlanId = Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("ex_map_id")));
            exhibitorDetail.mapX = Double.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("ex_map_x")));
            exhibitorDetail.mapY = Double.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("ex_map_y")));
            return this;
        }
    }

    /**
     * Never returns null: a missing id comes back as 0, so an unset id looks the same as a real 0.
     */
    public final Integer getExhibitorId() {
        Integer num = this.exhibitorId;
        return Integer.valueOf(num != null ? num.intValue() : 0);
    }

    public final void setFlagImage(String str) {
        this.flagImage = str;
    }

    // Lazily creates an empty favorite on first access.
    public final Favorite getFavorite() {
        Favorite favorite = this.favorite;
        if (favorite == null) {
            favorite = new Favorite();
        }
        // Storing the result means later calls return this same object, so changes made through it
        // stay attached to this exhibitor.
        this.favorite = favorite;
        return favorite;
    }

    public final void setLogo(String str) {
        this.logo = str;
    }

    public final String getFlagImage() {
        return this.flagImage;
    }

    public final void setProfile(String str) {
        this.profile = str;
    }

    /**
     * Same zero default as getExhibitorId: null becomes 0.
     */
    public final Integer getFloorPlanId() {
        Integer num = this.floorPlanId;
        if (num == null) {
            num = Integer.valueOf(0);
        }
        return num;
    }

    public final void setShortName(String str) {
        this.shortName = str;
    }

    public final String getLogo() {
        return this.logo;
    }

    /**
     * Unlike the id getters, this getter and getStatus pass null through unchanged.
     */
    public final Integer getProductNeedApproval() {
        return this.productNeedApproval;
    }

    public final String getProfile() {
        return this.profile;
    }

    public final String getShortName() {
        return this.shortName;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * Falls back to 0.0 when unset, so a record with no x_axis key yields 0.0 rather than null;
     * getMapY does the same for y.
     */
    public final Double getMapX() {
        Double d = this.mapX;

        return Double.valueOf(d != null ? d.doubleValue() : 0.0d);
    }

    public final Double getMapY() {
        Double d = this.mapY;

        return Double.valueOf(d != null ? d.doubleValue() : 0.0d);
    }
}
