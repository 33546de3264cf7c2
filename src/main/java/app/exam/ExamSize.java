/*
 * Describes one paper size: its id, display label, total marks, length in minutes and a section
 * hint. parse hands the lookup to ExamPaperParser. equals and hashCode both cover all five fields,
 * so two sizes match only when every field agrees.
 */
package app.exam;

import app.format.StringFormat;

import app.util.BoolUtils;

public final class ExamSize {
    public final String id;
    public final String label;
    public final int marks;
    public final int minutes;
    public final String sectionHint;

    public ExamSize(String id, String label, int marks, int minutes, String sectionHint) {
        this.id = id;
        this.label = label;
        this.marks = marks;
        this.minutes = minutes;
        this.sectionHint = sectionHint;
    }

    /** The paper size with this id (trimmed, case-insensitive), else the class test. */
    public static ExamSize parse(String id) {
        return ExamPaperParser.INSTANCE.findPaperSize(id);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ExamSize) && this.id.equals(((ExamSize) obj).id) && this.label.equals(((ExamSize) obj).label) && this.marks == ((ExamSize) obj).marks && this.minutes == ((ExamSize) obj).minutes && this.sectionHint.equals(((ExamSize) obj).sectionHint);
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields in with multiplier 31 in the order id, label, marks, minutes,
        // sectionHint. These are the same fields equals compares, so equal sizes produce equal
        // hashes.
        return this.sectionHint.hashCode() + BoolUtils.addHash(this.minutes, BoolUtils.addHash(this.marks, StringFormat.addHash(this.id.hashCode() * 31, 31, this.label), 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ExamSize(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", marks=");
        sb.append(this.marks);
        sb.append(", minutes=");
        sb.append(this.minutes);
        sb.append(", sectionHint=");
        return StringFormat.finish(this.sectionHint, ")", sb);
    }
}
