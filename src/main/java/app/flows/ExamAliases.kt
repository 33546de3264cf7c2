package app.flows

import app.exam.Exam
import app.exam.ExamResult

// The write-sheet action reads a saved exam paper's recorded marks and its size under these names.
internal val Exam.marks: Map<String, ExamResult> get() = results
internal val Exam.sizeName: String get() = sizeId
