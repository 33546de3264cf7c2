package app.ui

/** The sheets picked in a fill offer; the offer (ContentSlotLambda kind 0) ticks them. */
class FillState(val selected: Set<*>)
