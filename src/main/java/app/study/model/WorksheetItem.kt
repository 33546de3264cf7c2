package app.study.model

/** One row of a practice deck: a fill-the-blank, true-or-false, match pair or short answer. */
interface WorksheetItem
