/*
 * Draws a practice session as stateless Compose views: a header with a progress bar, one view for
 * each question type, a matching grid and a result summary. showPracticeContent is the entry
 * point. It picks the body from state.finished, state.mode.isMatching() and the type of
 * state.currentItem(), then passes the same PracticeState down to each view. Views only read the
 * state, and every user action goes back out through a callback such as onChoose, onJudge or
 * onNext. Most views switch from answering to feedback on state.isChecked(), and read
 * state.expected == true as a correct answer. handshakeOf turns a JSSE SSLSession into an OkHttp
 * Handshake, rejecting sessions with a null cipher suite or no protocol.
 */
package app.ui2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.io.IOException
import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import app.theme.ChapterColors
import app.ui.OptionButton
import app.ui.OptionButtonContent
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.CardState as OptionKind
import domain.pair.PairFilters
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.TlsVersion
import okhttp3.internal.immutableListOf
import app.practice.PracticeState
import app.tools.FillBlankItem
import app.tools.TrueFalseItem
import app.tools.MatchPair as WorksheetItem
import app.tools.OpenItem

/**
 * The object has no properties, so every view depends only on the arguments passed to it on each
 * recomposition.
 */
object PracticeQuestionViews {

    /**
     * Shows the prompt, one button per option and, after checking, a feedback banner. For example,
     * with answer "Paris", options ["paris ", "Rome", "Oslo"] and "Rome" selected, the options
     * become RIGHT, WRONG and DIMMED once checked.
     */
    @Composable
    fun showChoiceQuestion(
        state: PracticeState,
        item: FillBlankItem,
        onChoose: (String) -> Unit,
    ) {
        // Only the option is trimmed before the case-insensitive comparison, so spaces around the
        // stored answer itself would stop every option from matching.
        val target = item.answer
        Text(
            text = item.prompt,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleLarge,
        )
        Spacer(Modifier.height(4.dp))
        for (opt in item.options) {
            // RIGHT is tested before WRONG, so a correct selection shows as RIGHT. Before
            // checking, every option is OPEN and therefore tappable.
            val kind = when {
                !state.isChecked() -> OptionKind.OPEN
                target.equals(opt.trim(), ignoreCase = true) -> OptionKind.RIGHT
                // The selection is compared by exact equality, unlike the answer test, so
                // state.selected must hold the option string exactly as it appears in
                // item.options.
                opt == state.selected -> OptionKind.WRONG
                else -> OptionKind.DIMMED
            }
            showChoiceButton(
                text = opt,
                kind = kind,
                onClick = { onChoose(opt) },
            )
        }
        // A null or false expected counts as wrong here, so the banner then says "Not quite" and
        // names the answer. When correct, the message is null and only the heading shows.
        if (state.isChecked()) {
            showFeedbackBanner(
                state = state,
                message = if (state.expected == true) null else "The answer was $target.",
            )
        }
    }

    /**
     * Maps an option kind to a tinted container, a border colour and an elevation. RIGHT and WRONG
     * use the chapter green and red at low alpha.
     */
    @JvmStatic
    @Composable
    fun showChoiceButton(
        text: String,
        kind: OptionKind,
        onClick: () -> Unit,
    ) {
        // DIMMED uses the surface-variant colour at half alpha, so options that were neither right
        // nor picked fade back after checking.
        val container = when (kind) {
            OptionKind.OPEN -> MaterialTheme.colorScheme.surface
            OptionKind.RIGHT -> ChapterColors.green.copy(alpha = 0.16f)
            OptionKind.WRONG -> ChapterColors.red.copy(alpha = 0.14f)
            OptionKind.DIMMED -> MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        }
        // The border is always drawn at 1.5dp, but it stays transparent for OPEN and DIMMED, so
        // only RIGHT and WRONG get an outline.
        val borderColor = when (kind) {
            OptionKind.RIGHT -> ChapterColors.green
            OptionKind.WRONG -> ChapterColors.red
            else -> Color.Transparent
        }
        // Only unanswered options can be tapped.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.5.dp, borderColor, RoundedCornerShape(14.dp))
                .clickable(enabled = kind == OptionKind.OPEN, onClick = onClick),
            shape = RoundedCornerShape(14.dp),
            color = container,
            tonalElevation = if (kind == OptionKind.OPEN) 1.dp else 0.dp,
        ) {
            // The label's padding sets the tap area, because the clickable modifier sits on the
            // surrounding Surface.
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }

    // ---- matching -----------------------------------------------------

    @Composable
    fun showMatchingQuestion(
        state: PracticeState,
        onPickLeft: (Int) -> Unit,
        onPickRight: (Int) -> Unit,
        modifier: Modifier,
    ) {
        // Only pair items take part in matching.
        val pairs = state.items.filterIsInstance<WorksheetItem>()
        // Each row pairs the left tile (prompt) and the right tile (answer) of one pair. Both
        // tiles report the row's index within the filtered pairs list, not its position in
        // state.items.
        Column(modifier.fillMaxWidth()) {
            // While state.mismatch is set, the status turns red. The polite live region lets
            // screen readers announce each change without interrupting.
            val status = if (state.mismatch) {
                "Not a match — try again."
            } else {
                // The count subtracts matched from all state.items. For example, 6 items with 2
                // matched passes 4 to PairFilters.pluralize with "pair".
                val remaining = state.items.size - state.matched.size
                "Tap a term, then its match. ${PairFilters.pluralize(remaining, "pair")} left."
            }
            Text(
                text = status,
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 8.dp)
                    .semantics { liveRegion = LiveRegionMode.Polite },
                color = if (state.mismatch) ChapterColors.red else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
            // weight(1f) gives the list the height left under the status text, so long pair lists
            // scroll inside it.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // itemsIndexed supplies the index that is matched against state.matched,
                // state.pickedLeft and state.pickedRight.
                itemsIndexed(pairs) { index, pair ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Membership in state.matched locks both tiles of a row together, while
                        // the left and right selections are tracked separately.
                        showMatchTile(
                            text = pair.prompt,
                            matched = index in state.matched,
                            selected = state.pickedLeft == index,
                            modifier = Modifier.weight(1f),
                            onClick = { onPickLeft(index) },
                        )
                        // The right tile is highlighted through pickedRight, so one left pick and
                        // one right pick can be visible at the same time before the caller
                        // compares them.
                        showMatchTile(
                            text = pair.answer,
                            matched = index in state.matched,
                            selected = state.pickedRight == index,
                            modifier = Modifier.weight(1f),
                            onClick = { onPickRight(index) },
                        )
                    }
                }
            }
        }
    }

    /**
     * The border is 2dp when selected and 1dp otherwise. Its colour goes to matched first, then
     * selected, then transparent.
     */
    @Composable
    fun showMatchTile(
        text: String,
        matched: Boolean,
        selected: Boolean,
        modifier: Modifier,
        onClick: () -> Unit,
    ) {
        val borderWidth = if (selected) 2.dp else 1.dp
        // Matched wins over selected: a tile that is both gets the half-alpha green, not the
        // accent.
        val borderColor = if (matched) {
            ChapterColors.green.copy(alpha = 0.5f)
        } else if (selected) {
            ChapterColors.accent
        } else {
            Color.Transparent
        }
        // Matched tiles are locked.
        val tileModifier = modifier
            .border(borderWidth, borderColor, RoundedCornerShape(14.dp))
            .clickable(enabled = !matched, onClick = onClick)
        // Matched tiles lose their elevation and get a faint green fill, so locked rows look flat
        // next to open ones.
        Surface(
            modifier = tileModifier,
            shape = RoundedCornerShape(14.dp),
            color = if (matched) ChapterColors.green.copy(alpha = 0.12f) else MaterialTheme.colorScheme.surface,
            tonalElevation = if (matched) 0.dp else 1.dp,
        ) {
            // Color.Unspecified lets unmatched text fall back to the Surface's content colour.
            // Matched text is green.
            Text(
                text = text,
                modifier = Modifier.padding(12.dp),
                color = if (matched) ChapterColors.green else Color.Unspecified,
            )
        }
    }

    // ---- true / false -------------------------------------------------

    @Composable
    fun showTrueFalseQuestion(
        state: PracticeState,
        item: TrueFalseItem,
        onJudge: (Boolean) -> Unit,
    ) {
        // Shows the statement in an elevated card above the two judge buttons.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 1.dp,
        ) {
            Text(
                text = item.prompt,
                modifier = Modifier.padding(18.dp),
                style = MaterialTheme.typography.titleMedium,
            )
        }
        Spacer(Modifier.height(4.dp))
        // The two buttons split the row equally. Each one is told whether it is the correct
        // choice, so the right one can be tinted after checking.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The True button is correct when item.isTrue holds. The False button below gets the
            // negation.
            showJudgeButton(
                text = "\u2713 True", correct = item.isTrue, state = state,
                color = ChapterColors.green, modifier = Modifier.weight(1f),
                onClick = { onJudge(true) },
            )
            showJudgeButton(
                text = "\u2717 False", correct = !item.isTrue, state = state,
                color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f),
                onClick = { onJudge(false) },
            )
        }
        // Feedback appears only after the state has been checked.
        if (state.isChecked()) {
            // An explanation always wins, even on a correct answer. Without one, a correct answer
            // shows no message, and a wrong one states the truth, e.g. isTrue false gives "That
            // one is false."
            val message = item.explanation
                ?: if (state.expected == true) null
                else "That one is ${if (item.isTrue) "true" else "false"}."
            // The same banner as the choice question colours itself from state.expected.
            showFeedbackBanner(
                state = state,
                message = message,
            )
        }
    }

    /**
     * Draws one outlined judge button in the given colour. After checking, only the correct button
     * gets a 0.16-alpha fill, so a wrong pick is not marked on the button itself.
     */
    @Composable
    fun showJudgeButton(
        text: String,
        correct: Boolean,
        state: PracticeState,
        color: Color,
        modifier: Modifier,
        onClick: () -> Unit,
    ) {
        // After checking, the right answer is tinted.
        val highlight = state.isChecked() && correct
        // The button stays enabled after checking, but the guard in the lambda drops taps once
        // state.isChecked() is true, so a verdict cannot be changed.
        OptionButtonContent(
            onClick = { if (!state.isChecked()) onClick() },
            modifier = modifier,
            style = ButtonStyle2.Outline,
            containerColor = if (highlight) color.copy(alpha = 0.16f) else Color.Transparent,
            contentColor = color,
        ) {
            Text(text)
        }
    }

    /**
     * Draws the shared result banner. Only expected == true counts as correct, so false and null
     * both give the red "Not quite" heading.
     */
    @JvmStatic
    @Composable
    fun showFeedbackBanner(
        state: PracticeState,
        message: String?,
    ) {
        val correct = state.expected == true
        // The polite live region announces the verdict to screen readers when the banner appears
        // after checking.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .semantics { liveRegion = LiveRegionMode.Polite },
            shape = RoundedCornerShape(14.dp),
            color = (if (correct) ChapterColors.green else ChapterColors.red).copy(alpha = 0.1f),
        ) {
            // The heading is always present, and the message line below it is optional.
            Column(Modifier.padding(14.dp)) {
                Text(
                    text = if (correct) "Correct" else "Not quite",
                    color = if (correct) ChapterColors.green else ChapterColors.red,
                    fontWeight = FontWeight.SemiBold,
                )
                // A null message leaves only the heading, which the callers use for correct
                // answers that need no explanation.
                if (message != null) {
                    Text(message, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }

    // ---- open-ended self-grade ---------------------------------------

    @Composable
    fun showSelfGradeButtons(
        state: PracticeState,
        item: OpenItem,
        onReveal: () -> Unit,
        onSelfGrade: (Boolean) -> Unit,
    ) {
        // No input: reveal the reference answer, then judge it yourself.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 1.dp,
        ) {
            // Shows the open question in the same card style as the true/false statement.
            Text(
                text = item.prompt,
                modifier = Modifier.padding(18.dp),
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // This hint stays visible in every phase of the item.
        Text(
            "Answer it out loud or on paper, then check yourself against the reference.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Before the reveal, the composable returns early, so the reference answer and grading
        // buttons are not composed at all.
        if (!state.revealed) {
            OptionButton("Show the reference answer", onReveal, fillWidth = true)
            return
        }
        // The reference answer appears on an accent tint once state.revealed is true.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = ChapterColors.accent.copy(alpha = 0.1f),
        ) {
            Text(
                text = item.answer,
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        // The grading buttons stay only until the state is checked. showPracticeContent hides its
        // Next/Skip bar over the same span, so these are the only actions then.
        if (!state.isChecked()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // "Review later" reports false to onSelfGrade.
                OptionButton(
                    "Review later",
                    { onSelfGrade(false) },
                    Modifier.weight(1f),
                    style = ButtonStyle2.Outline,
                )
                OptionButton(
                    "I got it",
                    { onSelfGrade(true) },
                    Modifier.weight(1f),
                )
            }
        }
    }

    /**
     * Draws a close button, the mode icon and label, a subtitle with the position, and an animated
     * progress line.
     */
    @JvmStatic
    @Composable
    fun showSessionHeader(
        state: PracticeState,
        onExit: () -> Unit,
    ) {
        // The Column stacks the title row over the 3dp progress bar.
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The small quiet Close button calls onExit directly, with no confirmation.
                OptionButton("Close", onExit, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                Column(Modifier.weight(1f)) {
                    Text(
                        "${state.mode.icon} ${state.mode.label}",
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // A finished session shows only the title. Matching shows matched count over
                    // items. Otherwise the position is index + 1, capped at the total, so index 5
                    // of 5 items reads "5 of 5", not "6 of 5".
                    val subtitle = when {
                        state.finished -> state.title
                        state.mode.isMatching() ->
                            "${state.title} · ${state.matched.size} of ${state.items.size} matched"
                        else ->
                            "${state.title} · ${(state.index + 1).coerceAtMost(state.items.size)} of ${state.items.size}"
                    }
                    Text(
                        subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            // index counts finished items, so the first question shows 0 and index 3 of 8 gives
            // 0.375. Matching with 2 of 6 matched gives 0.33. The empty check stops a float 0/0
            // producing NaN.
            val target = when {
                state.finished -> 1f
                state.items.isEmpty() -> 0f
                state.mode.isMatching() -> state.matched.size.toFloat() / state.items.size
                else -> state.index.toFloat() / state.items.size
            }
            // Each change of target animates over 240 ms instead of jumping.
            val animatedProgress = animateFloatAsState(
                target,
                tween(durationMillis = 240),
                label = "practice-progress",
            )
            // The lambda form reads the animated value when the bar draws.
            LinearProgressIndicator(
                progress = { animatedProgress.value },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp),
                color = ChapterColors.accent,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
        }
    }

    /**
     * The header is always drawn, and the body below it takes the remaining height through
     * weight(1f).
     */
    @Composable
    fun showPracticeContent(
        state: PracticeState,
        onChoose: (String) -> Unit,
        onJudge: (Boolean) -> Unit,
        onReveal: () -> Unit,
        onSelfGrade: (Boolean) -> Unit,
        onPickLeft: (Int) -> Unit,
        onPickRight: (Int) -> Unit,
        onNext: () -> Unit,
        onSkip: () -> Unit,
        onExit: () -> Unit,
        modifier: Modifier,
    ) {
        // systemBarsPadding keeps the header and the bottom buttons clear of the status and
        // navigation bars.
        Column(
            modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .systemBarsPadding()
        ) {
            // The header is composed in every phase, including the summary.
            showSessionHeader(state, onExit)
            // finished is tested before the mode, so a completed matching session shows the
            // summary rather than the grid.
            if (state.finished) {
                showResultSummary(state, onExit, Modifier.weight(1f))
            } else if (state.mode.isMatching()) {
                showMatchingQuestion(state, onPickLeft, onPickRight, Modifier.weight(1f))
            } else {
                // A null current item shows a centred empty-deck message with no buttons.
                val item = state.currentItem()
                if (item == null) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            "There is nothing left in this deck.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                } else {
                    // Question content scrolls on its own, so long prompts do not push the action
                    // bar off screen.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // A pair item outside matching mode renders nothing, leaving only the
                        // Skip/Next bar.
                        when (item) {
                            is FillBlankItem -> showChoiceQuestion(state, item, onChoose)
                            is TrueFalseItem -> showTrueFalseQuestion(state, item, onJudge)
                            is OpenItem -> showSelfGradeButtons(state, item, onReveal, onSelfGrade)
                            // Pairs are only shown in matching mode.
                            is WorksheetItem -> {}
                        }
                    }
                    // A self-graded item brings its own buttons until it is graded.
                    val awaitingGrade = item is OpenItem && !state.isChecked()
                    // The bar shows Next once the item is checked, and Skip before that.
                    if (!awaitingGrade) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            if (state.isChecked()) {
                                // For 5 items, last is 4, so index 4 or beyond labels the button
                                // "See how you did". onNext is the same callback either way.
                                val last = state.items.size - 1
                                OptionButton(
                                    if (state.index >= last) "See how you did" else "Next",
                                    onNext,
                                    Modifier.weight(1f),
                                )
                            } else {
                                // Skip is styled quiet so it reads as secondary to answering.
                                OptionButton(
                                    "Skip",
                                    onSkip,
                                    Modifier.weight(1f),
                                    style = ButtonStyle2.Quiet,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the mode icon, a one-line score, a back button and a note, centred in the space it is
     * given.
     */
    @Composable
    fun showResultSummary(
        state: PracticeState,
        onBack: () -> Unit,
        modifier: Modifier,
    ) {
        // Arrangement.Center puts the summary block in the middle of the height given through
        // modifier.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon is drawn at display size as the summary's heading.
            Text(state.mode.icon, style = MaterialTheme.typography.displayMedium)
            Spacer(Modifier.height(12.dp))
            // Every summary counts against state.items.size.
            val items = state.items
            // Ordinal 2 is the matching mode, ordinal 3 the self-graded one.
            val summary = when (state.mode.ordinal) {
                // The plural is handled inline, so 1 item reads "Matched all 1 pair.". Matching
                // shows no score because every pair must be matched to finish.
                2 -> "Matched all ${items.size} ${if (items.size != 1) "pairs" else "pair"}."
                3 -> "You marked ${state.correct} of ${items.size} right."
                else -> "${state.correct} of ${items.size} correct."
            }
            Text(
                text = summary,
                color = ChapterColors.accent,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.height(28.dp))
            // onBack receives the same onExit passed to showPracticeContent.
            OptionButton("Back to the chapter", onBack)
            Spacer(Modifier.height(12.dp))
            // The note is static and is shown after every session.
            Text(
                "Practice doesn't change your flashcard schedule.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }

    /**
     * Reads the negotiated cipher suite, protocol and both certificate chains from the session and
     * passes them to Handshake.get.
     */
    @Throws(IOException::class)
    fun handshakeOf(session: SSLSession): Handshake {
        // checkNotNull throws IllegalStateException for a null suite. The null-cipher names below
        // are rejected with IOException instead.
        val cipherSuiteString = checkNotNull(session.cipherSuite) { "cipherSuite == null" }
        when (cipherSuiteString) {
            "TLS_NULL_WITH_NULL_NULL", "SSL_NULL_WITH_NULL_NULL" -> {
                throw IOException("cipherSuite == $cipherSuiteString")
            }
        }
        // The JSSE name is turned into OkHttp's CipherSuite only after the null-cipher names are
        // rejected.
        val cipherSuite = CipherSuite.forJavaName(cipherSuiteString)

        // A null protocol fails with IllegalStateException, and "NONE" fails with IOException on
        // the next line.
        val tlsVersionString = checkNotNull(session.protocol) { "tlsVersion == null" }
        if ("NONE" == tlsVersionString) throw IOException("tlsVersion == NONE")
        // TlsVersion.forJavaName maps the JSSE protocol name to OkHttp's TlsVersion.
        val tlsVersion = TlsVersion.forJavaName(tlsVersionString)

        // An unverified peer is treated as having no certificates.
        val peerCertificatesCopy: List<Certificate> = try {
            // A null array becomes an empty list. The spread passes the array's elements into
            // immutableListOf.
            session.peerCertificates?.let { immutableListOf(*it) } ?: emptyList()
        } catch (e: SSLPeerUnverifiedException) {
            emptyList()
        }

        // Local certificates have no try block, because SSLPeerUnverifiedException applies only to
        // the peer's chain. A null array still becomes an empty list.
        val localCertificates: List<Certificate> =
            session.localCertificates?.let { immutableListOf(*it) } ?: emptyList()

        // Both lists are always non-null here, so Handshake.get never receives a null certificate
        // list.
        return Handshake.get(tlsVersion, cipherSuite, peerCertificatesCopy, localCertificates)
    }

}
