package app.ui;

/**
 * Built once at class load. Each key pairs a content member with a fixed integer, so keep each
 * pair together when editing.
 */
public abstract class ThemeKeys {
    public static final U.d firstKey = new U.d(StudyItemContent.chapterHeaderItem, false, -895577573);
    public static final U.d secondKey = new U.d(LabelContent.learnerWarningLabel, false, 968032916);
    public static final U.d thirdKey = new U.d(StudyItemContent.flashcardsEmptyItem, false, -1438644723);
    public static final U.d fourthKey = new U.d(LabelContent.dashLabel, false, -2042113465);
}
