package app.ui

/** Language tags paired with human-readable labels. */
object LanguageCatalog {

    /** The first value is the language tag; the second is the label the UI shows. */
    val languages: List<Pair<String, String>> = listOf(
        "en-US" to "English (US)",
        "en-GB" to "English (UK)",
        "en-IN" to "English (India)",
        "hi-IN" to "Hindi",
        "ta-IN" to "Tamil",
        "te-IN" to "Telugu",
        "bn-IN" to "Bengali",
        "mr-IN" to "Marathi",
        "ur-PK" to "Urdu",
        "ar-SA" to "Arabic",
        "fr-FR" to "French",
        "es-ES" to "Spanish",
        "de-DE" to "German",
        "pt-BR" to "Portuguese",
        "it-IT" to "Italian",
        "ru-RU" to "Russian",
        "tr-TR" to "Turkish",
        "id-ID" to "Indonesian",
        "vi-VN" to "Vietnamese",
        "zh-CN" to "Chinese (Mandarin)",
        "ja-JP" to "Japanese",
        "ko-KR" to "Korean",
    )

    /**
     * Linear scan where the first match wins; an unlisted tag is returned unchanged as its own
     * label.
     */
    fun labelFor(tag: String): String = languages.firstOrNull { it.first == tag }?.second ?: tag
}
