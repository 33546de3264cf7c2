/*
 * Holds two composable lambdas created once when the class loads. Each wraps a LabelContent from
 * LabelContent.Companion and has its own int key, and both pass false as the second argument.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class LessonComposables {
    public static final ComposableLambdaImpl primaryLambda;
    public static final ComposableLambdaImpl secondaryLambda;

    static {
        LabelContent tellUsMore = LabelContent.Companion.getTellUsMoreLabel();
        primaryLambda = new ComposableLambdaImpl(-2045173028, false, tellUsMore);
        LabelContent whatDidYouSee = LabelContent.Companion.getWhatDidYouSeeLabel();
        secondaryLambda = new ComposableLambdaImpl(592686011, false, whatDidYouSee);
    }
}
