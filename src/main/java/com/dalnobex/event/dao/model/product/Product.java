/*
 * Product model filled from JSON by Gson or from a joined database cursor row through fromCursor,
 * loadFavorite and loadUserExhibitor, each of which reads the same current row, mutates this
 * instance and returns it, so the calls can be chained. Getters for extras, product category,
 * category id and images substitute defaults for null, and isOwnedByUser compares the product's
 * exhibitor with the user exhibitor id loaded from the cursor. Fields without @Expose, such as the
 * favourite state and user exhibitor id, are set in this class only by the cursor loaders or
 * setters.
 */
package com.dalnobex.event.dao.model.product;

import android.database.Cursor;

import app.exhibitor.ExhibitorDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

public final class Product {

    @Expose
    @SerializedName("exhibitor_product_id")
    private int exhibitorProductId;

    public final int getApproved() {
        return approved;
    }

    /**
     * Copies product columns from the cursor's current row; a missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException, and a null cursor throws
     * NullPointerException.
     */
    @NotNull
    public final Product fromCursor(@Nullable Cursor cursor) {
        if (cursor == null) {
            throw new NullPointerException("Product not found");
        } else {
            this.exhibitorProductId = cursor.getInt(cursor.getColumnIndexOrThrow("prod_product_id"));
            this.name = cursor.getString(cursor.getColumnIndexOrThrow("prod_name"));
            this.description = cursor.getString(cursor.getColumnIndexOrThrow("prod_description"));
            this.exhibitorId = cursor.getInt(cursor.getColumnIndexOrThrow("prod_exhibitor_id"));
            this.productCategoryId = cursor.getInt(cursor.getColumnIndexOrThrow("prod_category_id"));
            this.status = cursor.getInt(cursor.getColumnIndexOrThrow("prod_status"));
            this.approved = cursor.getInt(cursor.getColumnIndexOrThrow("prod_approved"));
            this.productCategoryId = cursor.getInt(cursor.getColumnIndexOrThrow("prod_category_id"));
            // A fresh category detail replaces any earlier one, then getProductCategory returns it
            // so the id and name from prod_category_id and prod_category are set on it.
            this.productCategory = new ProdCategoryResponse.ProductCategoryDetail();
            ProdCategoryResponse.ProductCategoryDetail category = this.getProductCategory();
            if (category != null) {
                category.setProductCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("prod_category_id")));
            }

            category = this.getProductCategory();
            if (category != null) {
                category.setName(cursor.getString(cursor.getColumnIndexOrThrow("prod_category")));
            }

            // Exhibitor details are parsed from the same row, so the query behind the cursor must
            // also supply the columns ExhibitorDetail.fromCursor reads.
            this.extras = (new ExhibitorDetail()).fromCursor(cursor);
            return this;
        }
    }

    public final void setApproved(int approved) {
        this.approved = approved;
    }

    @Expose
    @SerializedName("approved")
    private int approved;

    public final void setExtras(@Nullable ExhibitorDetail extras) {
        this.extras = extras;
    }

    public final void setFavoriteProduct(@Nullable FavoriteProduct favoriteProduct) {
        this.favoriteProduct = favoriteProduct;
    }

    public final void setProductCategory(@Nullable ProdCategoryResponse.ProductCategoryDetail productCategory) {
        this.productCategory = productCategory;
    }

    public final void setExhibitorId(@Nullable Integer exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    public final void setImages(@Nullable List<ProductImage> images) {
        this.images = images;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Adds favourite state from the same row: builds a FavoriteProduct from it, then copies
     * fav_web_prod_id and turns fav_prod_status_id into the favorite flag, where 1 gives true and
     * any other value false. The row must also include fav_prod_product_id, since
     * FavoriteProduct.fromCursor reads it.
     */
    @NotNull
    public final Product loadFavorite(@Nullable Cursor cursor) {
        if (cursor == null) {
            throw new NullPointerException("Product record not found");
        } else {
            this.favoriteProduct = (new FavoriteProduct()).fromCursor(cursor);
            this.favoriteId = cursor.getInt(cursor.getColumnIndexOrThrow("fav_web_prod_id"));
            this.favorite = cursor.getInt(cursor.getColumnIndexOrThrow("fav_prod_status_id")) == 1;
            return this;
        }
    }

    @Nullable
    public final String getDescription() {
        return this.description;
    }

    public final void setExhibitorProductId(int exhibitorProductId) {
        this.exhibitorProductId = exhibitorProductId;
    }

    public final void setProductCategoryId(@Nullable Integer productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    /**
     * Creates and stores an empty ExhibitorDetail the first time it finds none, so it never
     * returns null and later calls return the same instance.
     */
    @Nullable
    public final ExhibitorDetail getExtras() {
        ExhibitorDetail current = this.extras;
        ExhibitorDetail result = current == null ? new ExhibitorDetail() : current;
        this.extras = result;
        return result;
    }

    /**
     * Reads only user_exhibitor_id, which isOwnedByUser compares against exhibitorId.
     */
    @NotNull
    public final Product loadUserExhibitor(@Nullable Cursor cursor) {
        if (cursor == null) {
            throw new NullPointerException("Product record not found");
        } else {
            this.userExhibitorId = cursor.getInt(cursor.getColumnIndexOrThrow("user_exhibitor_id"));
            return this;
        }
    }

    public final void setSlug(@Nullable String slug) {
        this.slug = slug;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    @Nullable
    public final Integer getExhibitorId() {
        return this.exhibitorId;
    }

    public final void setUserExhibitorId(int userExhibitorId) {
        this.userExhibitorId = userExhibitorId;
    }

    public final int getExhibitorProductId() {
        return this.exhibitorProductId;
    }

    @Nullable
    public final FavoriteProduct getFavoriteProduct() {
        return this.favoriteProduct;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final ProdCategoryResponse.ProductCategoryDetail getProductCategory() {
        ProdCategoryResponse.ProductCategoryDetail current = this.productCategory;
        // Lazily creates and keeps an empty category, so callers may set fields on the result
        // without a null check.
        ProdCategoryResponse.ProductCategoryDetail result = current == null ? new ProdCategoryResponse.ProductCategoryDetail() : current;
        this.productCategory = result;
        return result;
    }

    @Nullable
    public final Integer getProductCategoryId() {
        Integer categoryId = this.productCategoryId;
        // Null becomes 0, so a product with no category reports id 0.
        return categoryId != null ? categoryId : 0;
    }

    @Nullable
    public final String getSlug() {
        return this.slug;
    }

    @Nullable
    public final List<ProductImage> getImages() {
        List<ProductImage> current = this.images;
        // Null becomes Collections.emptyList(), which is not stored and throws
        // UnsupportedOperationException if a caller tries to add to it.
        return current == null ? Collections.emptyList() : current;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getUserExhibitorId() {
        return this.userExhibitorId;
    }

    public final boolean isFavorite() {
        return this.favorite;
    }

    /**
     * True only when the user exhibitor id is at least 0, the exhibitor id is present, and the two
     * are equal; exhibitorId is unboxed for the comparison, so e.g. 42 and 42 match by value,
     * while a null exhibitorId gives false.
     */
    public final boolean isOwnedByUser() {
        return this.userExhibitorId >= 0 && this.exhibitorId != null && this.exhibitorId == this.userExhibitorId;
    }

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Not exposed; set by fromCursor, setExtras or lazily by getExtras.
     */
    @Nullable
    private ExhibitorDetail extras;

    @Nullable
    private FavoriteProduct favoriteProduct;

    private boolean favorite;

    private int userExhibitorId;

    private int favoriteId;

    @Expose
    @SerializedName("name")
    @Nullable
    private String name;

    @Expose
    @SerializedName("description")
    @Nullable
    private String description;

    @Expose
    @SerializedName("exhibitor_id")
    @Nullable
    private Integer exhibitorId;

    @Expose
    @SerializedName("product_category_id")
    @Nullable
    private Integer productCategoryId;

    @Expose
    @SerializedName("product_category")
    @Nullable
    private ProdCategoryResponse.ProductCategoryDetail productCategory;

    @Expose
    @SerializedName("product_images")
    @Nullable
    private List<ProductImage> images;

    @Nullable
    private String slug;

}
