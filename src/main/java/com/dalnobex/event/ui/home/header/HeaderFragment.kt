/*
 * Shows one header image in a fragment. newInstance stores an image address and a position in the
 * arguments Bundle. onViewCreated finds the img_bg view, and onActivityCreated, which runs after
 * it, passes the address through ApiService2.resolveUrl and has Glide load the result into that
 * view. setAppEdition keeps an EventInfo and its primary colour for later use.
 */
package com.dalnobex.event.ui.home.header

import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.dao.api.ApiService2
import app.auth.EventInfo
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.iadc102019.R

class HeaderFragment : BaseFragment() {
    private var mAppEdition: EventInfo? = null
    private var mPrimaryColor: Int = 0
    /**
     * Assigned in onViewCreated; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var imgBg: ImageView

    companion object {
        private const val IMAGE_URL = "image_url"
        private const val POSITION = "position"
        @JvmStatic
        fun newInstance(imageUrl: String, position: Int): HeaderFragment {
            val fragment = HeaderFragment()
            val args = Bundle()
            args.putString(IMAGE_URL, imageUrl)
            args.putInt(POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (arguments != null) {
            // A missing IMAGE_URL key gives null, and that null goes to resolveUrl as it is.
            val imageUrl = ApiService2.resolveUrl(
                appPreferenceManager,
                arguments!!.getString(IMAGE_URL, null)
            )

            // The bitmap is scaled to 600 by 300 pixels and centre-cropped, so other aspect ratios
            // are trimmed, not stretched. Tying the request to this fragment ends it when the
            // fragment is destroyed.
            Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .apply(RequestOptions().override(600, 300).centerCrop())
                .into(imgBg)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.home_header_item_view, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imgBg = this.view!!.findViewById<AppCompatImageView>(R.id.img_bg)
    }

    fun setAppEdition(mAppEdition: EventInfo) {
        this.mAppEdition = mAppEdition
        mPrimaryColor = mAppEdition.getPrimaryColorInt()
    }
}
