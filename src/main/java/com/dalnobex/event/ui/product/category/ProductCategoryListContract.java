/*
 * Declares the presenter and view pair for a product category list screen. The presenter reloads
 * the categories, and the flag passed in carries whether the reload came through swipe refresh.
 * The view binds the category detail list, shows or hides an empty state, and starts or stops the
 * refresh indicator.
 */
package com.dalnobex.event.ui.product.category;

import com.dalnobex.event.dao.model.product.ProdCategoryResponse;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ProductCategoryListContract {

    interface ProductCategoryListPresenter extends Presenter<ProductCategoryListContract.ProductCategoryListView> {

        void reloadProductCategories(boolean swipeRefresh);
    }

    interface ProductCategoryListView extends ActivityView {

        void productEmptyVisibility(boolean visible);

        void onBindProductCategoryList(@NotNull List<ProdCategoryResponse.ProductCategoryDetail> models);

        void swipeRefreshing(boolean refresh);
    }
}
