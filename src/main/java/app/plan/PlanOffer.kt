/*
 * Suggests one activity on a chapter, with a priority and a reason.
 */
package app.plan

import app.quiz.parse.ChapterRef

data class PlanOffer(
    val ref: ChapterRef,
    val activity: ActivityType,
    val priority: Int,
    val why: String,
)
