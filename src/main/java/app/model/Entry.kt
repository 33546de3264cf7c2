package app.model

/** An item of some kind with an id and a version, which TaggedTransform keys as "tag:kind:id:version". */
class Entry(val kind: String, val id: Long, val version: Long)
