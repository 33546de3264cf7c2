/*
 * Defines four answer states; nothing in this file assigns them a meaning.
 */
package app.ui;

public enum AnswerState { OPEN, RIGHT, WRONG, QUIET }
