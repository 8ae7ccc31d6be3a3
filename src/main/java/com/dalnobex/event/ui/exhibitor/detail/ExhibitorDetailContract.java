package com.dalnobex.event.ui.exhibitor.detail;

import app.event.profile.ExhibitorRegistration;
import app.exhibitor.ExhibitorDetail;

import com.dalnobex.event.dao.model.product.Product;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3},
        d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004"},
        d2 = {"Lcom/dalnobex/event/ui/exhibitor/detail/ExhibitorDetailContract;", "", "Presenter", "View", "app_iadcRelease"},
        k = 1, mv = {1, 1, 15})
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

        public void loadExhibitorDetail();

        public void loadProducts(int pageNum, boolean isRefreshing);

        public void setProductPageNum(int productPosition, int pageNum);

        public void selectProduct(int position);
    }
}
