package app.ui

import app.exam.ExamPaperParser
import worksheet.WorksheetCatalog

/** The exam paper's question formats and skill levels, spelt out for the writing prompt. */
internal object WritePrompts {
    /** Every question format by id, e.g. "mcq (Multiple choice)". */
    val FORMATS: String = ExamPaperParser.formats.values.joinToString(", ") { "${it.id} (${it.label})" }

    /** Every skill level by id, from recall to higher-order thinking. */
    val SKILLS: String = WorksheetCatalog.levels.joinToString(", ") { "${it.id} (${it.title})" }
}

/** The key a subject's medium is stored under in a class's subject mediums. */
internal object SubjectKeys {
    /** The subject name trimmed and lowercased; blank gives "". */
    fun keyFor(subject: String): String = subject.trim().lowercase()
}
