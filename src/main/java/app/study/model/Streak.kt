package app.study.model

/**
 * The active learner's study streak: consecutive days studied, whether today counts yet, and
 * whether an earlier streak has lapsed.
 */
data class Streak(val days: Int, val studiedToday: Boolean, val broken: Boolean)
