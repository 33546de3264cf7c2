package app.ui

/**
 * A reading document of the open chapter: its note, short notes, study card, exercise, worksheet
 * or mind maps. The documents implement it under the names their files give it.
 */
sealed interface ExamItem

/**
 * A reading document shown as answers and text: note, short notes, worksheet, mind maps. Not sealed,
 * because the mind maps (MapsState) are a Java class.
 */
interface AnswerValue : ExamItem

/** A reading document built round one study card. */
sealed interface CardContainer : ExamItem

/** A reading document of written-answer questions. */
sealed interface ExerciseItem : ExamItem

// The reading screen names three of the documents by their file names.
typealias NoteItem = Note
typealias WrittenAnswer = Written
typealias SheetItem = Sheet
