package app.ui

import app.action.HelpTopic
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyState
import app.quiz.parse.TreeBranch
import app.quiz.parse.TreeChapter

// The assistant's turn reads these under other names.

/** The question the assistant asked and waits to have answered: the action, its args so far, the missing ones. */
typealias ChatContext = PendingAsk

/** Works out what the teacher meant with [text] (ResolveTeacherIntent). */
internal suspend fun StudyViewModel.resolveTeacherIntent(
    context: ChatContext?,
    course: ChapterRef?,
    state: StudyState,
    text: String,
    screenText: String,
) = ResolveTeacherIntent(this, context, course, state, text, screenText).resolve()

// A chapter node's reference and card count, and a branch's chapter and card counts.
internal val TreeChapter.ref: ChapterRef get() = ref()
internal val TreeChapter.cards: Int get() = cardCount
internal val TreeBranch.chapters: Int get() = countChapters()
internal val TreeBranch.cards: Int get() = countCards()

// The assistant's prompt lists each help topic with its blurb.
internal val HelpTopic.description: String get() = blurb
