package app.action

/** The arguments of a chat action, by name, as the model filled them in. */
typealias Args = Map<String, String>
