package app.ui;

/**
 * Two composable lambdas, built once when the class initialises, each around one LabelContent
 * label.
 */
public abstract class LessonComposables {
    public static final U.d primaryLambda;
    public static final U.d secondaryLambda;

    static {
        LabelContent tellUsMore = LabelContent.tellUsMoreLabel;
        primaryLambda = new U.d(tellUsMore, false, -2045173028);
        LabelContent whatDidYouSee = LabelContent.whatDidYouSeeLabel;
        secondaryLambda = new U.d(whatDidYouSee, false, 592686011);
    }
}
