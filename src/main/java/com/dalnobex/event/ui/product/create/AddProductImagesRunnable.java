/*
 * Runnable that copies a product's stored images into ImagePath entries and appends them to the
 * activity's image list adapter.
 */
package com.dalnobex.event.ui.product.create;

import com.dalnobex.event.dao.model.product.Product;
import com.dalnobex.event.dao.model.product.ProductImage;
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

final class AddProductImagesRunnable implements Runnable {

    final AddProductActivity activity;
    final Product product;

    AddProductImagesRunnable(AddProductActivity activity, Product product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public final void run() {
        // Adds the product's existing images to the image list
        List<ProductImage> images = product.getImages();
        // A null or empty image list ends the run at once, so the adapter is never touched.
        if (images != null && !images.isEmpty()) {
            List<AddProductDetail.ImagePath> newImages = new ArrayList<>();
            for (ProductImage image : images) {
                String path = image.getPath();
                // A null path becomes an empty string so every ImagePath gets a non-null path.
                if (path == null) {
                    path = "";
                }
                newImages.add(new AddProductDetail.ImagePath(path));
            }
            // The adapter is read from the activity when the runnable runs, not when it is built;
            // if it is still null, the converted images are dropped.
            BaseRecyclerViewAdapter adapter = activity.addImageListAdapter;
            if (adapter != null) {
                // The whole batch goes to the adapter in a single addItems call.
                adapter.addItems(newImages);
            }
        }
    }
}
