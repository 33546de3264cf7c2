/*
 * Holds six shared composable lambdas for chapter, subject, class and optional labels, each
 * created once at class load around a block from LabelContent's companion. Every instance gets its
 * own fixed integer key and the boolean flag false, so each access to a field returns the same
 * object instead of building a new one.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class StateKeys {
    public static final ComposableLambdaImpl firstKey = new ComposableLambdaImpl(449018928, false, LabelContent.Companion.getEditChapterLabel());
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(1239881791, false, LabelContent.Companion.getChapterLabel());
    public static final ComposableLambdaImpl thirdKey = new ComposableLambdaImpl(-692432984, false, LabelContent.Companion.getSubjectLabel());
    public static final ComposableLambdaImpl fourthKey = new ComposableLambdaImpl(-516104727, false, LabelContent.Companion.getOptionalLabel());
    public static final ComposableLambdaImpl fifthKey = new ComposableLambdaImpl(1668878193, false, LabelContent.Companion.getEditClassLabel());
    public static final ComposableLambdaImpl sixthKey = new ComposableLambdaImpl(-1404394816, false, LabelContent.Companion.getClassLabel());
}
