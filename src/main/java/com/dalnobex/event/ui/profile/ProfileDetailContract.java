package com.dalnobex.event.ui.profile;

import app.event.profile.Registrant;
import com.dalnobex.event.dao.model.product.ProdCategoryResponse;
import com.dalnobex.event.helper.mvp.ActivityView;

import java.util.List;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004",
   d2 = {"Lcom/dalnobex/event/ui/profile/ProfileDetailContract;", "", "Presenter", "View", "app_iadcRelease"},
   k = 1,
   mv = {1, 1, 15}
)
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
