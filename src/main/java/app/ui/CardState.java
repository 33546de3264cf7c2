/*
 * Enum of four constants in declaration order, so ordinals run from 0 for OPEN to 3 for DIMMED.
 */
package app.ui;

public enum CardState {
	OPEN,
	RIGHT,
	WRONG,
	DIMMED;
}
