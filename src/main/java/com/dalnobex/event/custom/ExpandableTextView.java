/*
 * Stores the line limit the view was inflated with and switches between that limit and no limit.
 * expand lifts the limit to Integer.MAX_VALUE and collapse restores the stored value.
 */
package com.dalnobex.event.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view that shows the maxLines given in XML until expanded, then every line.
 */
public class ExpandableTextView extends AppCompatTextView {

    private final int collapsedMaxLines;
    /**
     * False at construction, matching the collapsed limit. Only expand and collapse change it.
     */
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after super has applied the XML attributes, so it captures the inflated limit that
        // collapse later restores.
        collapsedMaxLines = getMaxLines();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setMaxLines(Integer.MAX_VALUE);
    }

    public void collapse() {
        expanded = false;
        setMaxLines(collapsedMaxLines);
    }
}
