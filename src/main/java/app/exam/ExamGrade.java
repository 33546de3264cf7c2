/*
 * Holds one grade band: a letter grade, the lowest percentage that earns it, and a one-line
 * remark. Equality and hashing cover all three fields, so two bands match only when grade, minimum
 * and remark all agree.
 */
package app.exam;

import app.util.BoolUtils;

import app.format.StringFormat;

public final class ExamGrade {
    public final String grade;
    public final int min;
    public final String label;

    /**
     * The constructor takes the minimum first, ahead of grade and remark, which is not the field
     * order; the grades table in ExamGrader passes its arguments in this order.
     */
    public ExamGrade(int min, String grade, String label) {
        this.grade = grade;
        this.min = min;
        this.label = label;
    }

    /** The band's one-line remark, as the marking screen names it. */
    public final String getNote() {
        return this.label;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ExamGrade) && this.grade.equals(((ExamGrade) obj).grade) && this.min == ((ExamGrade) obj).min && this.label.equals(((ExamGrade) obj).label);
        }
        return true;
    }

    public final int hashCode() {
        return this.label.hashCode() + BoolUtils.addHash(this.min, this.grade.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ExamGrade(grade=");
        sb.append(this.grade);
        sb.append(", min=");
        sb.append(this.min);
        sb.append(", label=");
        return StringFormat.finish(this.label, ")", sb);
    }
}
