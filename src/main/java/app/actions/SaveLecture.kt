package app.actions

import app.lecture.Lecture

/**
 * Review action saving a lecture at a timestamp; equal when both the lecture and the timestamp
 * match.
 */
class SaveLecture(val lecture: Lecture, val timestamp: Long) : ReviewAction {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is SaveLecture -> false
        lecture != other.lecture -> false
        timestamp != other.timestamp -> false
        else -> true
    }
    /**
     * Lecture hash times 31 plus timestamp hash, over the same fields equals uses.
     */
    override fun hashCode() = lecture.hashCode().times(31) + timestamp.hashCode()
    override fun toString() = "Save(lecture=$lecture, at=$timestamp)"
}
