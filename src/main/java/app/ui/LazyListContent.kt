/*
 * Holds everything one lazy list needs and, when invoked with the list scope, hands it blocks in a
 * fixed order. Each constructor fixes variant and stores its arguments into shared loosely typed
 * fields. invoke then casts those fields back to the types that constructor took, so header is a
 * ReviewSummary in the overview list but a DetailHeaderState in the detail list. Variant 0 places
 * topic, recent and review sections around the item list; the other variant shows a header, status
 * banners, actions and a filtered entry list.
 */
package app.ui

import deadline.DeadlineStatus
import exercise.ExerciseSection
import review.ReviewSummary
import topics.FilteredEntries
import topics.TopicOverview
import topics.TopicStats
import java.util.Locale

/**
 * Content of a LazyColumn; [variant] 0 builds the overview list, any other value the detail list.
 */
class LazyListContent : N3.c_2<y.e_2, A3.n_2> {
    /**
     * Set only by the constructors; it picks which casts invoke applies, so it must match the
     * constructor that filled the fields.
     */
    @JvmField val variant: Int
    /**
     * In the overview list these are the recent items; in the detail list they feed a selector
     * block shown only when there are two or more.
     */
    @JvmField val items: ArrayList<*>
    @JvmField val screenState: ScreenState
    /**
     * Typed as Any? because each variant stores a different type here; the same holds for the
     * other Any? fields below.
     */
    @JvmField val header: Any?
    @JvmField val onItemSelected: N3.c_2<*, *>
    @JvmField val summary: Any?
    @JvmField val onOpen: N3.a_2<*>
    @JvmField val section: Any?
    @JvmField val actions: Any?
    @JvmField val editor: Any?
    @JvmField val settings: Any?
    @JvmField val footer: Any?
    @JvmField val stats: Any?
    @JvmField val onItemClick: Any?
    @JvmField val onItemLongClick: Any?
    @JvmField val onItemToggle: Any?
    @JvmField val onShowMore: N3.a_2<*>

    /**
     * Detail-list constructor: variant 1 makes invoke read the action fields as banner, share,
     * edit, export, archive, retry and notes actions.
     */
    constructor(
        items: ArrayList<*>,
        screenState: ScreenState,
        header: DetailHeaderState,
        onItemSelected: N3.c_2<*, *>,
        summary: DeadlineBannerActions,
        onOpen: N3.a_2<*>,
        section: ShareActions,
        actions: EditActions,
        editor: ExportActions,
        settings: ArchiveActions,
        footer: RetryActions,
        stats: NotesActions,
        onItemClick: N3.c_2<*, *>,
        onItemLongClick: N3.c_2<*, *>,
        onItemToggle: N3.c_2<*, *>,
        onShowMore: N3.a_2<*>
    ) {
        variant = 1
        this.items = items
        this.screenState = screenState
        this.header = header
        this.onItemSelected = onItemSelected
        this.summary = summary
        this.onOpen = onOpen
        this.section = section
        this.actions = actions
        this.editor = editor
        this.settings = settings
        this.footer = footer
        this.stats = stats
        this.onItemClick = onItemClick
        this.onItemLongClick = onItemLongClick
        this.onItemToggle = onItemToggle
        this.onShowMore = onShowMore
    }

    /**
     * Overview-list constructor: its parameter order differs from the detail one, and values land
     * in fields named for other roles, such as review actions in onItemToggle.
     */
    constructor(
        items: ArrayList<*>,
        header: ReviewSummary,
        summary: TopicOverview,
        section: ExerciseSection,
        onOpen: N3.a_2<*>,
        stats: TopicStats,
        screenState: ScreenState,
        onShowMore: N3.a_2<*>,
        actions: N3.a_2<*>,
        onItemSelected: N3.c_2<*, *>,
        editor: N3.a_2<*>,
        settings: N3.a_2<*>,
        onItemClick: TopicActions,
        onItemLongClick: RecentItemActions,
        onItemToggle: ReviewActions,
        footer: N3.a_2<*>
    ) {
        variant = 0
        this.items = items
        this.header = header
        this.summary = summary
        this.section = section
        this.onOpen = onOpen
        this.stats = stats
        this.screenState = screenState
        this.onShowMore = onShowMore
        this.actions = actions
        this.onItemSelected = onItemSelected
        this.editor = editor
        this.settings = settings
        this.onItemClick = onItemClick
        this.onItemLongClick = onItemLongClick
        this.onItemToggle = onItemToggle
        this.footer = footer
    }

    override fun invoke(scope: y.e_2): A3.n_2 {
        when (variant) {
            0 -> {
                val overview = summary as TopicOverview
                y.e_2.a(scope, null, U.d(ItemRenderer(0, overview), true, 1072088564), 3)
                // The exercise section block is skipped when there are no recent items.
                if (!items.isEmpty()) {
                    val exerciseSection = section as ExerciseSection
                    y.e_2.a(scope, null, U.d(ComposeItemLambda(0, exerciseSection, onOpen), true, 2128024911), 3)
                }
                val topicStats = stats as TopicStats
                val settingsAction = settings as N3.a_2<*>
                val topicActions = onItemClick as TopicActions
                val actionsCallback = actions as N3.a_2<*>
                val editorAction = editor as N3.a_2<*>
                val topicItem = TopicItemContent(
                    topicStats, screenState, onShowMore, actionsCallback, onItemSelected,
                    editorAction, settingsAction, topicActions
                )
                y.e_2.a(scope, null, U.d(topicItem, true, 433795883), 3)
                y.e_2.a(scope, null, LazyListSingletons.spacerItem, 3)

                val itemKey = ItemKey(1)
                val size = items.size
                val keyFunction = ItemKeyFunction(1, itemKey, items)
                val contentType = ItemContentType(0, items)
                val recentActions = onItemLongClick as RecentItemActions
                val itemContent = ItemContentLambda(0, items, recentActions)
                // One entry per recent item; the key and content-type functions index the same
                // items list, so size and lookups stay in step.
                scope.b(size, keyFunction, contentType, U.d(itemContent, true, -1091073711))
                y.e_2.a(scope, null, U.d(ComposeItemLambda(1, recentActions, items), true, -1666535635), 3)

                val reviewSummary = header as ReviewSummary
                val empty = reviewSummary.items.isEmpty()
                val reviewActions = onItemToggle as ReviewActions
                // The review block appears if there are review items or pending reviews; no items
                // with pendingCount 3 still shows it, while no items and 0 hides it.
                if (!empty || reviewSummary.pendingCount != 0) {
                    y.e_2.a(scope, null, U.d(ComposeItemLambda(2, reviewSummary, reviewActions), true, 1576343494), 3)
                }
                y.e_2.a(scope, null, U.d(SectionContent(reviewActions, screenState, overview, 0), true, -569217746), 3)
                val footerAction = footer as N3.a_2<*>
                // The footer block is added unconditionally and always comes last in the overview
                // list.
                y.e_2.a(scope, null, U.d(ItemRenderer(1, footerAction), true, 528100143), 3)
                return A3.n_2.a
            }
            else -> {
                val headerState = header as DetailHeaderState
                y.e_2.a(scope, null, U.d(ItemRenderer(2, headerState), true, -249838233), 3)
                // With zero or one item the selector block is left out.
                if (items.size > 1) {
                    y.e_2.a(scope, null, U.d(SectionContent(items, screenState, onItemSelected, 2), true, -703722580), 3)
                }
                val deadline = screenState.deadline
                if (deadline != null) {
                    val status = deadline.status
                    // A banner appears only for these three statuses and not when deadline is
                    // null; any other status adds nothing.
                    if (status == DeadlineStatus.ENDING_SOON || status == DeadlineStatus.ENDED || status == DeadlineStatus.NONE) {
                        val bannerActions = summary as DeadlineBannerActions
                        y.e_2.a(scope, null, U.d(ComposeItemLambda(3, screenState, bannerActions), true, -904507563), 3)
                    }
                }
                val entries = screenState.entries
                if (!entries.isEmpty()) {
                    y.e_2.a(scope, null, U.d(ComposeItemLambda(4, screenState, onOpen), true, 327623732), 3)
                }
                if (!screenState.warnings.isEmpty()) {
                    y.e_2.a(scope, null, U.d(ItemRenderer(3, screenState), true, 1559755027), 3)
                }
                val exportActions = editor as ExportActions
                val archiveActions = settings as ArchiveActions
                val shareActions = section as ShareActions
                val editActions = actions as EditActions
                // The actions block and the notes block below are added in every detail list.
                val actionsSection = ActionsSection(shareActions, editActions, exportActions, archiveActions, screenState)
                y.e_2.a(scope, null, U.d(actionsSection, true, 1486653008), 3)
                // Retry is offered only while screenState.showRetry is set; its actions come from
                // the footer field.
                if (screenState.showRetry) {
                    val retryActions = footer as RetryActions
                    y.e_2.a(scope, null, U.d(ComposeItemLambda(5, screenState, retryActions), true, -1503080974), 3)
                }
                val notesActions = stats as NotesActions
                y.e_2.a(scope, null, U.d(ComposeItemLambda(6, screenState, notesActions), true, -1576182993), 3)

                // With no entries the shared empty-state item replaces the whole filter, entry and
                // show-more section.
                if (entries.isEmpty()) {
                    y.e_2.a(scope, null, LazyListSingletons.emptyState, 3)
                } else {
                    val filterStore = screenState.filterStore
                    // With no current filter the name list is empty, which the check below treats
                    // as no filtering.
                    val selectedNames: Iterable<String> = filterStore.current()?.names() ?: emptyList()
                    // Locale.ROOT keeps the lowercasing identical whatever the device locale.
                    val names = selectedNames.map { it.lowercase(Locale.ROOT) }.toSet()
                    // Keep only the entries named by the active filter, ignoring case.
                    val visible = if (names.isEmpty()) {
                        FilteredEntries(0, null, entries)
                    } else {
                        val matching = entries.filter { names.contains(it.name().lowercase(Locale.ROOT)) }
                        // For example 10 entries with 4 matching names give a hiddenCount of 6.
                        val hiddenCount = entries.size - matching.size
                        // The label stays null when no filter is current or the current one is the
                        // default.
                        val label = filterStore.current()?.takeUnless { it.isDefault }?.label
                        // showAll restores every entry but keeps hiddenCount, so the show-more
                        // block below is still added while the label is dropped.
                        if (screenState.showAll) {
                            FilteredEntries(hiddenCount, null, entries)
                        } else {
                            FilteredEntries(hiddenCount, label, matching)
                        }
                    }
                    y.e_2.a(scope, null, U.d(ItemRenderer(4, visible), true, -2087507032), 3)

                    val entryKey = EntryKey(9)
                    // Count, key function, content type and content all read this one list, so
                    // they describe the same entries.
                    val shown = visible.entries
                    val count = shown.size
                    val keyFunction = ItemKeyFunction(2, entryKey, shown)
                    val contentType = ListContentType(2, shown)
                    val longClick = onItemLongClick as N3.c_2<*, *>
                    val toggle = onItemToggle as N3.c_2<*, *>
                    val click = onItemClick as N3.c_2<*, *>
                    val entryContent = FilteredItemContent(shown, screenState, click, longClick, toggle, 1)
                    scope.b(count, keyFunction, contentType, U.d(entryContent, true, -632812321))
                    // The show-more block follows the entries only when the filter hid something,
                    // including while showAll is on.
                    if (visible.hiddenCount > 0) {
                        y.e_2.a(scope, null, U.d(SectionContent(visible, screenState, onShowMore, 1), true, 210378669), 3)
                    }
                }
                return A3.n_2.a
            }
        }
    }
}
