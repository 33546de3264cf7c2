/*
 * Wraps one Worksheet as both an answer value and an export source.
 */
package app.ui

import worksheet.Worksheet

data class Sheet(val worksheet: Worksheet) : AnswerValue, ExportSource
