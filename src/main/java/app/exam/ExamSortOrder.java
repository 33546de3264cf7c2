/*
 * One Comparator class whose kind field selects among unrelated orderings, kinds 0 to 11 plus a
 * default. Each ordering casts both arguments to the type it expects, so a kind used on the wrong
 * elements fails with ClassCastException. Most kinds compare a derived key through
 * GoogleIdBundleUtils.compareNullable, and those that pass right before left sort in descending
 * order.
 */
package app.exam;

import app.ui2.GoogleIdBundleUtils;
import app.ui2.JsonSectionParser;
import app.plan.PlanOffer;
import app.study.model.ExerciseSection;
import worksheet.WorksheetCatalog;
import worksheet.SheetSection;

import app.lecture.Lecture;

import kotlin.collections.IndexedValue;

import search.TextItem;

import app.lesson.AnchorLesson;

import app.ranking.RankedItem;

import app.tools.MatchPair;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONObject;

public final class ExamSortOrder implements Comparator {
    /**
     * Selects the ordering. Any value outside 0 to 11 falls through to an ascending comparison of
     * RankedItem rank.
     */
    public final int kind;

    public ExamSortOrder(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        return switch (this.kind) {
            // Orders exam sections by the position of their skill in the WorksheetCatalog level
            // list.
            case 0 -> GoogleIdBundleUtils.compareNullable(WorksheetCatalog.levelIndexOf(((ExamSection) left).skill), WorksheetCatalog.levelIndexOf(((ExamSection) right).skill));
            // Uses the combined length of prompt and answer, shortest first; for example 3+5=8
            // sorts before 4+6=10.
            case 1 -> GoogleIdBundleUtils.compareNullable(Integer.valueOf(((MatchPair) left).getPrompt().length() + ((MatchPair) left).getAnswer().length()), Integer.valueOf(((MatchPair) right).getPrompt().length() + ((MatchPair) right).getAnswer().length()));
            // Strings sort longest first, because right is compared against left; kind 7 does the
            // same for strings wrapped in IndexedValue.
            case 2 -> GoogleIdBundleUtils.compareNullable(((String) right).length(), ((String) left).length());
            case 3 -> GoogleIdBundleUtils.compareNullable(((Lecture) right).index, ((Lecture) left).index);
            // Orders indexed JSON objects oldest first by updatedAt, falling back to createdAt and
            // then to 0 when neither key is present.
            case 4 -> {
                JSONObject leftJson = (JSONObject) ((IndexedValue) left).getValue();
                Long l = leftJson.optLong("updatedAt", leftJson.optLong("createdAt", 0L));
                JSONObject rightJson = (JSONObject) ((IndexedValue) right).getValue();
                yield GoogleIdBundleUtils.compareNullable(l, rightJson.optLong("updatedAt", rightJson.optLong("createdAt", 0L)));
            }
            // Plan offers sort highest priority first, and lectures in kind 3 sort by descending
            // index.
            case 5 -> GoogleIdBundleUtils.compareNullable(((app.plan.PlanOffer) right).getPriority(), ((app.plan.PlanOffer) left).getPriority());
            case 6 -> GoogleIdBundleUtils.compareNullable(JsonSectionParser.indexOfName(((ExerciseSection) left).getKind()), JsonSectionParser.indexOfName(((ExerciseSection) right).getKind()));
            case 7 -> GoogleIdBundleUtils.compareNullable(((String) ((IndexedValue) right).getValue()).length(), ((String) ((IndexedValue) left).getValue()).length());
            case 8 -> {
                Map.Entry leftEntry = (Map.Entry) left;
                Map.Entry rightEntry = (Map.Entry) right;
                // Null entries fail here with NullPointerException before any key is read. Null
                // keys throw as well, so kind 8 never orders nulls.
                leftEntry.getClass();
                rightEntry.getClass();
                Comparable leftKey = (Comparable) leftEntry.getKey();
                Comparable rightKey = (Comparable) rightEntry.getKey();
                if (leftKey == null) {
                    throw new NullPointerException();
                }
                if (rightKey != null) {
                    yield leftKey.compareTo(rightKey);
                }
                throw new NullPointerException();
            }
            // Text items sort by descending rank, and anchor lessons in kind 10 by descending
            // anchor order.
            case 9 -> GoogleIdBundleUtils.compareNullable(((TextItem) right).rank, ((TextItem) left).rank);
            case 10 -> GoogleIdBundleUtils.compareNullable(((AnchorLesson) right).anchor.order, ((AnchorLesson) left).anchor.order);
            // Orders sheet sections by the position of their level in the WorksheetCatalog level
            // list, like kind 0 does for exam sections.
            case 11 -> GoogleIdBundleUtils.compareNullable(WorksheetCatalog.levelIndexOf(((SheetSection) left).getLevel()), WorksheetCatalog.levelIndexOf(((SheetSection) right).getLevel()));
            default -> GoogleIdBundleUtils.compareNullable(((RankedItem) left).rank, ((RankedItem) right).rank);
        };
    }
}
