package app.actions

/** One change to the study document; [StudyJsonEditor.applyEdits] applies a batch of them in order. */
interface Edit

/** A change to the study planner: its sessions and its preferences. */
interface SessionAction : Edit

/** A change to the learners: add, rename, classes, delete, the active one, and pending classes. */
interface StudentEdit : Edit

/** A change to a chapter or a branch of the card tree. */
interface CardEdit : Edit

/** A change to one flashcard. */
interface CardEdit2 : Edit

/** A change to a class: rename or delete. */
interface ClassEdit : Edit

/** A change to the saved lectures. */
interface ReviewAction : Edit
