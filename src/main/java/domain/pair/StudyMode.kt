/*
 * What the learner's screen opens in: study material, games, a word folder or mind maps, with the
 * key sent to the server and the label shown for it.
 */
package domain.pair

enum class StudyMode(val key: String, val label: String) {
    STUDY("study", "Study"),
    PLAY("play", "Play"),
    VOCAB("vocab", "Words"),
    MIND_MAP("mindmap", "Mind maps"),
    ;

    // ShareScreens names the key id.
    val id: String get() = key

    companion object {
        val all: List<StudyMode> = entries.toList()
    }
}
