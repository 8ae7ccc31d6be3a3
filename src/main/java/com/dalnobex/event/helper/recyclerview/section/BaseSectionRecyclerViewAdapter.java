/*
 * Wraps another RecyclerView adapter and interleaves section header rows among its items, so the
 * list has one row per header plus one per wrapped item. Headers live in a SparseArray keyed by
 * their position in the combined list. Any other position is passed to the wrapped adapter after
 * subtracting the headers at or above it. An observer on the wrapped adapter relays each change,
 * shifting the start position past the headers before it. Header positions come from setSections,
 * which computes them from each section's first item, or from addItems, which takes the array's
 * keys as given.
 */
package com.dalnobex.event.helper.recyclerview.section;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;

import java.util.Arrays;
import java.util.List;

public abstract class BaseSectionRecyclerViewAdapter<S extends SectionInfo, T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements SectionedPositionMapper
{
    protected static final int SECTION_TYPE = 0;

    protected SparseArray<S> mSections;
    protected SparseArray<S> mBackupSections;
    protected final BaseRecyclerViewAdapter<T, VH> mBaseAdapter;

    /**
     * False whenever the wrapped adapter is empty, which makes getItemCount hide the headers as
     * well.
     */
    private boolean mValid = true;
    protected final Context mContext;

    public BaseSectionRecyclerViewAdapter(Context context, final BaseRecyclerViewAdapter<T, VH> baseAdapter)
    {
        mBackupSections = new SparseArray<>();
        mSections = new SparseArray<>();

        mContext = context;
        mBaseAdapter = baseAdapter;

        enableSectionListener(true);

        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                // Each callback refreshes mValid before notifying, so getItemCount matches the
                // wrapped adapter by the time the view queries it.
                mValid = baseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount)
            {
                mValid = baseAdapter.getItemCount() > 0;
                // Only the start is mapped; itemCount is forwarded unchanged.
                notifyItemRangeChanged(positionToSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                mValid = baseAdapter.getItemCount() > 0;
                notifyItemRangeInserted(positionToSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount)
            {
                mValid = baseAdapter.getItemCount() > 0;
                notifyItemRangeRemoved(positionToSectionedPosition(positionStart), itemCount);
            }
        });
    }

    public void addItems(SparseArray<S> sparseArray, List<T> itemList)
    {
        mSections.clear();
        mSections = sparseArray;
        // The incoming array itself becomes mSections, and the backup is a clone taken now, so
        // later changes to mSections do not reach it.
        mBackupSections = mSections.clone();
        mBaseAdapter.addItems(itemList);
    }

    public void enableSectionListener(boolean enabled)
    {
        // Passes this adapter to the wrapped one as its SectionedPositionMapper, or null to detach
        // it.
        mBaseAdapter.setSectionListener(enabled ? this : null);
    }

    @Override
    public int getItemCount()
    {
        return mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0;
    }

    @Override
    public long getItemId(int position)
    {
        // Header ids count down from Integer.MAX_VALUE by header index, so the first header is
        // MAX_VALUE and the second MAX_VALUE - 1; item ids come from the wrapped adapter.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(getSectionedPosition(position));
    }

    @Override
    public int getItemViewType(int position)
    {
        // Wrapped view types are shifted up by one so none collides with SECTION_TYPE; a wrapped
        // type 0 is reported as 1.
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(getSectionedPosition(position)) + 1;
    }

    protected boolean isSectionHeaderPosition(int position)
    {
        return mSections.get(position) != null;
    }

    protected int positionToSectionedPosition(int position)
    {
        int offset = 0;
        for (int size = mSections.size(), i = 0; i < size; ++i)
        {
            // Counts the sections whose first item is at or before position. With first positions
            // 0 and 3, item 3 gets offset 2 and lands at position 5.
            if (mSections.valueAt(i).getFirstPosition() > position)
            {
                break;
            }
            ++offset;
        }
        return position + offset;
    }

    @Override
    public int getSectionedPosition(int position)
    {
        // A header has no wrapped item, so -1 is returned.
        if (isSectionHeaderPosition(position))
        {
            return -1;
        }

        int offset = 0;
        for (int size = mSections.size(), i = 0; i < size; ++i)
        {
            S section = mSections.valueAt(i);
            // Subtracts one for each header at or above position. With headers at 0 and 4,
            // position 5 maps back to item 3.
            if (section.getSectionedPosition() > position)
            {
                break;
            }
            --offset;
        }
        return position + offset;
    }

    public void setSections(S[] sections)
    {
        mSections.clear();

        // Sorting, which reorders the caller's array, lets each header's position be its first
        // item plus the number of headers before it: first positions 3 and 0 give headers at 0 and
        // 4. The resulting keys rise, which suits append.
        Arrays.sort(sections, new SectionPositionComparator(BaseSectionRecyclerViewAdapter.this));
        int offset = 0; // offset positions for the headers we're adding
        for (S section : sections)
        {
            section.setSectionedPosition(section.getFirstPosition() + offset);
            mSections.append(section.getSectionedPosition(), section);
            ++offset;
        }

        notifyDataSetChanged();
    }
}
