package app.games

/* The settings one practice-item build runs with; each generator makes its own. */
class BlankPolicy
