/*
 * Names seven question kinds; the enum carries no data or behaviour of its own.
 */
package app.exam;

public enum QuestionType {
    OPTIONS,
    ASSERTION,
    BINARY,
    BLANK,
    PAIRS,
    WRITTEN,
    GROUPED
}
