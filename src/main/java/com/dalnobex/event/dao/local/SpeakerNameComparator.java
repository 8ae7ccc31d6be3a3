/*
 * Orders speakers by first name, case-sensitively, with nulls first through Kotlin compareValues.
 * Each argument is cast to SpeakerDetail.
 */
package com.dalnobex.event.dao.local;

import com.dalnobex.event.dao.model.speaker.SpeakerDetail;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SpeakerNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((SpeakerDetail) a).getSpeakerFirstName(), ((SpeakerDetail) b).getSpeakerFirstName());
    }
}
