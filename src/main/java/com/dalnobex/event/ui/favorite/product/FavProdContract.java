/*
 * Contract pairing a presenter and a view for the favourite-product list: the presenter reloads on
 * request, told whether a swipe started it, and the view toggles its refresh and empty layouts and
 * receives the product rows.
 */
package com.dalnobex.event.ui.favorite.product;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FavProdContract {

    interface FavProdPresenter extends Presenter<FavProdView> {
        void setRefreshing(boolean fromSwipe);
    }

    interface FavProdView extends ActivityView {
        void refreshLayoutVisibility(boolean visibility);

        void emptyLayoutVisibility(boolean visibility);

        boolean isFragmentVisible();

        void populateFavProdList(@NotNull List<FavProduct> listFavProduct);
    }

}
