/*
 * Declares the presenter and view for a product detail screen. The presenter loads a product by
 * edition id and product id, deletes a product and toggles an exhibitor product's favorite state.
 * The view receives the product, a delete success signal, and the new favorite state with a
 * message for the user.
 */
package com.dalnobex.event.ui.product.detail;

import com.dalnobex.event.dao.model.product.Product;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import org.jetbrains.annotations.NotNull;

public interface ProductDetailContract {

    interface ProductDetailPresenter extends Presenter<ProductDetailContract.ProductDetailView> {

        void loadProductDetail(int appEditionId, int productId);

        void deleteProduct(@NotNull Product product);

        void toggleFavoriteProduct(int requestCode, int exhibitorProductId, boolean favorite);
    }

    interface ProductDetailView extends ActivityView {

        void onBindProductDetail(@NotNull Product product);

        void deleteProductSuccess();

        void favoriteUpdated(boolean isFavorite, @NotNull String userMessage);
    }
}
