/*
 * Declares the presenter and view for a screen that adds or edits a product. The presenter saves a
 * product from an AddProductDetail, with an optional current product, and loads an exhibitor's
 * categories or one exhibitor product's detail by id. It also selects a category by id. The view
 * receives the category list, the product detail, the exhibitor detail and a notice once the
 * product is saved.
 */
package com.dalnobex.event.ui.product.create;

import app.exhibitor.ExhibitorDetail;
import app.master.model.MasterData;

import com.dalnobex.event.dao.model.product.Product;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface AddProductContract {

    public interface AddProductPresenter extends Presenter<AddProductContract.AddProductView> {

        void saveProduct(boolean addProduct, @NotNull AddProductDetail detail, @Nullable Product currentProduct);

        void loadProductCategories(int requestCode, int exhibitorId, boolean reload);

        void loadExhibitorProductDetail(int requestCode, int exhibitorProductId);

        void selectProductCategory(int categoryId, boolean init);
    }

    public interface AddProductView extends ActivityView {

        void onBindProductCategories(@NotNull List<MasterData> categories, boolean init);

        void onBindProductDetail(@NotNull Product product);

        void productSaved();

        void onBindMyExhibitorDetail(@NotNull ExhibitorDetail exhibitorDetail);
    }
}
