/*
 * Builds the Compose share panel where the user picks a study mode, a pupil, chapters, card kinds,
 * word folders and mind maps, then sends them by scanning or pasting a code. It also holds a
 * standalone Set-Cookie parser. sharePanel shows one body from PairUi in a fixed priority: load
 * error, loading, error over the choices, sent, empty, then the choices. sectionsContent stacks
 * only the sections the chosen mode needs and ends with codeEntry. On the cookie side, parseCookie
 * splits the header on ';' and '=', hands Expires to parseExpires and dateCharacterOffset, and
 * uses domainMatch and the public suffix list to refuse cookies the request host may not set.
 */
@file:JvmName("ShareScreens")

package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.ErrorTint
import app.theme.NoteTint
import app.theme.NoticeTint
import app.theme.SelectedTint
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.OptionButton
import app.ui.PairUi
import app.ui.onPasteChange
import androidx.compose.runtime.currentComposer
import app.ui.ChapterListLambda
import app.ui.LabelContent
import app.ui.LearnerScreenContent
import app.ui.WriteScreenCallbacks
import domain.pair.PairChapter
import domain.pair.PairFilters
import domain.pair.StudyMode
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Pattern
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.internal.UTC
import okhttp3.internal.canParseAsIpAddress
import okhttp3.internal.delimiterOffset
import okhttp3.internal.indexOfControlOrNonAscii
import okhttp3.internal.publicsuffix.PublicSuffixDatabase
import okhttp3.internal.toCanonicalHost
import okhttp3.internal.trimSubstring

@Composable
internal fun chapterRow(chapter: PairChapter, selected: Boolean, onClick: () -> Unit) {
    // The count is appended only when positive, so a chapter with 0 cards shows just its subject,
    // like "Maths", while 12 cards gives "Maths · 12 cards".
    val count = chapter.cardCount
    val subtitle = buildString {
        append(chapter.subject)
        if (count > 0) {
            append(" · ")
            append(count); append(" cards")
        }
    }
    titledRow(chapter.chapter, subtitle, selected, onClick)
}

/**
 * Row and checkbox both call onClick, so a tap anywhere on the row toggles the same action. The
 * row keeps no checked state of its own: selected must come back from the caller after onClick
 * updates it.
 */
@Composable
fun titledRow(title: String, subtitle: String, selected: Boolean, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange ignores the new value and just calls onClick, so the checkbox toggles
        // through the same path as a row tap.
        Checkbox(
            checked = selected,
            onCheckedChange = { onClick() },
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
            )
            // A blank subtitle, such as a chapter with no subject and no cards, drops the second
            // line instead of leaving an empty gap.
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    color = colors.onSurfaceVariant,
                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Lay options out in pairs, rather than a long column.
 */
@Composable
fun selectionRows(
    options: ArrayList<Pair<String, String>>,
    selected: (String) -> Boolean,
    onPick: (String) -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // chunked(2) splits the options into rows of two. Five options give rows of 2, 2 and 1,
        // and an empty list draws no rows.
        options.chunked(2).forEach { pair ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                pair.forEach { (key, label) ->
                    val on = selected(key)
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { onPick(key) },
                        shape = shape,
                        color = when {
                            // A picked option gets a light SelectedTint, and every other option
                            // uses the theme's surfaceVariant.
                            on -> SelectedTint.copy(alpha = 0.16f)
                            else -> MaterialTheme.colorScheme.surfaceVariant
                        },
                    ) {
                        Text(text = label, modifier = Modifier.padding(12.dp))
                    }
                }
                // A lone option keeps its width rather than stretching the row.
                if (pair.size == 1) Box(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * Full-width tinted box for a single line of text; sectionsContent uses it to show state.note.
 */
@Composable
fun sectionHeader(title: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = NoteTint.copy(alpha = 0.10f),
    ) {
        Text(text = title, modifier = Modifier.padding(12.dp))
    }
}

/**
 * Small muted text; codeEntry uses it for the validation message and the no-scanner hint.
 */
@Composable
fun bodyText(text: String) {
    androidx.compose.material3.Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
    )
}

/** The study modes, two to a row; picking one hands its key to the callbacks. */
@Composable
private fun modeOptions(state: PairUi, callbacks: WriteScreenCallbacks) {
    // Each mode becomes an (id, label) pair in enum order. The selected test compares against
    // state.mode's id, so a null mode leaves nothing highlighted.
    val modeItems = StudyMode.entries.map { Pair(it.id, it.label) }
    selectionRows(
        options = ArrayList(modeItems),
        selected = { it == state.mode?.id },
        onPick = { key -> online.syvivik.ui.ActionDispatcher(18, callbacks)(key) },
    )
}

/**
 * Shows label in an error-tinted box; sharePanel uses it to put state.error above the choices.
 */
@Composable
fun labelCard(label: String, callbacks: WriteScreenCallbacks) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = ErrorTint.copy(alpha = 0.12f),
    ) {
        Text(text = label, modifier = Modifier.padding(14.dp))
    }
}

/**
 * Shown when the loaded options hold nothing to send; its text comes from
 * LabelContent.emptyStateContent.
 */
@Composable
private fun emptyState() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
        content = LabelContent.emptyStateContent,
    )
}

/**
 * Draws a bold label followed by the section's content, 4dp apart; sectionsContent wraps each
 * optional block in it.
 */
@Composable
private fun section(title: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = title,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
        content()
    }
}

/**
 * The whole share panel.
 */
@Composable
internal fun sharePanel(
    state: PairUi,
    callbacks: WriteScreenCallbacks,
) {
    // The whole panel scrolls as one column, so long lists push the code entry further down rather
    // than clipping it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Send to the computer",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    text = "Pick tonight's study here, then scan the code on their screen.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Close sits in the header outside the when below, so it is present whatever body is
            // shown.
            OptionButton(
                label = "Close",
                onClick = callbacks.onClose,
                style = ButtonStyle2.Quiet,
                size = ButtonSize.Small,
            )
        }
        when {
            // Branches are tried in order. A load error hides the spinner and everything else, and
            // loading hides any error or sent state.
            state.loadError != null -> noticeCard(state, callbacks)
            state.loading -> {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(32.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            }
            // The error shows over the choices, so the paste box it opens can be used.
            state.error != null -> { labelCard(state.error, callbacks); sectionsContent(state, callbacks) }
            // Once sent, the panel says the study is on the learner's screen.
            state.sentTo != null -> LearnerScreenContent(state, callbacks, 2)()
            // || binds looser than &&, so this reads as empty || (no chapters && no vocab && no
            // maps). Either one shows emptyState. When options is still null, the else branch
            // draws the choices.
            state.options != null && (
                state.options.empty ||
                    state.options.chapters.isEmpty() &&
                    state.options.vocab.isEmpty() &&
                    state.options.maps.isEmpty()
                ) -> emptyState()
            else -> sectionsContent(state, callbacks)
        } // when
    } // Column
}

/**
 * The choices, each shown only when it applies to the chosen mode, followed
 * by the code entry.
 */
@Composable
private fun sectionsContent(state: PairUi, callbacks: WriteScreenCallbacks) {
    // 1. What to send
    modeOptions(state, callbacks)

    // 2. Who is it for — only if there is more than one pupil to pick from
    state.options?.students?.let { pupils ->
        if (pupils.size > 1) {
            // A null options or pupil list also skips this section.
            section("Who is it for?") { LearnerScreenContent(state, callbacks, 0)() }
        }
    }

    // 3. Which chapters — only for study and games
    if (state.mode == StudyMode.STUDY || state.mode == StudyMode.PLAY) {
        section("Which chapters?") { LearnerScreenContent(state, callbacks, 1)() }
    }

    // 4a. Cards — only when there are kinds to pick from
    if (state.mode == StudyMode.STUDY &&
        PairFilters.filterSelected(state.options?.chapters.orEmpty(), state.chapters).isNotEmpty()
    ) {
        // filterSelected is computed twice, once for the guard and once for the rows. Each id it
        // returns must exist in PairFilters.kinds, because first throws NoSuchElementException
        // when no kind matches.
        section("What to send") {
            // Each kind the chosen chapters hold, ticked unless left out.
            for (id in PairFilters.filterSelected(state.options?.chapters.orEmpty(), state.chapters)) {
                val kind = PairFilters.kinds.first { it.id == id }
                // A kind shows ticked unless its id is in state.excluded, and a tap passes the id
                // to onKind. The stored choice is therefore what is left out, not what is
                // included.
                titledRow(kind.label, kind.sub, id !in state.excluded) { callbacks.onKind(id) }
            }
        }
    }

    // 4b. Word folders
    if (state.mode == StudyMode.VOCAB || state.mode == StudyMode.STUDY) {
        // The section shows when sel has items or a positive hidden count, so it still appears
        // with no items as long as hidden is above 0.
        val sel = state.vocabSelection()
        if (sel.items.isNotEmpty() || sel.hidden > 0) {
            section("Word folders") { ChapterListLambda(sel, state, callbacks, 0).invoke(currentComposer, 0) }
        }
    }

    // 4c. Mind maps
    if (state.mode == StudyMode.MIND_MAP || state.mode == StudyMode.STUDY) {
        // Mind maps read chapterSelection, not vocabSelection. The same items-or-hidden rule
        // decides whether the section shows.
        val sel = state.chapterSelection()
        if (sel.items.isNotEmpty() || sel.hidden > 0) {
            section("Mind maps") { ChapterListLambda(sel, state, callbacks, 1).invoke(currentComposer, 0) }
        }
    }

    // 5. A note, when there is one
    state.note?.let { note ->
        sectionHeader(note)
    }

    // 6. Hand in the code
    codeEntry(state, callbacks)
}

@Composable
private fun codeEntry(state: PairUi, callbacks: WriteScreenCallbacks) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A validation error replaces the summary line, so only one of the two is shown above the
        // buttons.
        val error = state.validationError()
        if (error != null) {
            bodyText(error.message)
        } else {
            Text(
                text = state.summary(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The scan button stays disabled until isReady() and shows "Sending…" while state.sending
        // is true.
        if (state.canScan) {
            OptionButton(
                label = "Scan the code on the computer",
                onClick = callbacks.onScan,
                enabled = state.isReady(),
                loading = state.sending,
                altText = "Sending…",
                fillWidth = true,
            )
        }

        // pasteOpen is read once, so the toggle label and the paste box agree within the same
        // composition.
        val openPaste = state.pasteOpen
        OptionButton(
            label = if (openPaste) "Hide the paste box" else "Paste the link instead",
            onClick = callbacks.onTogglePaste,
            style = ButtonStyle2.Quiet,
            size = ButtonSize.Small,
            enabled = !state.sending,
        )

        // Without a scanner the paste box shows whether or not pasteOpen is set, since pasting is
        // then the only way to send.
        if (openPaste || !state.canScan) {
            if (!state.canScan) {
                bodyText("This phone has no code scanner. Open the computer's link, or type the code shown under the QR.")
            }
            OutlinedTextField(
                value = state.pasted,
                onValueChange = callbacks.onPasteChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.sending,
                label = { Text("Link or code") },
                singleLine = true,
            )
            // Send needs both a ready selection and non-blank pasted text, so whitespace alone
            // keeps it disabled.
            val hasText = state.isReady() && state.pasted.isNotBlank()
            OptionButton(
                label = "Send",
                onClick = callbacks.onSendPasted,
                enabled = hasText,
                loading = state.sending,
                altText = "Sending…",
                fillWidth = true,
            )
        }
    }
}

/** Shown in place of the choices when the panel could not load. */
@Composable
private fun noticeCard(state: PairUi, callbacks: WriteScreenCallbacks) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = NoticeTint.copy(alpha = 0.12f),
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // orEmpty only satisfies the type, because sharePanel calls noticeCard only when
            // loadError is non-null.
            Text(text = state.loadError.orEmpty(), style = MaterialTheme.typography.bodyMedium)
            OptionButton(label = "Try again", onClick = callbacks.onRetry, style = ButtonStyle2.Tonal, size = ButtonSize.Small)
        }
    }
}

/**
 * Index of the first char in [pos, limit) that is a cookie date character, or,
 * with [invert], the first that is not; [limit] when there is none.
 */
private fun dateCharacterOffset(input: String, pos: Int, limit: Int, invert: Boolean): Int {
    for (i in pos until limit) {
        val c = input[i]
        // Digits, ASCII letters, ':' and control or non-ASCII characters other than tab count as
        // date characters. Anything else, such as a space, ',' or '-', separates tokens, so "Wed,
        // 09 Jun" splits into "Wed", "09" and "Jun".
        val dateCharacter = (c < ' ' && c != '\t') || c >= '\u007f' ||
            c in '0'..'9' || c in 'a'..'z' || c in 'A'..'Z' || c == ':'
        // With invert false this stops at the first date character, which starts a token. With
        // invert true it stops at the first delimiter, which ends one.
        if (dateCharacter == !invert) return i
    }
    return limit
}

/** True if [urlHost] is [domain] or a subdomain of it, and not an IP address. */
private fun domainMatch(urlHost: String, domain: String): Boolean {
    // Equal hosts match at once, which also lets an IP address match itself exactly.
    if (urlHost == domain) return true
    return urlHost.endsWith(domain) &&
        urlHost[urlHost.length - domain.length - 1] == '.' &&
        !urlHost.canParseAsIpAddress()
}

/** Parses one Set-Cookie header value for [url]; null if it is malformed or not allowed for that host. */
fun parseCookie(url: HttpUrl, setCookie: String): Cookie? {
    val currentTimeMillis = System.currentTimeMillis()
    // The name=value pair ends at the first ';' or at the end of the string, and its '=' must come
    // before that. In "flag; Path=/" there is none, so the header is rejected.
    val cookiePairEnd = setCookie.delimiterOffset(';', 0, setCookie.length)
    val pairEqualsSign = setCookie.delimiterOffset('=', 0, cookiePairEnd)
    if (pairEqualsSign == cookiePairEnd) return null

    val cookieName = setCookie.trimSubstring(0, pairEqualsSign)
    // Name and value are trimmed. An empty name, or any control or non-ASCII character in either
    // part, rejects the whole cookie, while an empty value is allowed.
    if (cookieName.isEmpty() || cookieName.indexOfControlOrNonAscii() != -1) return null

    val cookieValue = setCookie.trimSubstring(pairEqualsSign + 1, cookiePairEnd)
    if (cookieValue.indexOfControlOrNonAscii() != -1) return null

    // expiresAt starts at the same ceiling that later caps Max-Age. A deltaSeconds of -1 means no
    // Max-Age was seen.
    var expiresAt = 253402300799999L
    var deltaSeconds = -1L
    var domain: String? = null
    var path: String? = null
    var secureOnly = false
    var httpOnly = false
    // hostOnly stays true unless a Domain attribute parses.
    var hostOnly = true
    var persistent = false

    var pos = cookiePairEnd + 1
    val limit = setCookie.length
    // Each pass reads one attribute up to the next ';'. An attribute without '=' gets an empty
    // value, so flags such as Secure still match by name. A later attribute with the same name
    // overwrites an earlier one that parsed.
    while (pos < limit) {
        val attributePairEnd = setCookie.delimiterOffset(';', pos, limit)
        val attributeEqualsSign = setCookie.delimiterOffset('=', pos, attributePairEnd)
        val attributeName = setCookie.trimSubstring(pos, attributeEqualsSign)
        val attributeValue = if (attributeEqualsSign < attributePairEnd) {
            setCookie.trimSubstring(attributeEqualsSign + 1, attributePairEnd)
        } else {
            ""
        }

        // An attribute whose value doesn't parse is ignored.
        when {
            attributeName.equals("expires", ignoreCase = true) -> {
                try {
                    // parseExpires reports a bad date with IllegalArgumentException from its
                    // require checks or the calendar, and that exception is caught here.
                    expiresAt = parseExpires(attributeValue.length, attributeValue)
                    persistent = true
                } catch (ignored: IllegalArgumentException) {
                }
            }
            attributeName.equals("max-age", ignoreCase = true) -> {
                try {
                    deltaSeconds = attributeValue.toLong()
                    // A zero or negative Max-Age becomes Long.MIN_VALUE, which later sets
                    // expiresAt to Long.MIN_VALUE. Max-Age=0 therefore gives an expiry in the
                    // past.
                    if (deltaSeconds <= 0L) deltaSeconds = Long.MIN_VALUE
                    persistent = true
                } catch (e: NumberFormatException) {
                    // A whole number too large for a long is clamped by its sign.
                    try {
                        // Non-numeric text such as "abc" or "1.5" rethrows the original exception
                        // and is ignored. "99999999999999999999" becomes Long.MAX_VALUE.
                        if (!Regex("-?\\d+").matches(attributeValue)) throw e
                        deltaSeconds = if (attributeValue.startsWith("-")) Long.MIN_VALUE else Long.MAX_VALUE
                        persistent = true
                    } catch (ignored: NumberFormatException) {
                    }
                }
            }
            attributeName.equals("domain", ignoreCase = true) -> {
                try {
                    // A trailing '.' rejects the Domain, a leading '.' is dropped, and a null from
                    // toCanonicalHost also rejects it. A rejected Domain leaves the cookie
                    // host-only.
                    require(!attributeValue.endsWith("."))
                    domain = attributeValue.removePrefix(".").toCanonicalHost() ?: throw IllegalArgumentException()
                    hostOnly = false
                } catch (ignored: IllegalArgumentException) {
                }
            }
            // Path is stored as given here; whether it starts with '/' is checked after the loop.
            attributeName.equals("path", ignoreCase = true) -> path = attributeValue
            attributeName.equals("secure", ignoreCase = true) -> secureOnly = true
            attributeName.equals("httponly", ignoreCase = true) -> httpOnly = true
        }

        pos = attributePairEnd + 1
    }

    // Max-Age wins over Expires.
    if (deltaSeconds == Long.MIN_VALUE) {
        // Long.MIN_VALUE from a non-positive or hugely negative Max-Age forces the expiry into the
        // past, replacing any Expires date.
        expiresAt = Long.MIN_VALUE
    } else if (deltaSeconds != -1L) {
        // Seconds up to Long.MAX_VALUE / 1000, which is 9223372036854775, convert to millis
        // without overflow, and larger values saturate. If adding them to now wraps below now or
        // passes the ceiling, expiresAt is capped. For example, Max-Age=3600 at time T gives T +
        // 3600000.
        val deltaMilliseconds = if (deltaSeconds <= 9223372036854775L) deltaSeconds * 1000 else Long.MAX_VALUE
        expiresAt = currentTimeMillis + deltaMilliseconds
        if (expiresAt < currentTimeMillis || expiresAt > 253402300799999L) {
            expiresAt = 253402300799999L
        }
    }

    // Without a Domain the cookie belongs to the request host. With one, the request host must
    // equal it or be a subdomain, or the cookie is dropped.
    val urlHost = url.host
    if (domain == null) {
        domain = urlHost
    } else if (!domainMatch(urlHost, domain)) {
        return null
    }

    // A cookie may not be set for a whole public suffix.
    if (urlHost.length != domain.length && PublicSuffixDatabase.get().getEffectiveTldPlusOne(domain) == null) {
        // This is reached when a Domain attribute names a parent of the request host that has no
        // registrable part above a public suffix, for example Domain=co.uk from a host under it.
        return null
    }

    // A missing Path, or one not starting with '/', falls back to the request path up to its last
    // '/'. "/a/b/c" gives "/a/b", while "/c" and "/" both give "/".
    if (path == null || !path.startsWith("/")) {
        val encodedPath = url.encodedPath
        val lastSlash = encodedPath.lastIndexOf('/')
        path = if (lastSlash != 0) encodedPath.substring(0, lastSlash) else "/"
    }

    // Cookie's constructor is private; the builder sets the same fields (expiresAt marks it persistent).
    return Cookie.Builder().name(cookieName).value(cookieValue).path(path)
        .apply { if (persistent) expiresAt(expiresAt) }
        .apply { if (hostOnly) hostOnlyDomain(domain) else domain(domain) }
        .apply { if (secureOnly) secure() }
        .apply { if (httpOnly) httpOnly() }
        .build()
}

// Cookie's date token patterns, which okhttp keeps private.
private val YEAR_PATTERN: Pattern = Pattern.compile("(\\d{2,4})[^\\d]*")
/**
 * parseExpires also uses this pattern's text as a lookup table. Each three-letter name sits four
 * characters after the one before, starting at index 5.
 */
private val MONTH_PATTERN: Pattern = Pattern.compile("(?i)(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec).*")
private val DAY_OF_MONTH_PATTERN: Pattern = Pattern.compile("(\\d{1,2})[^\\d]*")
/**
 * Each pattern must match a whole token, and non-digits may follow the numbers. "1st" therefore
 * reads as day 1, and "2024" as a year.
 */
private val TIME_PATTERN: Pattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[^\\d]*")

/** Parses a cookie date in the first [limit] chars of [s] to epoch millis in UTC. */
private fun parseExpires(limit: Int, s: String): Long {
    // Skips leading delimiters to the first token. Each loop pass then takes one token [pos, end)
    // and fills the first still-unset field whose pattern matches it.
    var pos = dateCharacterOffset(s, 0, limit, false)

    var year = -1
    var hour = -1
    var dayOfMonth = -1
    var month = -1
    var minute = -1
    var second = -1
    // One Matcher is reused for every token. region limits it to the current token, and usePattern
    // switches the pattern being tried.
    val matcher = TIME_PATTERN.matcher(s)

    while (pos < limit) {
        // The search starts at pos + 1 because the character at pos is already known to be a date
        // character.
        val end = dateCharacterOffset(s, pos + 1, limit, true)
        matcher.region(pos, end)

        when {
            // Order matters: "09" fits DAY_OF_MONTH before YEAR. In "Wed, 09 Jun 94 12:00:00 GMT",
            // 09 becomes the day and 94 the year. Tokens that match no unset field, such as "Wed"
            // or "GMT", are skipped.
            hour == -1 && matcher.usePattern(TIME_PATTERN).matches() -> {
                hour = matcher.group(1).toInt()
                minute = matcher.group(2).toInt()
                second = matcher.group(3).toInt()
            }
            dayOfMonth == -1 && matcher.usePattern(DAY_OF_MONTH_PATTERN).matches() -> {
                dayOfMonth = matcher.group(1).toInt()
            }
            month == -1 && matcher.usePattern(MONTH_PATTERN).matches() -> {
                val monthString = matcher.group(1).lowercase(Locale.US)
                // indexOf gives the name's offset in the pattern text, and dividing by 4 maps it
                // to 1..12. "jan" sits at 5, so 5/4 = 1; "dec" sits at 49, so 49/4 = 12.
                month = MONTH_PATTERN.pattern().indexOf(monthString) / 4
            }
            year == -1 && matcher.usePattern(YEAR_PATTERN).matches() -> {
                year = matcher.group(1).toInt()
            }
        }

        // end + 1 steps past the delimiter at end. When end equals limit the range is empty, pos
        // becomes limit and the loop stops.
        pos = dateCharacterOffset(s, end + 1, limit, false)
    }

    // Two-digit years: 70-99 are 1900s, 0-69 are 2000s.
    if (year in 70..99) year += 1900
    if (year in 0..69) year += 2000

    // A three- or four-digit year is kept as given, so 999 fails here while 2024 passes. Each
    // require throws IllegalArgumentException, which parseCookie catches.
    require(year >= 1601)
    require(month != -1)
    // The 1..31 range is only a coarse check. The non-lenient calendar below rejects dates such as
    // 31 February when timeInMillis is read.
    require(dayOfMonth in 1..31)
    require(hour in 0..23)
    require(minute in 0..59)
    require(second in 0..59)

    val calendar = GregorianCalendar(UTC)
    calendar.isLenient = false
    calendar.set(Calendar.YEAR, year)
    // Calendar months are 0-based, so the 1..12 month is shifted down by one: June, 6, becomes
    // Calendar.JUNE, 5.
    calendar.set(Calendar.MONTH, month - 1)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    calendar.set(Calendar.HOUR_OF_DAY, hour)
    calendar.set(Calendar.MINUTE, minute)
    calendar.set(Calendar.SECOND, second)
    // Milliseconds are zeroed because a new GregorianCalendar starts at the current time and would
    // otherwise keep its millis.
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}
