/*
 * Pairs the profile detail view with its presenter. The presenter loads contact product categories
 * and refreshes. The view binds the registrant with its profile rows, binds the category list, and
 * shows or hides the swipe-refresh indicator.
 */
package com.dalnobex.event.ui.profile;

import app.event.profile.Registrant;
import com.dalnobex.event.dao.model.product.ProdCategoryResponse;
import com.dalnobex.event.helper.mvp.ActivityView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ProfileDetailContract {

   public interface View extends ActivityView {
      void onBindContactProdCategoryList(@NotNull List<ProdCategoryResponse.ProductCategoryDetail> contactProdCategoryList);

      void onBindProfileRowDetail(@NotNull Registrant registrant, @NotNull List<ProfileRowDetail> profileRowDetails);

      void onSwipeRefreshing(boolean refreshing);
   }

   public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<com.dalnobex.event.ui.profile.ProfileDetailContract.View> {
      void loadContactCategories();

      void refresh();
   }
}
