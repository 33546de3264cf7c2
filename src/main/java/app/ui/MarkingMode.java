/*
 * Names the two marking modes that MarkingScreens.ModeSelector receives.
 */
package app.ui;

public enum MarkingMode { PAPER, MARKS }
