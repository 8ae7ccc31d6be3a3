/*
 * Orders sections by ascending first item position so that headers can be numbered in sequence;
 * equal positions compare as equal.
 */
package com.dalnobex.event.helper.recyclerview.section;

import java.util.Comparator;

class SectionPositionComparator implements Comparator<SectionInfo>
{
    final BaseSectionRecyclerViewAdapter adapter;

    SectionPositionComparator(BaseSectionRecyclerViewAdapter baseSectionRecyclerViewAdapter)
    {
        adapter = baseSectionRecyclerViewAdapter;
    }

    public int compare(SectionInfo lhs, SectionInfo rhs)
    {
        // Explicit comparisons are used instead of a subtraction, which cannot overflow.
        return lhs.getFirstPosition() == rhs.getFirstPosition()
                ? 0
                : (lhs.getFirstPosition() < rhs.getFirstPosition() ? -1 : 1);
    }
}
