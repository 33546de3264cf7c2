package app.ui

import domain.pair.PairFilters
import domain.pair.PairOptions
import domain.pair.StudentOption
import domain.pair.StudyMode
import domain.pair.ValidationError
import domain.pair.Narrowed

data class PairUi(
    val loading: Boolean,
    val options: PairOptions?,
    val loadError: String?,
    val mode: StudyMode,
    val studentId: String,
    val chapters: Set<String>,
    val vocab: Set<String>,
    val maps: Set<String>,
    /** Keys left out of the included material. */
    val excluded: Set<String>,
    val sending: Boolean,
    val error: String?,
    val sentTo: String?,
    val canScan: Boolean,
    val pasteOpen: Boolean,
    val pasted: String,
) {
    /**
     * Ready only once options have loaded, no send is in flight and every check in validationError
     * passes.
     */
    fun isReady(): Boolean = !sending && options != null && validationError() == null

    /** Keys of the material for the shown chapters, minus the excluded ones. */
    fun includedKeys(): Set<String> =
        PairFilters.pairKeys(chapterOptions(), chapters).filter { it !in excluded }.toSet()

    /** Why it can't send yet, or null when it can. */
    fun validationError(): ValidationError? {
        // Included keys are worked out only in study mode. The other modes never check them.
        val included = if (mode == StudyMode.STUDY) includedKeys() else null
        // Checks run in order and the first failure is returned, so a blank student hides every
        // other error.
        if (studentId.isBlank()) return ValidationError.NO_STUDENT
        when (mode) {
            StudyMode.STUDY, StudyMode.PLAY -> if (chapters.isEmpty()) return ValidationError.NO_CHAPTER
            StudyMode.VOCAB -> if (vocab.isEmpty()) return ValidationError.NO_VOCAB
            StudyMode.MIND_MAP -> if (maps.isEmpty()) return ValidationError.NO_MAP
        }
        // This is reached only after at least one chapter is picked. Every key of those chapters
        // was excluded, or none was offered.
        if (mode == StudyMode.STUDY && included != null && included.isEmpty()) {
            return ValidationError.NOTHING_INCLUDED
        }
        return null
    }

    /** Chapters offered for the selected student. */
    fun chapterOptions(): List<String> =
        options?.let { PairFilters.filterBySearch(it.chapters, findOptionForStudent()) { chapter -> chapter } }
            ?: emptyList()

    /**
     * Before options load, an empty Narrowed is returned rather than null.
     */
    fun chapterSelection(): Narrowed = options?.let { o ->
        PairFilters.narrowByPairs(
            PairFilters.filterBySearch(o.maps, findOptionForStudent()) { m -> "${m.chapterName} ${m.courseTitle}" },
            chapters, { it.chapterName }, { it.title }
        )
    } ?: Narrowed(0, emptyList())

    fun vocabSelection(): Narrowed = options?.let { o ->
        PairFilters.narrowByPairs(
            PairFilters.filterBySearch(o.vocab, findOptionForStudent()) { folder -> "${folder.chapterName} ${folder.courseTitle}" },
            chapters, { it.chapterName }, { it.title }
        )
    } ?: Narrowed(0, emptyList())

    /**
     * Null while options are unloaded or when no student has this id. With repeated ids, the first
     * one wins.
     */
    fun findOptionForStudent(): StudentOption? {
        return options?.students?.firstOrNull { it.id == studentId }
    }

    /** A short line about what will be sent. */
    fun summary(): String {
        val ch = chapters.size
        val vocabCount = vocab.size
        val mapCount = maps.size
        val incl = includedKeys().size
        return when (mode) {
            StudyMode.STUDY -> {
                val base = PairFilters.pluralize(ch, "chapter")
                // The material count is left out when nothing is included, so the line never reads
                // as zero kinds.
                if (incl > 0) "$base and ${PairFilters.pluralize(incl, "kind")} of material" else base
            }
            StudyMode.PLAY -> "${PairFilters.pluralize(ch, "chapter")} to play"
            StudyMode.VOCAB -> PairFilters.pluralize(vocabCount, "word folder")
            StudyMode.MIND_MAP -> PairFilters.pluralize(mapCount, "mind map")
        }
    }
}
