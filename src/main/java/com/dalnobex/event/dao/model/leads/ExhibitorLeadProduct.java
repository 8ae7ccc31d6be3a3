package com.dalnobex.event.dao.model.leads;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An exhibitor product on a lead. selected (also read as checked) marks the lead's interest in it.
 */
public final class ExhibitorLeadProduct {

    @Expose
    @SerializedName("exhibitor_product_id")
    @Nullable
    private Integer productId;

    @Expose
    @SerializedName("name")
    @Nullable
    private String name;

    @Expose
    @SerializedName("product_selection")
    @Nullable
    private ProductSelection productSelection;

    public boolean selected;

    @Nullable
    public final Integer getProductId() {
        return productId;
    }

    @Nullable
    public final Integer getExhibitorProductId() {
        return productId;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    @Nullable
    public final ProductSelection getProductSelection() {
        return productSelection;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isChecked() {
        return selected;
    }

    public final void setChecked(boolean checked) {
        this.selected = checked;
    }

    /**
     * Reads the product columns of a product table row.
     */
    @NotNull
    public final ExhibitorLeadProduct loadBasic(@NotNull Cursor cursor) {
        productId = cursor.getInt(cursor.getColumnIndexOrThrow("prod_product_id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("prod_name"));
        return this;
    }

    /**
     * Called with the lead's exl_prod_interest row for this product: the lead wants it.
     */
    @NotNull
    public final ExhibitorLeadProduct loadInterest(@NotNull Cursor cursor) {
        selected = true;
        return this;
    }

    /**
     * The lead-product link as the server returns it.
     */
    public static final class ProductSelection {

        @Expose
        @SerializedName("exhibitor_lead_id")
        @Nullable
        private Integer exhibitorLeadId;

        @Expose
        @SerializedName("exhibitor_product_id")
        @Nullable
        private Integer productId;

        @Nullable
        public final Integer getExhibitorLeadId() {
            return exhibitorLeadId;
        }

        @Nullable
        public final Integer getProductId() {
            return productId;
        }
    }
}
