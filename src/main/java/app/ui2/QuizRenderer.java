/*
 * Builds HTML strings for worksheet sections. renderQuestion writes a heading, an optional
 * passage, an optional data table and each numbered item, and passes choice and assertion-reason
 * items to renderOptions. renderOptions lists lettered options and marks the correct one only in
 * answer mode. Passages, notes, table cells, question text and answers go through Html.escape.
 * seededRandom derives a RandomGenerator from the hash of the joined strings, so the same inputs
 * give the same sequence.
 */
package app.ui2;

import app.exam.ExamPaperParser;
import kotlin.NoWhenBranchMatchedException;
import helpers.Builders;
import java.util.Iterator;
import java.util.List;
import random.RandomGenerator;
import kotlin.text.StringsKt;
import worksheet.Answer;
import worksheet.ChoiceItem;
import worksheet.Relation;
import worksheet.SheetData;
import worksheet.SheetSection;
import worksheet.WorksheetCatalog;
import worksheet.WorksheetFormat;
import worksheet.Written;

/** Renders questions and options as HTML. */
public abstract class QuizRenderer {

public static final String renderOptions(int idx, List<String> opts, boolean answer) {
    Iterator<String> itr = opts.iterator();
    StringBuilder sb = new StringBuilder().append("<ul class=\"opts\">");
    int k = 0;
    while (itr.hasNext()) {
        // k is incremented as the letter is taken, so k - 1 is this option's index; with idx 2 the
        // third option gets the check mark, and an idx outside the list marks none.
        String letter = Html.letter(k++);
        String opt = Html.escape(itr.next());
        sb.append("<li>").append(letter).append(". ")
                .append(opt).append(answer && k - 1 == idx ? " <b>&check;</b>" : "").append("</li>");
    }
    return sb.append("</ul>").toString();
}

public static final String renderQuestion(SheetSection sec, boolean answer) {
    StringBuilder sb = new StringBuilder();
    WorksheetFormat f = WorksheetCatalog.INSTANCE.formatOf(sec.getFormat());
    // A blank section heading falls back to the format's label.
    sb.append(Html.heading(4, StringsKt.isBlank(sec.getHeading()) ? f.getLabel() : sec.getHeading(), sec.getInstruction()));
    String passage = sec.getPassage();
    if (!StringsKt.isBlank(passage)) sb.append("<div class=\"passage\">").append(Html.escape(passage)).append("</div>");
    SheetData d = sec.getData();
    if (d != null) {
        String note = d.note;
        if (!StringsKt.isBlank(note)) sb.append("<p class=\"note\">").append(Html.escape(note)).append("</p>");
        sb.append("<table><tr>");
        // rows is a list of lists, and header and row cells are cast to String.
        Iterator itr = ((List) d.header).iterator();
        while (itr.hasNext()) 
            sb.append("<th>").append(Html.escape((String)itr.next())).append("</th>");
        sb.append("</tr>");
        Iterator it = ((List) d.rows).iterator();
        while (it.hasNext()) {
            sb.append("<tr>");
            Iterator r = ((List) it.next()).iterator();
            while (r.hasNext())
                sb.append("<td>").append(Html.escape((String)r.next())).append("</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");
    }
    Iterator itr = ((Iterable) sec.getItems()).iterator();
    int n = 0;
    while (itr.hasNext()) {
        // Numbering starts at 1 and counts every item.
        n++;
        Answer item = (Answer) itr.next();
        sb.append("<div class=\"q\">").append(n).append(". ");
        if (item instanceof Written) {
            sb.append(Html.escape(((Written) item).getQuestion()));
            // Writing lines appear only on the question sheet, and there is at least one line even
            // when the format asks for zero or fewer.
            if (!answer) sb.append(Html.writingLines(f.getLines() >= 1 ? f.getLines() : 1));
        } else if (item instanceof ChoiceItem) {
            ChoiceItem choice = (ChoiceItem) item;
            sb.append(Html.escape(choice.text)).append(renderOptions(choice.correctIdx, choice.options, answer));
        } else if (item instanceof Relation) {
            sb.append("<b>A:</b> ");
            Relation relation = (Relation) item;
            Builders.appendPair(relation.assertion, "<br><b>R:</b> ", sb);
            // correctIdx indexes into the fixed assertion option list from ExamPaperParser.
            sb.append(Html.escape(relation.reason)).append(renderOptions(relation.correctIdx, ExamPaperParser.INSTANCE.getAssertionOptions(), answer));
        } else throw new NoWhenBranchMatchedException();
        // The answer line is added only in answer mode and only when the answer is not blank.
        if (answer && !StringsKt.isBlank(item.answer()))
            sb.append("<p class=\"ans\"><b>").append(Html.escape(item.answer())).append("</b></p>");
        sb.append("</div>");
    }
    return sb.toString();
}

public static final RandomGenerator seededRandom(String... strings) {
    StringBuilder sb = new StringBuilder();
    sb.append("");
    int count = 0;
    for (String s : strings) {
        // Strings are joined with single spaces, e.g. ("a", "b") becomes "a b".
        if (++count > 1) {
            sb.append(" ");
        }
        StringsKt.appendElement(sb, s, null);
    }
    sb.append("");
    // String.hashCode is specified by the platform, so the seed repeats for the same inputs across
    // runs.
    int seed = sb.toString().hashCode();
    // high is the sign extension of seed: -1 when seed is negative, otherwise 0.
    int high = seed >> 31;
    int inverted = ~seed;
    RandomGenerator generator = new RandomGenerator();
    generator.state0 = seed;
    generator.state1 = high;
    generator.state2 = 0;
    generator.state3 = 0;
    generator.state4 = inverted;
    generator.state5 = seed << 10 ^ high >>> 4;
    if ((seed | high | inverted) == 0) {
        throw new IllegalArgumentException("Initial state must have at least one non-zero element.");
    }
    // Discard the first outputs so that similar seeds diverge.
    for (int i = 0; i < 64; i++) {
        generator.advance();
    }
    return generator;
}

}
