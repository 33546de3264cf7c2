/*
 * Filters chapters and content items against a parent's chosen chapter keys and a student's scope,
 * and builds count labels. Chapter keys have the form className|subject|chapter. filterSelected
 * turns the selected keys into kind ids in the fixed order of kinds. narrowByPairs matches items
 * against the first and last key parts. filterBySearch compares each item's key with the student's
 * grade and class names, ignoring case. The object holds no mutable state.
 */
package domain.pair

object PairFilters {
    /**
     * Fixed display order: filterSelected returns ids in this order, and PairChapterParser drops
     * any kind id not listed here.
     */
    val kinds: List<IncludeKind> = listOf(
        IncludeKind("cards", "Flashcards & games", "The deck itself, plus the mini-games"),
        IncludeKind("quiz", "Quiz", "The saved quiz"),
        IncludeKind("notes", "Notes", "Chapter notes and short notes"),
        IncludeKind("worksheet", "Worksheet", "The revision sheet"),
        IncludeKind("studycard", "Study Card", "Complete notes with diagrams"),
        IncludeKind("exercise", "Exercise", "Written-answer questions"),
        IncludeKind("mcq", "Multiple Choice", "The exam-style paper"),
        IncludeKind("fillblanks", "Fill the blanks", "Practice deck"),
        IncludeKind("truefalse", "True or False", "Practice deck"),
        IncludeKind("matchpairs", "Match the pairs", "Practice deck"),
        IncludeKind("shortanswers", "Short answer", "Practice deck"),
    )

    val kindIds: Set<String> = kinds.map { it.id }.toSet()

    // The kind ids held by the chapters whose keys are selected.
    fun filterSelected(chapters: List<PairChapter>, selectedKeys: Set<String>): List<String> {
        if (selectedKeys.isEmpty()) return emptyList()
        val chosen = HashSet<String>()
        for (chapter in chapters) {
            if (!selectedKeys.contains(chapter.key())) continue
            if (chapter.cardCount > 0) chosen.add("cards") // a chapter with cards holds the deck
            chosen.addAll(chapter.kinds)
        }
        // Keep the order of `kinds`.
        val order = ArrayList<String>(kinds.map { it.id })
        // E.g. chosen {"mcq", "cards"} yields ["cards", "mcq"]; the set already merged kinds
        // repeated across chapters.
        return order.filter { it in chosen }
    }

    // Narrow `items` to a student's grade and class names. With no student, or none of those
    // recorded, every item is kept; so is an item whose key is blank.
    fun <T> filterBySearch(items: List<T>, student: PairStudent?, keyOf: (T) -> String): List<T> {
        val s = student ?: return items
        val scope = LinkedHashSet<String>()
        // Blank grade and class names are skipped so they never enter the scope; lowercasing makes
        // the later match ignore case.
        val grade = s.grade.trim().takeIf { it.isNotEmpty() }
        if (grade != null) scope.add(grade.lowercase())
        for (raw in s.classNames) {
            val value = raw.trim().takeIf { it.isNotEmpty() }
            if (value != null) scope.add(value.lowercase())
        }
        if (scope.isEmpty()) return items

        val result = ArrayList<T>()
        for (item in items) {
            val text = keyOf(item).trim().lowercase()
            // E.g. grade " Grade 5 " and key "grade 5" match after trimming and lowercasing.
            if (text.isEmpty() || text in scope) {
                result.add(item)
            }
        }
        return result
    }

    // Hide items whose two values don't match the first and last parts of any selected key;
    // an item missing either value is kept.
    fun <T> narrowByPairs(list: List<T>, selectedKeys: Set<String>, classOf: (T) -> String, chapterOf: (T) -> String): Narrowed<T> {
        if (selectedKeys.isEmpty()) return Narrowed(list, 0)
        val pairs = ArrayList<kotlin.String?>()
        for (key in selectedKeys) {
            // Keys without exactly three parts add nothing; if none qualify, chosen is empty and
            // only items missing a value survive.
            val parts = key.split("|")
            val pair = if (parts.size == 3) {
                (parts[0].trim() + " " + parts[2].trim()).lowercase()
            } else {
                null
            }
            if (pair != null) pairs.add(pair)
        }
        val chosen = pairs.toSet()

        val kept = ArrayList<T>()
        for (item in list) {
            val className = classOf(item).trim()
            val chapter = chapterOf(item).trim()
            val matches = if (className.isEmpty() || chapter.isEmpty()) {
                true
            } else {
                (className + " " + chapter).lowercase() in chosen
            }
            if (matches) kept.add(item)
        }
        // hidden counts the dropped items, e.g. 10 in and 7 kept gives 3.
        return Narrowed(kept, list.size - kept.size)
    }

    // e.g. "2 cards" vs "1 card".
    fun pluralize(count: Int, word: String): String {
        // Only exactly 1 is singular; 0 and negatives take the plural, e.g. "0 cards".
        if (count == 1)
            return "1 $word"
        return "$count $word" + "s"
    }
}
