/*
 * Defines the MVP contract for an exhibitor detail screen. The View binds an ExhibitorDetail and
 * an ExhibitorRegistration profile and shows the product list with its own progress bar and
 * nullable error text. It also reports favorite updates with a success flag and a message. The
 * Presenter refreshes the detail, loads products by page, sets the page for a product position and
 * selects a product by position.
 */
package com.dalnobex.event.ui.exhibitor.detail;

import app.event.profile.ExhibitorRegistration;
import app.exhibitor.ExhibitorDetail;

import com.dalnobex.event.dao.model.product.Product;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;


public abstract interface ExhibitorDetailContract
{

    public static interface View extends ActivityView
    {

        public void onBindExhibitorDetail(@NotNull() ExhibitorDetail product);

        public void setProductErrorMsg(@Nullable() String errorMsg);

        public void productProgressBarVisibility(boolean isVisible);

        public void populateExProductList(@NotNull() List<Product> productList);

        public void favoriteUpdated(boolean success, @NotNull() String message);

        public void onBindUserDetail(@NotNull() ExhibitorRegistration profile);
    }
    
    public static interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View>
    {

        public void refreshDetail();

        public void loadProducts(int pageNum, boolean isRefreshing);

        public void setProductPage(int productPosition, int pageNum);

        public void selectProduct(int position);
    }
}
