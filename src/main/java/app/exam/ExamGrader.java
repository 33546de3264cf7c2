/*
 * Turns a map of awarded marks keyed by section name into an ExamScore. computeGrade walks the
 * exam's sections in order, clamps each entered mark into the section's range, and sums only the
 * sections that have a mark, both overall and per skill. It then lists per-skill totals in
 * WorksheetCatalog level order and rounds the percentage to one decimal. Last, it picks the first
 * band in the descending grades table whose minimum that percentage reaches.
 */
package app.exam;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.math.MathKt;

import worksheet.WorksheetCatalog;
import worksheet.WorksheetLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ExamGrader {
    /**
     * Bands must stay sorted from highest minimum to lowest, because the lookup takes the first
     * band reached. The last band, with minimum 0, is also the fallback for an exam with no
     * sections.
     */
    public static final List grades = CollectionsKt.listOf(new ExamGrade[]{new ExamGrade(91, "A1", "Outstanding"), new ExamGrade(81, "A2", "Excellent"), new ExamGrade(71, "B1", "Very good"), new ExamGrade(61, "B2", "Good"), new ExamGrade(51, "C1", "Fair"), new ExamGrade(41, "C2", "Satisfactory"), new ExamGrade(33, "D", "Needs improvement"), new ExamGrade(0, "E", "Needs support")});

    /** Scores the exam from the marks entered per section name; the callers' name for computeGrade. */
    public static ExamScore grade(Exam exam, Map map) {
        return computeGrade(exam, map);
    }

    public static final ExamScore computeGrade(Exam exam, Map map) {
        ArrayList sections = exam.sections;
        List gradeList = grades;
        // An exam with no sections scores 0 of 0 at 0.0 percent, with the lowest band and empty
        // section and skill lists.
        if (sections.isEmpty()) {
            return new ExamScore(0, 0, 0.0d, (ExamGrade) CollectionsKt.last(gradeList), EmptyList.INSTANCE, EmptyList.INSTANCE);
        }
        int size = sections.size();
        ArrayList sectionScores = new ArrayList(size);
        LinkedHashMap<String, int[]> marksBySkill = new LinkedHashMap<>();
        int scored = 0;
        int possible = 0;
        for (ExamSection examSection : (ArrayList<ExamSection>) sections) {
            int totalMarks = examSection.totalMarks();
            // A section with no entry in the map, or a null entry, stays unanswered rather than
            // scoring zero.
            Number number = (Integer) map.get(examSection.name);
            // Clamps the entry into the range 0 to totalMarks; for example 14 on a 10-mark section
            // becomes 10, and -3 becomes 0.
            Integer awarded = number != null ? Integer.valueOf(Math.min(totalMarks, Math.max(0, number.intValue()))) : null;
            sectionScores.add(new SectionScore(examSection.name, examSection.heading, examSection.skill, totalMarks, awarded));
            // Unanswered sections still appear in sectionScores but add nothing to scored or
            // possible, so they do not lower the percentage.
            if (awarded != null) {
                scored += awarded.intValue();
                possible += totalMarks;
                // Each skill keeps a two-slot array: index 0 holds the marks awarded and index 1
                // the marks possible.
                int[] totals = marksBySkill.get(examSection.skill);
                if (totals == null) {
                    totals = new int[2];
                    marksBySkill.put(examSection.skill, totals);
                }
                totals[0] = totals[0] + awarded.intValue();
                totals[1] = totals[1] + totalMarks;
            }
        }
        // Percentage of marks, rounded to one decimal place.
        double percent = possible > 0 ? ((double) MathKt.roundToInt((double) scored / possible * 1000)) / 10.0d : 0.0d;
        Iterable levels = WorksheetCatalog.levels;
        ArrayList skillScores = new ArrayList();
        Iterator it = levels.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            WorksheetLevel worksheetLevel = (WorksheetLevel) next;
            // Skills are listed in catalog level order, and only those with at least one answered
            // section; a skill id not found among the catalog levels is left out.
            int[] levelTotals = marksBySkill.get(worksheetLevel.id);
            SkillScore skillScore = levelTotals != null ? new SkillScore(worksheetLevel.id, worksheetLevel.title, levelTotals[0], levelTotals[1]) : null;
            if (skillScore != null) {
                skillScores.add(skillScore);
            }
        }
        // Clamps the value into 0 to 100 and maps NaN to 0, only for the band lookup; ExamScore
        // still receives the unclamped percent.
        double min = Math.min(100.0d, Math.max(0.0d, Double.isNaN(percent) ? 0.0d : percent));
        // First grade whose minimum the clamped percentage reaches.
        Iterator gradeIterator = gradeList.iterator();
        Object obj;
        while (true) {
            if (!gradeIterator.hasNext()) {
                obj = null;
                break;
            }
            Object next = gradeIterator.next();
            // With 82.2, A1 needs 91 and is skipped, and A2 needs 81 and matches.
            if (min >= ((ExamGrade) next).min) {
                obj = next;
                break;
            }
        }
        ExamGrade examGrade = (ExamGrade) obj;
        // If no band is reached, the last band in the table is used.
        if (examGrade == null) {
            examGrade = (ExamGrade) CollectionsKt.last(gradeList);
        }
        return new ExamScore(scored, possible, percent, examGrade, sectionScores, skillScores);
    }
}
