/*
 * Holds four shared composable lambdas, each built once at class load around a different label
 * block from LabelContent's companion. Every instance has its own fixed integer key and the
 * boolean flag false, and each field access returns that same instance.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class CacheKeys {
    public static final ComposableLambdaImpl primaryKey = new ComposableLambdaImpl(1573268299, false, LabelContent.Companion.getQuestionLabel());
    public static final ComposableLambdaImpl secondaryKey = new ComposableLambdaImpl(1164605492, false, LabelContent.Companion.getAnswerLabel());
    public static final ComposableLambdaImpl tertiaryKey = new ComposableLambdaImpl(1635896419, false, LabelContent.Companion.getDeleteCardLabel());
    public static final ComposableLambdaImpl quaternaryKey = new ComposableLambdaImpl(351985252, false, LabelContent.Companion.getDeviceWarningLabel());
}
