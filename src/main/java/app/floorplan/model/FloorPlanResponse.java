/*
 * Models the floor plan reply and its entries, which can also be filled from a local floor_plan
 * row. FloorPlanResponse only exposes the list read from floor_plans. Each FloorPlanDetail holds
 * its ID, title, parent link, position on the parent, image size and image path. The boxed fields
 * stay null until Gson or populateFromCursor fills them. Only the image size has setters, so every
 * other field changes only through those two routes.
 */
package app.floorplan.model;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The class has no setters, so its list is set only by Gson.
 */
public final class FloorPlanResponse {

    @Expose
    @SerializedName("floor_plans")
    @Nullable
    private List<FloorPlanDetail> floorPlans;

    /**
     * Null when the reply has no floor_plans key. The held list itself is returned, not a copy.
     */
    @Nullable
    public final List<FloorPlanDetail> getFloorPlans() {
        return floorPlans;
    }

    /**
     * One plan image. A child plan sits on its parent at x_axis/y_axis, given as fractions of the
     * parent's image size; parent 0 marks the root plan.
     */
    public static final class FloorPlanDetail {

        @Expose
        @SerializedName("floor_plan_id")
        @Nullable
        private Integer floorPlanId;

        @Expose
        @SerializedName("title")
        @Nullable
        private String title;

        /**
         * Null when the JSON had no parent key, whereas populateFromCursor always stores a number
         * here.
         */
        @Expose
        @SerializedName("parent")
        @Nullable
        private Integer parent;

        /**
         * Boxed, so a missing x_axis from Gson stays null instead of becoming 0.0.
         */
        @Expose
        @SerializedName("x_axis")
        @Nullable
        private Double xAxis;

        @Expose
        @SerializedName("y_axis")
        @Nullable
        private Double yAxis;

        @Expose
        @SerializedName("image_width")
        @Nullable
        private Integer imageWidth;

        @Expose
        @SerializedName("image_height")
        @Nullable
        private Integer imageHeight;

        @Expose
        @SerializedName("image_path")
        @Nullable
        private String imagePath;

        @Nullable
        public final Integer getFloorPlanId() {
            return floorPlanId;
        }

        @Nullable
        public final String getTitle() {
            return title;
        }

        /**
         * Returns the same title field as getTitle.
         */
        @Nullable
        public final String getName() {
            return title;
        }

        @Nullable
        public final Integer getParent() {
            return parent;
        }

        @Nullable
        public final Double getXAxis() {
            return xAxis;
        }

        @Nullable
        public final Double getYAxis() {
            return yAxis;
        }

        @Nullable
        public final Integer getImageWidth() {
            return imageWidth;
        }

        /**
         * Replaces only the stored width; the image path and the other fields are unchanged.
         */
        public final void setImageWidth(@Nullable Integer imageWidth) {
            this.imageWidth = imageWidth;
        }

        @Nullable
        public final Integer getImageHeight() {
            return imageHeight;
        }

        public final void setImageHeight(@Nullable Integer imageHeight) {
            this.imageHeight = imageHeight;
        }

        @Nullable
        public final String getImagePath() {
            return imagePath;
        }

        /**
         * Reads one row of the floor_plan table; map_img_path holds the full image URL.
         */
        @NotNull
        public final FloorPlanDetail populateFromCursor(@NotNull Cursor cursor) {
            // getColumnIndexOrThrow raises IllegalArgumentException for a missing column, so the
            // cursor must select every column named in this method.
            floorPlanId = cursor.getInt(cursor.getColumnIndexOrThrow("fp_id"));
            title = cursor.getString(cursor.getColumnIndexOrThrow("map_title"));
            // Read as a primitive and then boxed, so after this call parent, the axes and the
            // image size are never null, unlike after Gson parsing.
            parent = cursor.getInt(cursor.getColumnIndexOrThrow("map_parent_id"));
            xAxis = cursor.getDouble(cursor.getColumnIndexOrThrow("map_parent_x"));
            yAxis = cursor.getDouble(cursor.getColumnIndexOrThrow("map_parent_y"));
            imageWidth = cursor.getInt(cursor.getColumnIndexOrThrow("map_img_width"));
            imageHeight = cursor.getInt(cursor.getColumnIndexOrThrow("map_img_height"));
            // Stored as read, with no storage URL prefixed here.
            imagePath = cursor.getString(cursor.getColumnIndexOrThrow("map_img_path"));
            // Returns the same instance, so a new detail can be created, filled and used in one
            // expression.
            return this;
        }
    }
}
