/*
 * Pairs a daily minute count with a set of day numbers.
 */
package app.ui

data class BuildSheet(@JvmField val minutesPerDay: Int, val days: Set<Int>)
