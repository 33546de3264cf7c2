/*
 * Holds three shared composable lambdas, each created once at class load around a content block
 * from StudyItemContent's or LabelContent's companion. Each has its own fixed integer key and the
 * boolean flag false, and a field access always returns the same instance.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SettingsKeys {
    public static final ComposableLambdaImpl firstSetting = new ComposableLambdaImpl(-270949679, false, StudyItemContent.Companion.getEmptyStateItem());
    public static final ComposableLambdaImpl secondSetting = new ComposableLambdaImpl(-1445922491, false, LabelContent.Companion.getEditIcon());
    public static final ComposableLambdaImpl thirdSetting = new ComposableLambdaImpl(1531113772, false, StudyItemContent.Companion.getFlashcardsTitleItem());
}
