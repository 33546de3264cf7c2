package app.action

/**
 * Goes to a screen: the planner for open_planner, any screen for navigate.
 */
data class OpenPlanner(val destination: ActionInfo) : Command
