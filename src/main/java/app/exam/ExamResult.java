/*
 * Stores one student's saved marks together with the time they were graded. Equality and hashing
 * cover the student id, the marks map and the timestamp, so the same marks graded at another time
 * compare unequal.
 */
package app.exam;

import java.util.LinkedHashMap;

public final class ExamResult {
    public final String studentId;
    /**
     * Because this is a LinkedHashMap, toString lists the marks in the order they were inserted.
     */
    public final LinkedHashMap marks;
    public final long gradedAt;

    public ExamResult(String studentId, LinkedHashMap marks, long gradedAt) {
        this.studentId = studentId;
        this.marks = marks;
        this.gradedAt = gradedAt;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ExamResult) && this.studentId.equals(((ExamResult) obj).studentId) && this.marks.equals(((ExamResult) obj).marks) && this.gradedAt == ((ExamResult) obj).gradedAt;
        }
        return true;
    }

    public final int hashCode() {
        return Long.hashCode(this.gradedAt) + ((this.marks.hashCode() + (this.studentId.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "ExamResult(studentId=" + this.studentId + ", marks=" + this.marks + ", gradedAt=" + this.gradedAt + ")";
    }
}
