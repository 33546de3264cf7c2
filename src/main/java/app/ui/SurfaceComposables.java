package app.ui;

/**
 * One composable lambda, built once when the class loads, around the whatWouldYouLike label.
 */
public abstract class SurfaceComposables {
    public static final U.d surfaceLambda;

    static {
        LabelContent whatWouldYouLike = LabelContent.whatWouldYouLikeLabel;
        surfaceLambda = new U.d(whatWouldYouLike, false, -1014402073);
    }
}
