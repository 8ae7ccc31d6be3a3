package com.dalnobex.event.ui.product.userlist;

import android.util.SparseArray;

import app.exhibitor.ExhibitorDetail;
import com.dalnobex.event.dao.model.product.Product;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.ui.product.list.adapter.ProductSection;

import java.util.List;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004",
   d2 = {"Lcom/dalnobex/event/ui/product/userlist/MyProductListContract;", "", "Presenter", "View", "app_iadcRelease"},
   k = 1,
   mv = {1, 1, 15}
)
public interface MyProductListContract {

   public interface View extends ActivityView {
      void onBindMyExhibitorDetail(@NotNull ExhibitorDetail myExhibitorDetail);

      void onBindProductList(int sortBy, @NotNull SparseArray<ProductSection> sectionProduct, @NotNull List<Product> productList);

      void productEmptyVisibility(boolean visible);

      void swipeRefreshing(boolean refreshing);

      void updatePublishStatusSuccess(int productId, int productListPosition, int adapterPosition, boolean publish);
   }

   public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<com.dalnobex.event.ui.product.userlist.MyProductListContract.View> {
      void removeProduct(int productId);

      void updateProductFlag(int position, int flag, boolean value);

      void updatePublishStatus(int productId, int position, int adapterPosition);

      void sortProducts(int sortBy);
   }
}
