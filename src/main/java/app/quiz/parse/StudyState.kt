package app.quiz.parse

import progress.ChapterProgress

/**
 * The whole study state: the students, the active student, the classes and study content,
 * and the per-student progress maps.
 */
data class StudyState(
    val students: List<Student>,
    val activeStudentId: String?,
    val classes: List<SchoolClass>,
    val cards: List<CardStats>,
    val skeletons: List<TextValue>,
    val settingsFlags: Map<String, String>,
    val theme: String,
    val artifacts: Map<String, String>,
    val questionSets: Map<String, String>,
    val practiceSets: Map<String, String>,
    val vocabSets: List<TermPair>,
    val notes: Map<String, String>,
    val shortNotes: Map<String, String>,
    val studyCards: Map<String, String>,
    val exercises: Map<String, String>,
    val worksheets: Map<String, String>,
    val exams: Map<String, String>,
    val mindMaps: List<String>,
    val progress: Map<String, Map<String, ChapterProgress>>,
    val version: Long
) {
    /** The student with [activeStudentId], or the first student when none matches. */
    val activeStudent: Student
        get() = students.find { it.id == activeStudentId } ?: students.first()

    /** The progress record for a card under a student's partition, or null. */
    fun findCard(studentId: String, cardId: String): ChapterProgress? = progress[studentId]?.get(cardId)
}
