/*
 * Declares the presenter and view for a paged product list. The presenter loads one page by index,
 * with a flag that may keep the load silent, and filters by an int category type. The view shows
 * or hides an empty state and a progress bar, and binds a page as its sections, keyed by int in a
 * SparseArray, together with the product models.
 */
package com.dalnobex.event.ui.product.list;

import android.util.SparseArray;

import com.dalnobex.event.dao.model.product.Product;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;
import com.dalnobex.event.ui.product.list.adapter.ProductSection;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ProductListContract {

    interface ProductListPresenter extends Presenter<ProductListContract.ProductListView> {

        void loadProductList(int requestCode, int pageIndex, boolean isSilent);

        void selectCategory(int type);
    }

    interface ProductListView extends ActivityView {

        void productEmptyVisibility(boolean visible);

        void progressBarVisibility(boolean visible);

        void onBindProductList(int pageIndex, @NotNull SparseArray<ProductSection> sections, @NotNull List<Product> models);
    }
}
