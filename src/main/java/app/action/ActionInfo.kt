package app.action

/** A screen the assistant can open or point to, with its key and label. */
enum class ActionInfo(val key: String, val label: String) {
    HOME("home", "Home"),
    LEARNERS("learners", "Learners"),
    PLANNER("planner", "Study Planner"),
    LECTURE("lecture", "Live Lecture"),
    KIOSK("kiosk", "kid's screen"),
    SETTINGS("settings", "Settings"),
}
