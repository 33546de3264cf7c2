/*
 * Turns a zero-argument callback into one of many view-model actions. `invoke` switches on
 * `caseIndex`, casts the stored receiver to the view model that case needs, and then does one of
 * two things: it forwards to a single view-model method, or it replaces the `uiState` value with a
 * `copy` of itself. The planner cases also decide which week is shown, and they fall back to the
 * week that contains today. The `confirmBuild` case holds the real logic: it picks open days,
 * gathers and filters study offers, fills each day greedily up to a minute budget, records the
 * results as events and posts a notice.
 */
package app.di

import app.plan.StudyPlan
import app.plan.PlanStatus
import app.plan.BuildResult
import app.plan.PlanOffer
import app.plan.PlanSession
import app.plan.PlanPrefs
import app.plan.SessionComparator
import app.ui2.StudyPlanBuilder
import app.ui2.TreePathUtils
import app.plan.todayOf
import app.plan.startOfWeek
import app.plan.weekDateStrings
import app.plan.parseDate
import app.ui.StudyViewModel
import app.ui.StateReducer
import app.ui.StateUpdateLambda
import app.ui.AddSheet
import app.ui.DispatchFunction
import app.ui.BuildSheet
import app.ui.QueryViewModel
import app.quiz.parse.StudyState
import app.quiz.parse.TreeChapter
import app.quiz.parse.Student
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import app.quiz.parse.ComposeLambda as ParseLambda
import app.actions.AddSessions
import app.actions.SetPrefs
import app.exam.ExamSortOrder
import java.time.LocalDate
import kotlin.random.Random

// Function references bound to a StudyViewModel (a QueryViewModel for signOut); caseIndex selects the referenced function.
class StudyActionFunction(
    val caseIndex: Int,
    private val receiver: Any,
) : () -> Unit {

    /**
     * The receiver is cast anew on every call. A receiver whose type does not match the chosen
     * case throws `ClassCastException` when the callback runs, not when it is constructed.
     */
    override fun invoke() {
        // Indices 0 to 28 are handled one by one. Every other value, negative ones included, falls
        // through to `openFeedback`.
        when (caseIndex) {

            // checkScramble
            0 -> (receiver as StudyViewModel).let { vm ->
                vm.updateQuizSettings(StateReducer(11))
            }

            // skipScramble
            1 -> (receiver as StudyViewModel).let { vm ->
                vm.updateQuizSettings(StateUpdateLambda(20))
            }

            // nextScramble
            2 -> (receiver as StudyViewModel).let { vm ->
                vm.updateQuizSettings(StateUpdateLambda(11))
            }

            3 -> (receiver as StudyViewModel).let { vm ->
                vm.endScramble()
            }

            4 -> (receiver as StudyViewModel).let { vm ->
                vm.endHunt()
            }

            // openPlanner
            5 -> (receiver as StudyViewModel).let { vm ->
                val week = vm.selectedWeek
                // An already chosen week is kept as it is. Only when none is set does the planner
                // open on the week that contains today.
                vm.selectedWeek = week ?: startOfWeek(todayOf(System.currentTimeMillis()))
                // The refresh runs after `selectedWeek` is assigned, so it loads the week just
                // chosen.
                vm.refreshWeekPlanner()
            }

            6 -> (receiver as StudyViewModel).let { vm ->
                vm.closePlanner()
            }

            // plannerThisWeek
            7 -> (receiver as StudyViewModel).let { vm ->
                vm.selectedWeek = startOfWeek(todayOf(System.currentTimeMillis()))
                // Unlike `openPlanner`, this always resets to the current week and discards any
                // earlier selection.
                vm.refreshWeekPlanner()
            }

            // openBuildSheet
            8 -> (receiver as StudyViewModel).let { vm ->
                val uiState = vm.uiState
                // The snapshot is taken once and copied with the new sheet, so the other fields of
                // the state stay as they were at this moment.
                val value = uiState.value
                // The sheet is seeded from the saved planner preferences. `currentWeekPlanner()`
                // is called twice, once for the days and once for the minutes.
                val daysPrefs = vm.currentWeekPlanner().prefs
                val minutesPrefs = vm.currentWeekPlanner().prefs
                val days = daysPrefs.days
                val minutes = minutesPrefs.minutesPerDay
                // `BuildSheet` takes minutes first and days second. Swapping them would not
                // compile only if the two types differ.
                uiState.value = value.copy(buildSheet = BuildSheet(minutes, days))
            }

            // toggleAllClasses
            9 -> (receiver as StudyViewModel).let { vm ->
                val uiState = vm.uiState
                // The flag flips on each call, so two calls restore the original value.
                uiState.value = uiState.value.copy(showAllClasses = !uiState.value.showAllClasses)
            }

            10 -> (receiver as StudyViewModel).let { vm ->
                vm.closeBuildSheet()
            }

            // confirmBuild
            11 -> (receiver as StudyViewModel).let { vm ->
                val uiState = vm.uiState
                // When no build sheet is open the whole case does nothing. A repeated confirm
                // after the sheet has been cleared is therefore harmless.
                val buildSheet = uiState.value.buildSheet
                if (buildSheet != null) {
                    val studentId = vm.ensureStudentId()
                    val value = uiState.value
                    val currentTimeMillis = System.currentTimeMillis()
                    val selectedWeek = vm.selectedWeek
                    // The build targets the week shown in the planner, or the current week when
                    // none is selected.
                    val date: LocalDate = selectedWeek ?: startOfWeek(todayOf(currentTimeMillis))
                    val state: StudyState = value.state
                    val plan: StudyPlan = vm.currentWeekPlanner()
                    val random: Random = Random.Default
                    val days: Set<Int> = buildSheet.days
                    val weekDays: List<String> = weekDateStrings(date)
                    val todayStr: String = todayOf(currentTimeMillis).toString()
                    val minutes: Int = buildSheet.minutesPerDay
                    // A budget under 5 minutes is raised to 5, so 3 becomes 5 while 40 stays 40.
                    // The prefs saved later still use the unclamped `minutes`.
                    val minutesPerDay: Int = if (minutes < 5) 5 else minutes
                    val openDays = ArrayList<String>()
                    for (day in weekDays) {
                        val dayDate: LocalDate? = parseDate(day)
                        // `getValue()` runs Monday=1 to Sunday=7, so `% 7` maps Sunday to 0 and
                        // leaves Monday to Saturday as 1 to 6. The selected days are matched on
                        // that 0–6 scale. The string comparison against `todayStr` keeps only
                        // today and later days, as long as both strings share the ISO form
                        // `LocalDate.toString` produces.
                        if (dayDate != null && (days.contains(dayDate.getDayOfWeek().getValue() % 7) && day.compareTo(todayStr) >= 0)) {
                            openDays.add(day)
                        }
                    }
                    val result: BuildResult
                    // With no open day left, nothing is built and the result carries `NO_DAYS`
                    // alone.
                    if (!openDays.isEmpty()) {
                        val planned = ArrayList<PlanSession>()
                        for (session in plan.sessions) {
                            // Only this student's sessions dated inside the target week count as
                            // already planned.
                            if (session.studentId == studentId && weekDays.contains(session.date)) {
                                planned.add(session)
                            }
                        }
                        val plannedKeys = ArrayList<String>(planned.size)
                        for (session in planned) {
                            plannedKeys.add(
                                StudyPlanBuilder.buildRefKey(
                                    session.className,
                                    session.subject,
                                    session.chapter,
                                    session.activity
                                )
                            )
                        }
                        // Each planned session becomes one key made from class, subject, chapter
                        // and activity. Offers are later tested against this same key form.
                        val plannedSet: Set<String> = plannedKeys.toSet()
                        val student: Student? = state.students.firstOrNull { it.id == studentId }
                        // A student who is missing, or who has no labels, yields an empty list.
                        // That in turn means no class filtering below.
                        val labels: List<String> = student?.collectLabels()?.toList() ?: emptyList()
                        val normalizedLabels = ArrayList<String>(labels.size)
                        val iterator = labels.iterator()
                        while (iterator.hasNext()) {
                            var label = iterator.next()
                            label = label.trim().lowercase()
                            normalizedLabels.add(label)
                        }
                        val nonEmptyLabels = ArrayList<String>()
                        val labelIterator = normalizedLabels.iterator()
                        while (labelIterator.hasNext()) {
                            val label = labelIterator.next()
                            // Labels that are blank after trimming are dropped, so whitespace-only
                            // labels never restrict the classes.
                            if (label.length > 0) {
                                nonEmptyLabels.add(label)
                            }
                        }
                        val labelSet: Set<String> = nonEmptyLabels.toSet()
                        val refs: List<ChapterRef> =
                            StudyPlanBuilder.collectUniqueRefs(state)
                        val matchingRefs = ArrayList<ChapterRef>()
                        val refIterator = refs.iterator()
                        while (refIterator.hasNext()) {
                            val ref = refIterator.next()
                            // An empty label set lets every ref through. Otherwise the ref's class
                            // name is trimmed and lowercased the same way as the labels and must
                            // match one of them exactly.
                            if (!labelSet.isEmpty()) {
                                val className = ref.className.trim().lowercase()
                                if (!labelSet.contains(className)) continue
                            }
                            matchingRefs.add(ref)
                        }
                        val offers = ArrayList<PlanOffer>()
                        for (ref in matchingRefs) {
                            // Each matching chapter can contribute several offers. All of them are
                            // pooled before sorting.
                            val suggested = StudyPlanBuilder.buildSuggestedActivities(
                                state,
                                studentId,
                                ref,
                                currentTimeMillis
                            )
                            offers.addAll(suggested)
                        }
                        // The offers are ordered by a chain of three comparators wrapped around
                        // `ExamSortOrder(5)`. This order decides which offers the greedy fill
                        // below tries first.
                        val sorted: List<PlanOffer> =
                            offers.sortedWith(
                                SessionComparator(
                                    SessionComparator(
                                        SessionComparator(
                                            ExamSortOrder(5),
                                            0
                                        ), 1
                                    ), 2
                                )
                            )
                        val unplanned = ArrayList<PlanOffer>()
                        for (offer in sorted) {
                            // An offer is skipped when its class, subject, chapter and activity
                            // key is already planned this week. This keeps a rebuild from
                            // duplicating existing sessions.
                            if (!plannedSet.contains(
                                    StudyPlanBuilder.buildRefKey(
                                        offer.ref.className,
                                        offer.ref.subject,
                                        offer.ref.chapter,
                                        offer.activity.key
                                    )
                                )
                            ) {
                                unplanned.add(offer)
                            }
                        }
                        val candidates: MutableList<PlanOffer> = unplanned.toMutableList()

                        if (candidates.isEmpty()) {
                            val status: PlanStatus
                            // With no candidates, the result tells "no content at all" apart from
                            // "all content already planned" by checking the unique refs again.
                            if (StudyPlanBuilder.collectUniqueRefs(state).isEmpty()) {
                                status = PlanStatus.NO_CONTENT
                            } else {
                                status = PlanStatus.NOTHING_LEFT
                            }
                            result = BuildResult(status)
                        } else {
                            // `used` spans the whole week, so each offer is placed at most once
                            // across all open days.
                            val used = BooleanArray(candidates.size)
                            val sessions = ArrayList<PlanSession>()
                            dayLoop@ for (day in openDays) {
                                // `usedKeys` resets every day. It only discourages picking two
                                // offers with the same `keyOf` key on one day.
                                val usedKeys = LinkedHashSet<Any?>()
                                var picked = 0
                                var remaining = minutesPerDay
                                while (true) {
                                    val keyOf = ParseLambda(11)
                                    var index: Int? = null
                                    // Prefer an unused offer with a new key that fits the remaining minutes (the first pick of a day always fits)
                                    var i = 0
                                    // Scanning from index 0 in sorted order means the earliest
                                    // suitable offer wins.
                                    while (i <= candidates.indices.last) {
                                        if (!used[i] && !usedKeys.contains(keyOf.invoke(candidates[i])) && (candidates[i].activity.minutes <= remaining || picked == 0)) {
                                            index = i
                                            break
                                        }
                                        i++
                                    }
                                    // The fallback pass drops the distinct-key rule but still
                                    // requires the offer to fit. A day may therefore repeat a key
                                    // rather than leave minutes unused.
                                    if (index == null) {
                                        i = 0
                                        val last = candidates.indices.last
                                        while (i <= last) {
                                            if (!used[i] && candidates[i].activity.minutes <= remaining) {
                                                index = i
                                                break
                                            }
                                            ++i
                                        }
                                    }
                                    if (index != null) {
                                        val offer = candidates[index]
                                        used[index] =
                                            true
                                        usedKeys.add(keyOf.invoke(offer))
                                        val activity = offer.activity
                                        // Because the first pick of a day ignores the budget,
                                        // `remaining` can go negative. For example, a 45-minute
                                        // offer on a 30-minute day leaves −15 and ends that day.
                                        // With a 30-minute budget and offers of 20, 15 and 10, the
                                        // day takes 20, then 10, since 15 no longer fits.
                                        remaining -= activity.minutes
                                        picked++
                                        val why = offer.why
                                        sessions.add(
                                            StudyPlanBuilder.createStudyPlan(
                                                studentId,
                                                day,
                                                offer.ref,
                                                activity,
                                                why,
                                                "auto",
                                                currentTimeMillis,
                                                random
                                            )
                                        )
                                        // The day keeps filling while minutes remain.
                                        if (remaining > 0) continue
                                    }
                                    // Reached when the budget is spent or no offer fits, which
                                    // moves on to the next open day.
                                    continue@dayLoop
                                }
                            }
                            val status: PlanStatus
                            if (!sessions.isEmpty()) {
                                status = PlanStatus.OK
                            } else {
                                status = PlanStatus.NOTHING_LEFT
                            }
                            // The result also carries how many days were open to fill.
                            val size: Int = openDays.size
                            result = BuildResult(sessions, status, size)
                        }
                    } else {
                        result = BuildResult(PlanStatus.NO_DAYS)
                    }
                    // The sheet is cleared using the snapshot taken at the start of the case,
                    // before any events are appended.
                    uiState.value = value.copy(buildSheet = null)
                    // The prefs are saved whatever the outcome, even `NO_DAYS`, so the sheet's
                    // choices persist.
                    val prefs = PlanPrefs(minutes, days)
                    vm.appendEvent(SetPrefs(prefs))
                    val added: List<PlanSession> = result.added
                    // Sessions are added as an event only when the build produced some.
                    if (!added.isEmpty()) {
                        vm.appendEvent(AddSessions(added))
                    }
                    // `uiState` is read again after the events, so the notice is applied to the
                    // state at this point rather than to the first snapshot.
                    val current = uiState.value
                    val size = added.size
                    val message: String
                    // The message is chosen by the outcome's ordinal position, not by constant
                    // name. Reordering `PlanStatus` would change which text is shown.
                    when (result.outcome.ordinal) {
                        0 -> {
                            val str = " session"
                            val str2: String
                            if (size == 1) {
                                str2 = ""
                            } else {
                                str2 = "s"
                            }
                            // Pluralisation depends on the count, so 1 gives "Added 1 session" and
                            // 3 gives "Added 3 sessions".
                            message = "Added " + size + str + str2
                        }

                        1 -> {
                            message = "No study days left this week — try next week."
                        }

                        2 -> {
                            message = "There is nothing to plan yet."
                        }

                        3 -> {
                            message = "This week is already full."
                        }

                        else -> {
                            // Any ordinal beyond the four listed throws here, before the notice is
                            // set.
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    uiState.value = current.copy(planNotice = message)
                }
            }

            // openAddSheet
            12 -> (receiver as StudyViewModel).let { vm ->
                val uiState = vm.uiState
                val value = uiState.value
                var week = vm.selectedWeek
                if (week == null) {
                    week = startOfWeek(todayOf(System.currentTimeMillis()))
                }
                // The tree is flattened into a chapter list. An empty tree means there is nothing
                // to add.
                val chapters = TreePathUtils.flattenTree(value.tree)
                if (!chapters.isEmpty()) {
                    val weekDays: List<String> = weekDateStrings(week)
                    val today: String = todayOf(System.currentTimeMillis()).toString()
                    var firstOpenDay: String? = null
                    for (day in weekDays) {
                        // The first day in the week not earlier than today becomes the default
                        // day, compared as date strings.
                        if (day.compareTo(today) >= 0) {
                            firstOpenDay = day
                            break
                        }
                    }
                    // For a week that lies entirely in the past, no day qualifies, so the first
                    // day of the week is used.
                    val selectedDay: String = firstOpenDay ?: weekDays.first()
                    // Cards are loaded for the first chapter, which matches the index 0 passed
                    // into `AddSheet`.
                    val cards = vm.loadCardsForChapter(
                        chapters.first()
                    )
                    uiState.value = value.copy(addSheet = AddSheet(weekDays, selectedDay, chapters, 0, cards))
                } else {
                    // An empty tree leaves the sheet closed and shows the same notice that
                    // `confirmBuild` uses for missing content.
                    uiState.value = value.copy(planNotice = "There is nothing to plan yet.")
                }
            }

            13 -> (receiver as StudyViewModel).let { vm ->
                vm.closeAddSheet()
            }

            // dismissPlanNotice
            14 -> (receiver as StudyViewModel).let { vm ->
                val uiState = vm.uiState
                // Clearing the notice to null hides it, whichever case set it.
                uiState.value = uiState.value.copy(planNotice = null)
            }

            // continueStudying
            15 -> (receiver as StudyViewModel).let { vm ->
                val value = vm.uiState.value
                // Only the first due lesson is considered. With no due lessons nothing happens.
                val lesson = value.due.lessons.firstOrNull()
                if (lesson != null) {
                    val ref: ChapterRef? = lesson.ref
                    var chapter: TreeChapter? = null
                    for (candidate in TreePathUtils.flattenTree(value.tree)) {
                        // The due lesson's ref is matched against each flattened chapter through
                        // `refsMatch`, and the first match is used.
                        if (StudyLookups.refsMatch(candidate.chapterRef(), ref)) {
                            chapter = candidate
                            break
                        }
                    }
                    // `openChapter` runs before `startStudy`, so study starts on the matched
                    // chapter. If no chapter matches, neither call is made.
                    if (chapter != null) {
                        vm.openChapter(chapter)
                        vm.startStudy()
                    }
                }
            }

            // openNote
            16 -> (receiver as StudyViewModel).let { vm ->
                vm.updateCardOrder(DispatchFunction(5))
            }

            // openShortNotes
            17 -> (receiver as StudyViewModel).let { vm ->
                vm.updateCardOrder(DispatchFunction(3))
            }

            // openStudyCard
            18 -> (receiver as StudyViewModel).let { vm ->
                vm.updateCardOrder(DispatchFunction(7))
            }

            // openWorksheet
            19 -> (receiver as StudyViewModel).let { vm ->
                vm.updateCardOrder(DispatchFunction(8))
            }

            // openMindMaps
            20 -> (receiver as StudyViewModel).let { vm ->
                vm.updateCardOrder(DispatchFunction(9))
            }

            // openExercise
            21 -> (receiver as StudyViewModel).let { vm ->
                vm.updateCardOrder(DispatchFunction(4))
            }

            22 -> (receiver as StudyViewModel).let { vm ->
                vm.openExam()
            }

            23 -> (receiver as StudyViewModel).let { vm ->
                vm.closeReading()
            }

            24 -> (receiver as StudyViewModel).let { vm ->
                vm.openSettings()
            }

            25 -> (receiver as StudyViewModel).let { vm ->
                vm.startStudy()
            }

            26 -> (receiver as StudyViewModel).let { vm ->
                vm.closeSettings()
            }

            27 -> (receiver as StudyViewModel).let { vm ->
                vm.refreshAccount()
            }

            // This is the one case whose receiver must be a `QueryViewModel`. Binding it to a
            // `StudyViewModel` throws at invocation.
            28 -> (receiver as QueryViewModel).let { vm ->
                vm.reset()
            }

            else -> {
                (receiver as StudyViewModel).let { vm ->
                    vm.openFeedback()
                }
            }
        }
    }

}
