/*
 * Holds four shared composable lambdas built once at class load. Two wrap StudyItemContent blocks,
 * for a chapter header and an empty flashcards state, and two wrap LabelContent blocks, for a
 * learner warning and a dash. Each has a fixed integer key and the boolean flag false.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeKeys {
    public static final ComposableLambdaImpl firstKey = new ComposableLambdaImpl(-895577573, false, StudyItemContent.Companion.getChapterHeaderItem());
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(968032916, false, LabelContent.Companion.getLearnerWarningLabel());
    public static final ComposableLambdaImpl thirdKey = new ComposableLambdaImpl(-1438644723, false, StudyItemContent.Companion.getFlashcardsEmptyItem());
    public static final ComposableLambdaImpl fourthKey = new ComposableLambdaImpl(-2042113465, false, LabelContent.Companion.getDashLabel());
}
