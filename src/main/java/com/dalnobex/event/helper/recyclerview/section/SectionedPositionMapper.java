/*
 * Converts a position in the list with headers to one without them.
 */
package com.dalnobex.event.helper.recyclerview.section;

public interface SectionedPositionMapper
{
    int getSectionedPosition(int position);
}
