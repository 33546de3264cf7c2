package app.quiz.parse

import app.exam.Exam
import app.mindmap.MindMap
import app.progress.ChapterProgress
import app.study.model.ChapterNote
import app.study.model.Exercise
import app.study.model.ItemList
import app.study.model.StudyCard
import app.study.model.Worksheet
import app.study.quiz.QuestionSet
import vocab.VocabSet

/**
 * The whole study state: the students, the active student, the classes and study content,
 * and the per-student progress maps.
 */
data class StudyState(
    val students: List<Student>,
    val activeStudentId: String?,
    val classes: List<SchoolClass>,
    val cards: List<Card>,
    val skeletons: List<List<String>>,
    val settingsFlags: Map<String, Boolean>,
    val theme: String,
    val artifacts: Map<String, Map<String, CountResult>>,
    val questionSets: Map<String, Map<String, QuestionSet>>,
    val practiceSets: Map<String, Map<String, Worksheet>>,
    val vocabSets: List<VocabSet>,
    val notes: Map<String, ChapterNote>,
    val shortNotes: Map<String, ItemList>,
    val studyCards: Map<String, StudyCard>,
    val exercises: Map<String, Exercise>,
    val worksheets: Map<String, worksheet.Worksheet>,
    val exams: Map<String, Exam>,
    val mindMaps: List<MindMap>,
    val progress: Map<String, Map<String, ChapterProgress>>,
    val version: Long
) {
    /** The student with [activeStudentId], or the first student when none matches. */
    val activeStudent: Student
        get() = students.find { it.id == activeStudentId } ?: students.first()

    /** The progress record for a card under a student's partition, or null. */
    fun findCard(studentId: String, cardId: String): ChapterProgress? = progress[studentId]?.get(cardId)
}
