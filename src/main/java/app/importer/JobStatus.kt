package app.importer

/** The state of an import job on the server, with its wire value and the label shown for it. */
enum class JobStatus(@JvmField val value: String, val label: String) {
    QUEUED("queued", "Waiting to start"),
    RUNNING("running", "Writing"),
    COMPLETED("completed", "Done"),
    FAILED("failed", "Didn't finish"),
    CANCELLED("cancelled", "Cancelled"),
    ;

    companion object {
        /** Every status, in declaration order, for matching a wire value. */
        @JvmField val ALL: List<JobStatus> = entries.toList()
    }
}
