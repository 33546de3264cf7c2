/*
 * One comparator class serves several element types: it asks previous first and, only on a tie,
 * casts both arguments to the type its kind expects and compares a single key. The kind is fixed
 * at construction, so one instance should sort only one element type; a wrong element type throws
 * ClassCastException at the cast, but only once previous reports a tie. Instances can be nested as
 * each other's previous to build orders with several keys.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.plan

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsNode
import app.study.model.DueLesson as AnchorLesson
import search.TextItem
import java.util.Locale

/**
 * Chained comparator: [previous] decides first, and when it reports a tie,
 * the key selected by [kind] breaks it.
 */
class SessionComparator(val previous: Comparator<Any?>, val kind: Int) : Comparator<Any?> {

    /**
     * Without a kind it defaults to 8, which breaks ties by the semantics nodes' layout order.
     */
    constructor(previous: Comparator<Any?>) : this(previous, 8)

    /**
     * Kinds 0 to 2 read PlanOffer, 3 and 4 TextItem, 5 to 7 AnchorLesson, and 8 and above
     * SemanticsNode; compareValues puts null keys first.
     */
    override fun compare(left: Any?, right: Any?): Int {
        when (kind) {
            0 -> {
                val res = previous.compare(left, right)
                return if (res == 0) compareValues((left as PlanOffer).ref.subject, (right as PlanOffer).ref.subject) else res
            }

            1 -> {
                val res = previous.compare(left, right)
                return if (res == 0) compareValues((left as PlanOffer).ref.chapter, (right as PlanOffer).ref.chapter) else res
            }

            2 -> {
                val res = previous.compare(left, right)
                return if (res == 0) compareValues((left as PlanOffer).activity.key, (right as PlanOffer).activity.key) else res
            }

            3 -> {
                val res = previous.compare(left, right)
                // Shorter text sorts first: "ab" against "abc" gives a negative result.
                return if (res == 0) compareValues((left as TextItem).text.length, (right as TextItem).text.length) else res
            }

            4 -> {
                var res = previous.compare(left, right)
                if (res == 0) {
                    // Locale.ROOT lowercasing makes "Math" and "math" equal whatever the device
                    // locale.
                    val l = (left as TextItem).text.lowercase(Locale.ROOT)
                    val r = (right as TextItem).text.lowercase(Locale.ROOT)
                    res = compareValues(l, r)
                }
                return res
            }

            5 -> {
                var res = previous.compare(left, right)
                if (res == 0) {
                    // Subjects compare without case, so ties between "Biology" and "biology" stay
                    // with previous.
                    val l = (left as AnchorLesson).ref.subject.lowercase(Locale.ROOT)
                    val r = (right as AnchorLesson).ref.subject.lowercase(Locale.ROOT)
                    res = compareValues(l, r)
                }
                return res
            }

            6 -> {
                var res = previous.compare(left, right)
                if (res == 0) {
                    val l = (left as AnchorLesson).ref.chapter.lowercase(Locale.ROOT)
                    val r = (right as AnchorLesson).ref.chapter.lowercase(Locale.ROOT)
                    res = compareValues(l, r)
                }
                return res
            }

            // With dueCards 3 on the left and 5 on the right, compareValues(5, 3) is positive, so
            // the lesson with more due cards comes first.
            7 -> {
                val res = previous.compare(left, right)
                // descending: right's score is compared against left's
                return if (res == 0) compareValues((right as AnchorLesson).dueCards, (left as AnchorLesson).dueCards) else res
            }

            8 -> {
                var res = previous.compare(left, right)
                if (res == 0) {
                    // Compose's z-order of the nodes' layout nodes decides.
                    res = LayoutNode.ZComparator.compare((left as SemanticsNode).layoutNode, (right as SemanticsNode).layoutNode)
                }
                return res
            }

            else -> {
                // Every kind outside 0 to 8 lands here and breaks ties by the semantics id
                // ascending.
                val res = previous.compare(left, right)
                return if (res == 0) compareValues((left as SemanticsNode).id, (right as SemanticsNode).id) else res
            }
        }
    }
}
