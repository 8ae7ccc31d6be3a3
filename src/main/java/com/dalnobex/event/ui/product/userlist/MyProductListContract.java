/*
 * Declares the two halves of an MVP pair for the user's own product list screen. The presenter
 * takes requests to sort, flag, publish or remove products. The view gets back the exhibitor
 * detail, the product list with its sections, the empty-state and refresh indicators, and
 * publish-status results.
 */
package com.dalnobex.event.ui.product.userlist;

import android.util.SparseArray;

import app.exhibitor.ExhibitorDetail;
import com.dalnobex.event.dao.model.product.Product;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.ui.product.list.adapter.ProductSection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyProductListContract {

   public interface View extends ActivityView {
      void onBindMyExhibitorDetail(@NotNull ExhibitorDetail myExhibitorDetail);

      /**
       * The same sections, sort key and product list are what SectionListUpdater takes to rebuild
       * the adapter.
       */
      void onBindProductList(int sortBy, @NotNull SparseArray<ProductSection> sectionProduct, @NotNull List<Product> productList);

      void productEmptyVisibility(boolean visible);

      void swipeRefreshing(boolean refreshing);

      /**
       * Takes both a product-list position and an adapter position, which are two separate indices
       * for the same row.
       */
      void updatePublishStatusSuccess(int productId, int productListPosition, int adapterPosition, boolean publish);
   }

   public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<com.dalnobex.event.ui.product.userlist.MyProductListContract.View> {
      void removeProduct(int productId);

      void updateProductFlag(int position, int flag, boolean value);

      void updatePublishStatus(int productId, int position, int adapterPosition);

      void sortProducts(int sortBy);
   }
}
