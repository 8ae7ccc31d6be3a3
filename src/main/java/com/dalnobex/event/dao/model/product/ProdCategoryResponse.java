/*
 * Wraps a Gson-parsed list of product categories and lets a single category also be filled from a
 * local database row. ProductCategoryDetail holds three JSON fields (id, name, status) and two
 * fields with no Gson annotations: a selection flag and a count. Every alias getter and setter
 * reads or writes one of those fields, so a value set under one name is seen under all the others.
 * loadFull and fromCursor overwrite the instance they are called on and return it.
 */
package com.dalnobex.event.dao.model.product;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class ProdCategoryResponse {

    @Expose
    @SerializedName("product_categories")
    @Nullable
    private List<ProductCategoryDetail> productCategories;

    /**
     * Null when the JSON had no product_categories key; an empty array gives an empty list
     * instead.
     */
    @Nullable
    public final List<ProductCategoryDetail> getProductCategories() {
        return productCategories;
    }

    /**
     * One product category. Callers name the id productCategoryId or categoryId, the name
     * productCategory or categoryName, and the selection checked; each pair reads one field.
     */
    public static final class ProductCategoryDetail {

        @Expose
        @SerializedName("id")
        @Nullable
        private Integer id;

        @Expose
        @SerializedName("name")
        @Nullable
        private String name;

        @Expose
        @SerializedName("status")
        @Nullable
        private Integer status;

        /**
         * The one flag behind both the selected and checked accessors; starts false and is never
         * read from JSON or a cursor.
         */
        private boolean selected;

        /**
         * Not touched by loadFull, so it stays 0 until setTotalCount is called.
         */
        private int totalCount;

        @Nullable
        public final Integer getId() {
            return id;
        }

        public final void setId(@Nullable Integer id) {
            this.id = id;
        }

        @Nullable
        public final Integer getProductCategoryId() {
            return id;
        }

        public final void setProductCategoryId(@Nullable Integer id) {
            this.id = id;
        }

        @Nullable
        public final Integer getCategoryId() {
            return id;
        }

        @Nullable
        public final String getName() {
            return name;
        }

        public final void setName(@Nullable String name) {
            this.name = name;
        }

        @Nullable
        public final String getProductCategory() {
            return name;
        }

        public final void setProductCategory(@Nullable String name) {
            this.name = name;
        }

        @Nullable
        public final String getCategoryName() {
            return name;
        }

        @Nullable
        public final Integer getStatus() {
            return status;
        }

        public final boolean isSelected() {
            return selected;
        }

        public final void setSelected(boolean selected) {
            this.selected = selected;
        }

        public final boolean isChecked() {
            return selected;
        }

        public final void setChecked(boolean checked) {
            this.selected = checked;
        }

        public final int getTotalCount() {
            return totalCount;
        }

        public final void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Reads the pc_ columns of a product_categories row (also when joined).
         */
        @NotNull
        public final ProductCategoryDetail loadFull(@NotNull Cursor cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException when a pc_ column is missing
            // from the query, rather than returning -1 as getColumnIndex would.
            id = cursor.getInt(cursor.getColumnIndexOrThrow("pc_prod_category_id"));
            name = cursor.getString(cursor.getColumnIndexOrThrow("pc_name"));
            status = cursor.getInt(cursor.getColumnIndexOrThrow("pc_status"));
            // Returns this same instance, so the call can follow a constructor; any earlier id,
            // name and status are replaced.
            return this;
        }

        @NotNull
        public final ProductCategoryDetail fromCursor(@NotNull Cursor cursor) {
            // Delegates wholly to loadFull, so both names read the same three columns.
            return loadFull(cursor);
        }
    }
}
