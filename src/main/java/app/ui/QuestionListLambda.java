/*
 * Renders one section of a worksheet's answer key inside a Compose content callback: match pairs,
 * fill-the-blanks, or true/false items, depending on kind. Each section writes a titled header,
 * then one QuestionView per item, numbered from 1. Each row has a key built from a section prefix
 * and the item's index. The key is checked against the picked set and passed, together with
 * onToggle, into a remembered ValueAction. All rows share the picked set and onToggle; only the
 * key differs from row to row.
 */
package app.ui;

import A3.Unit;
import N3.Function0;
import N3.Function1;
import N3.Function2;
import app.quiz.parse.TermPair;
import app.ui2.ComposeComponents;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import practice.FillBlankItem;
import practice.TrueFalseItem;
import util.StringFormat;
import worksheet.Worksheet;

public final class QuestionListLambda implements Function2 {
    // 0 renders match pairs, 1 fill-the-blanks, anything else true/false items.
    public final int kind;
    public final Worksheet worksheet;
    /**
     * Keys of the rows already chosen; each row checks only its own key against it.
     */
    public final Set picked;
    /**
     * Passed with the row key into every row's ValueAction.
     */
    public final Function1 onToggle;

    public QuestionListLambda(Worksheet worksheet, Set picked, Function1 onToggle, int kind) {
        this.kind = kind;
        this.worksheet = worksheet;
        this.picked = picked;
        this.onToggle = onToggle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                M.o_2 composer = (M.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                } else {
                    ComposeComponents.TitledSection("🔗", "Match the following", composer, 54);
                    Iterator it = ((Iterable) this.worksheet.matchPairs).iterator();
                    int index = 0;
                    while (it.hasNext()) {
                        Object item = it.next();
                        int next = index + 1;
                        // The index starts at 0 and only grows, so this branch can run only if the
                        // count passes Integer.MAX_VALUE and wraps to a negative value.
                        if (index < 0) {
                            B3.o_2.o();
                            throw null;
                        }
                        TermPair pair = (TermPair) item;
                        // Each section uses its own prefix, so the same position in different
                        // sections gives different keys in picked.
                        String key = StringFormat.indexed("match:", index);
                        String term = pair.term;
                        boolean isPicked = this.picked.contains(key);
                        composer.W(-1633490746);
                        Function1 function1 = this.onToggle;
                        // The row action is rebuilt when onToggle or the key differs from the
                        // recorded value, or when the stored slot is M.k_2.a. Otherwise the stored
                        // action is reused.
                        boolean zChanged = composer.g(function1) | composer.g(key);
                        Object remembered = composer.L();
                        if (zChanged || remembered == M.k_2.a) {
                            // ValueAction gets code 4 here, 5 for blanks and 6 for true/false,
                            // with the same callback and key in each case.
                            remembered = new ValueAction(function1, key, 4);
                            composer.h0(remembered);
                        }
                        composer.p(false);
                        String meaning = pair.meaning;
                        // The index is advanced before QuestionView, so the first pair is shown as
                        // number 1 while its key uses 0.
                        index = next;
                        ComposeComponents.QuestionView(index, term, meaning, isPicked, (Function0) remembered, null, 0, composer, 0, 96);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                M.o_2 composer2 = (M.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.B()) {
                    composer2.R();
                } else {
                    ComposeComponents.TitledSection("✏️", "Fill the blanks", composer2, 54);
                    ArrayList blanks = this.worksheet.fillBlanks;
                    // Collects each blank's answer in item order, and the grid below is built from
                    // these.
                    ArrayList answers = new ArrayList<>(B3.p_2.p(blanks));
                    for (FillBlankItem blank : (ArrayList<FillBlankItem>) blanks) {
                        answers.add(blank.answer);
                    }
                    ComposeComponents.ChunkedGrid(B3.n_2.L(B3.n_2.v(answers)), composer2, 0);
                    w.c_2.a(composer2, androidx.compose.foundation.layout.b_2.d(Y.m_2.f, 6));
                    int index2 = 0;
                    for (Object item2 : blanks) {
                        int next2 = index2 + 1;
                        if (index2 < 0) {
                            B3.o_2.o();
                            throw null;
                        }
                        FillBlankItem fb = (FillBlankItem) item2;
                        String key2 = StringFormat.indexed("blank:", index2);
                        String prompt = fb.prompt;
                        boolean isPicked2 = this.picked.contains(key2);
                        composer2.W(-1633490746);
                        Function1 function12 = this.onToggle;
                        boolean zChanged2 = composer2.g(function12) | composer2.g(key2);
                        Object remembered2 = composer2.L();
                        if (zChanged2 || remembered2 == M.k_2.a) {
                            remembered2 = new ValueAction(function12, key2, 5);
                            composer2.h0(remembered2);
                        }
                        composer2.p(false);
                        String answer = fb.answer;
                        index2 = next2;
                        ComposeComponents.QuestionView(index2, prompt, answer, isPicked2, (Function0) remembered2, null, 0, composer2, 0, 96);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                M.o_2 composer3 = (M.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.B()) {
                    composer3.R();
                } else {
                    ComposeComponents.TitledSection("🎯", "True or false — fix it", composer3, 54);
                    int index3 = 0;
                    for (Object item3 : this.worksheet.trueFalse) {
                        int next3 = index3 + 1;
                        // The note stays null for true items, and for false items whose note is
                        // null or for which V3.e_2.x returns true.
                        String note = null;
                        if (index3 < 0) {
                            B3.o_2.o();
                            throw null;
                        }
                        TrueFalseItem tf = (TrueFalseItem) item3;
                        String key3 = StringFormat.indexed("tf:", index3);
                        String prompt2 = tf.prompt;
                        String answerText;
                        if (tf.isTrue) {
                            // A true item shows only "True."; a false item's text is built from
                            // "False." and the note.
                            answerText = "True.";
                        } else {
                            String rawNote = tf.note;
                            if (rawNote != null && !V3.e_2.x(rawNote)) {
                                note = rawNote;
                            }
                            answerText = B3.n_2.F(B3.m_2.q(new String[]{"False.", note}), " ", null, null, null, 62);
                        }
                        boolean isPicked3 = this.picked.contains(key3);
                        composer3.W(-1633490746);
                        Function1 function13 = this.onToggle;
                        boolean zChanged3 = composer3.g(function13) | composer3.g(key3);
                        Object remembered3 = composer3.L();
                        if (zChanged3 || remembered3 == M.k_2.a) {
                            remembered3 = new ValueAction(function13, key3, 6);
                            composer3.h0(remembered3);
                        }
                        composer3.p(false);
                        index3 = next3;
                        // Each row shows its 1-based number, the prompt, and the answer text built
                        // above.
                        ComposeComponents.QuestionView(index3, prompt2, answerText, isPicked3, (Function0) remembered3, null, 0, composer3, 0, 96);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
