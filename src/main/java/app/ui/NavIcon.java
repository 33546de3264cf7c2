/*
 * Six icon choices, passed for example to the icon badge composable.
 */
package app.ui;

public enum NavIcon {
    Sparkle,
    Mic,
    Screen,
    Chat,
    People,
    Gear
}
