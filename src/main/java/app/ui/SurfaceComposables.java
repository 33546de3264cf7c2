/*
 * Holds one composable lambda built at class load from the LabelContent that
 * getWhatWouldYouLikeLabel returns, with false as its second argument.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SurfaceComposables {
    public static final ComposableLambdaImpl surfaceLambda;

    static {
        LabelContent whatWouldYouLike = LabelContent.Companion.getWhatWouldYouLikeLabel();
        surfaceLambda = new ComposableLambdaImpl(-1014402073, false, whatWouldYouLike);
    }
}
