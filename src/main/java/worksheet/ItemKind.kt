package worksheet

/** how a worksheet format's items are written: a written answer, a choice, or an assertion-reason pair. */
enum class ItemKind {
    WRITTEN,
    CHOICE,
    RELATION,
}
