package com.dalnobex.event.ui.speaker.list;

import android.view.View;
import android.view.ViewGroup;

import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.event.utils.FullSizePopupSpinner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * OnItemViewClickListener untuk item recyclerview
 * Saat di-klik tutup popup window dan ubah item yang dipilih
 */
final class SpeakerListItemClickListener implements OnItemViewClickListener {

    final SpeakerListActivity activity;

    /**
     * This flag is shared with whoever created the listener. This listener only ever sets it to
     * true.
     */
    final AtomicBoolean itemSelected;

    SpeakerListItemClickListener(SpeakerListActivity activity, AtomicBoolean itemSelected) {
        this.activity = activity;
        this.itemSelected = itemSelected;
    }

    @Override
    public final void onItemViewClick(Object o, ViewGroup viewGroup, View view, int i) {

        // tandai telah ada item yang di-klik
        itemSelected.set(true);

        // jika ada popup window tutup popup window tersebut
        FullSizePopupSpinner.SpinnerPopupWindow window = activity.mPopupWindow;
        // The flag is set before the dismiss, so anything reacting to the dismiss already sees
        // that an item was picked.
        if (window != null) window.dismiss();

        // ubah item selected
        activity.setSelectedItemPosition(i);
    }
}
