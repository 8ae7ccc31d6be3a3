/*
 * Orders section items by ascending position, so a list sorted with it puts earlier sections
 * first; INSTANCE is one shared comparator that keeps no state.
 */
package com.dalnobex.event.helper.recyclerview;

import java.util.Comparator;

final class SectionComparator<T> implements Comparator<SimpleSectionedRecyclerViewAdapter.SectionItem> {

    public final static SectionComparator INSTANCE = new SectionComparator<>();

    @Override
    public final int compare(SimpleSectionedRecyclerViewAdapter.SectionItem o1, SimpleSectionedRecyclerViewAdapter.SectionItem o2) {
        // Positions 3 and 7 give -1, 7 and 3 give 1, and equal positions give 0; comparing instead
        // of subtracting cannot overflow.
        if (o1.getPosition() == o2.getPosition()) {
            return 0;
        } else
            return o1.getPosition() < o2.getPosition() ? -1 : 1;
    }
}
