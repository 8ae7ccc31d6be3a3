package com.dalnobex.event.ui.speaker.list;

import android.util.SparseArray;

import java.util.List;

/**
 * Runnable untuk isi data pada daftar speaker yang terbagi dalam section
 */
final class SpeakerListUpdater implements Runnable {

    final SpeakerListActivity activity;

    /**
     * Its size decides the layout. Any entry selects the sectioned adapter, and an empty array
     * selects the plain speaker list.
     */
    final SparseArray sections;

    final List speakers;

    SpeakerListUpdater(SpeakerListActivity activity, SparseArray sections, List speakers) {
        this.activity = activity;
        this.sections = sections;
        this.speakers = speakers;
    }

    /**
     * The adapter is detached first, so none is attached while its data and sort order change. The
     * adapter matching hasSection is attached again at the end.
     */
    @Override
    public final void run() {

        // bersihkan adapter yang lama
        activity.getRvSpeaker().setAdapter(null);

        // tentukan param section
        boolean hasSection = sections.size() > 0;

        // atur section adapter
        if (activity.sectionAdapter != null) activity.sectionAdapter.enableSectionListener(hasSection);

        // atur sort by
        if (activity.sectionAdapter != null) activity.sectionAdapter.setSortBy(activity.getSortBy());

        // atur sort by speaker list
        if (activity.speakerListAdapter != null) activity.speakerListAdapter.setSortBy(activity.getSortBy());

        // isi data
        if (hasSection) {
            if (activity.sectionAdapter != null) activity.sectionAdapter.addItems(sections, speakers);
            // setAdapter runs even when the chosen adapter is null, which leaves the list with no
            // adapter.
            activity.getRvSpeaker().setAdapter(activity.sectionAdapter);
        }
        else {
            if (activity.speakerListAdapter != null) activity.speakerListAdapter.addItems(speakers);
            activity.getRvSpeaker().setAdapter(activity.speakerListAdapter);
        }
    }
}
