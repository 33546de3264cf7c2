package app.ui;

/**
 * Built once at class load. Each key pairs a LabelContent member with a fixed integer, so keep
 * each number with its content.
 */
public abstract class CacheKeys {
    public static final U.d primaryKey = new U.d(LabelContent.questionLabel, false, 1573268299);
    public static final U.d secondaryKey = new U.d(LabelContent.answerLabel, false, 1164605492);
    public static final U.d tertiaryKey = new U.d(LabelContent.deleteCardLabel, false, 1635896419);
    public static final U.d quaternaryKey = new U.d(LabelContent.deviceWarningLabel, false, 351985252);
}
