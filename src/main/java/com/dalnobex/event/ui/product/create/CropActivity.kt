package com.dalnobex.event.ui.product.create

import com.yalantis.ucrop.UCropActivity

/**
 * The app's own uCrop screen: UCrop.getIntent is retargeted here; it returns the cropped image
 * under UCrop.REQUEST_CROP.
 */
class CropActivity : UCropActivity()
