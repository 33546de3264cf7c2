package app.ui

import domain.pair.PairFilters
import domain.pair.PairOptions
import domain.pair.PairStudent as StudentOption
import domain.pair.StudyMode
import domain.pair.ValidationError
import domain.pair.Narrowed
import domain.pair.PairChapter
import domain.pair.PairMap
import domain.pair.PairVocabSet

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
    val result: String?,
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
        PairFilters.filterSelected(chapterOptions(), chapters).filter { it !in excluded }.toSet()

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
    fun chapterOptions(): List<PairChapter> =
        options?.let { PairFilters.filterBySearch(it.chapters, findOptionForStudent()) { chapter -> chapter.className } }
            ?: emptyList()

    /**
     * Before options load, an empty Narrowed is returned rather than null.
     */
    fun chapterSelection(): Narrowed<PairMap> = options?.let { o ->
        PairFilters.narrowByPairs(
            PairFilters.filterBySearch(o.maps, findOptionForStudent()) { m -> m.className },
            chapters, { it.className }, { it.chapter }
        )
    } ?: Narrowed(0, emptyList())

    fun vocabSelection(): Narrowed<PairVocabSet> = options?.let { o ->
        PairFilters.narrowByPairs(
            PairFilters.filterBySearch(o.vocab, findOptionForStudent()) { folder -> folder.className },
            chapters, { it.className }, { it.chapter }
        )
    } ?: Narrowed(0, emptyList())

    /**
     * Null while options are unloaded or when no student has this id. With repeated ids, the first
     * one wins.
     */
    /** The learner the selection was last sent to; null until a send goes through. */
    val sentTo: String? get() = result

    /** True when the selection can be sent. */
    fun canSend(): Boolean = isReady()

    /** The note above the code entry: why the selection can't be sent yet, or null. */
    val note: String? get() = validationError()?.message

    /** The name of the learner the study goes to, once the code is claimed; null before options load. */
    fun resolvedTarget(): String? = findOptionForStudent()?.name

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
