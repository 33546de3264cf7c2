package app.ui;

/**
 * Built once at class load. Each content member stays paired with its fixed integer.
 */
public abstract class SettingsKeys {
    public static final U.d firstSetting = new U.d(StudyItemContent.emptyStateItem, false, -270949679);
    public static final U.d secondSetting = new U.d(LabelContent.editIcon, false, -1445922491);
    public static final U.d thirdSetting = new U.d(StudyItemContent.flashcardsTitleItem, false, 1531113772);
}
