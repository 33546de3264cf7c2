package app.ui;

/**
 * Built once at class load. Each key keeps a LabelContent member together with its fixed integer,
 * and the two must stay paired.
 */
public abstract class StateKeys {
    public static final U.d firstKey = new U.d(LabelContent.editChapterLabel, false, 449018928);
    public static final U.d secondKey = new U.d(LabelContent.chapterLabel, false, 1239881791);
    public static final U.d thirdKey = new U.d(LabelContent.subjectLabel, false, -692432984);
    public static final U.d fourthKey = new U.d(LabelContent.optionalLabel, false, -516104727);
    public static final U.d fifthKey = new U.d(LabelContent.editClassLabel, false, 1668878193);
    public static final U.d sixthKey = new U.d(LabelContent.classLabel, false, -1404394816);
}
