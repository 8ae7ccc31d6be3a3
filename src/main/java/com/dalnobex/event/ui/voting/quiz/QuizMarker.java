/*
 * Empty marker interface for the quiz package; it declares no members.
 */
package com.dalnobex.event.ui.voting.quiz;

public interface QuizMarker {
}
