/*
 * Exposes createSegment as a function value taking a segment id and optional previous segment.
 */
package coroutine.semaphore

private val SemaphoreSegmentFactoryRef: (id: Long, prev: SemaphoreSegment?) -> SemaphoreSegment =
    ::createSegment
