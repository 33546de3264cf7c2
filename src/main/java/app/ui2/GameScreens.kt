/*
 * Draws the game screens in Jetpack Compose from game and round objects passed in by the caller,
 * and ends with a helper that builds an asynchronous Android Handler. The screens hold no game
 * state of their own: they read fields such as done, score, found or picked and report every tap
 * through callbacks like onTap, onTurn, onPick or onAnswer. Nothing on screen changes until the
 * caller updates that state and the screen recomposes. The play screens share one layout: a header
 * row with a quit or done button, a title, a progress line and the score, then a weighted body
 * that turns into a summary once the game or round is over. showOptionButton, showMemoryCard,
 * showScoreFooter and showStreakScore are the smaller pieces those screens call.
 */
@file:JvmName("GameScreens")

package app.ui2

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.games.GameReadiness
import app.games.HuntGame
import app.games.MemoryGame
import app.games.MemoryTile
import app.games.PlacedLetter
import app.games.ScrambleRound
import app.games.TimedRound
import app.theme.AppColors
import app.ui.AnswerState
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.GameStarter
import app.ui.OptionButton
import java.lang.reflect.InvocationTargetException

/** The list of games to pick from. */
@Composable
fun showGameMenu(
    subtitle: String,
    games: List<GameReadiness>,
    onPlay: (GameReadiness) -> Unit,
    onExit: () -> Unit,
    modifier: Modifier,
) {
    // background comes before safeDrawingPadding, so the colour fills the whole screen behind the
    // system bars while the content stays inside the safe area. Every full screen below opens with
    // the same chain.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding(),
    ) {
        // The button keeps its natural width and the title column takes weight(1f), so a long
        // subtitle is confined to the space that is left instead of pushing the button aside.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OptionButton(
                label = "Done",
                onClick = onExit,
                style = ButtonStyle2.Quiet,
                size = ButtonSize.Small,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Play & Learn",
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // weight(1f) gives the list a bounded height under the header, which verticalScroll needs.
        // The header stays put and only the game cards scroll.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            for (status in games) {
                // Only playable entries react to taps, and only they get tonal elevation, so games
                // that cannot be played look flat. onPlay receives the whole readiness object, not
                // just its game.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = status.playable) { onPlay(status) },
                    shape = RoundedCornerShape(18.dp),
                    color = MaterialTheme.colorScheme.surface,
                    tonalElevation = if (status.playable) 2.dp else 0.dp,
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            text = status.game.title,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        Text(
                            text = status.game.description,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}

/** The word search: a square letter grid and the list of words hidden in it. */
@Composable
fun showWordHunt(
    game: HuntGame,
    secondsLeft: Double,
    onTap: (Int, Int) -> Unit,
    onExit: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OptionButton(
                label = "Quit",
                onClick = onExit,
                style = ButtonStyle2.Quiet,
                size = ButtonSize.Small,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Word Hunt",
                    style = MaterialTheme.typography.titleSmall,
                )
                // Shows found words against all hidden words, e.g. "3 of 8 found", and switches to
                // Finished once game.done is set.
                Text(
                    text = if (game.done) {
                        "Finished"
                    } else {
                        "${game.found.size} of ${game.grid.words.size} found"
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // The running score sits at the right end of the header in the accent colour, outside
            // the weighted title column.
            Text(
                text = game.score.toString(),
                modifier = Modifier.padding(end = 12.dp),
                color = AppColors.Accent,
                style = MaterialTheme.typography.titleMedium,
            )
        }

        // The clock bar runs over 90 seconds and turns red in its last fifth.
        val clock by animateFloatAsState(
            targetValue = (secondsLeft / GameStarter.HUNT_SECONDS).toFloat().coerceIn(0f, 1f),
            animationSpec = tween(200),
            label = "hunt-clock",
        )
        // Once the game is done the bar is drawn empty whatever the clock says; 45 s left gives
        // 0.5, and anything past 90 s stays at 1.
        LinearProgressIndicator(
            progress = { if (game.done) 0f else clock },
            modifier = Modifier.fillMaxWidth().height(4.dp),
            color = if (clock < 0.2f) AppColors.Wrong else AppColors.Accent,
            trackColor = MaterialTheme.colorScheme.surfaceVariant,
        )

        // While the hunt is running, the body shows the hint, the grid and the word list. Once
        // game.done is set, the whole body is replaced by showScoreFooter with the same counts.
        if (!game.done) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // start is compared with a row-major cell index below, so it holds the cell of a
                // pending first tap, or null when none is pending. Both the hint and the
                // highlighted cell follow from it.
                val start = game.start
                val hint = if (start == null) {
                    "Tap the first letter of a word."
                } else {
                    "Now tap its last letter."
                }
                // The polite live region makes screen readers announce the hint when it flips
                // between its two texts, without cutting off speech in progress.
                Text(
                    text = hint,
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )

                // Cells are read row-major with index = size * row + col, so in a 10-wide grid row
                // 2, column 3 is cell 23. Each row splits its width equally among its cells, and
                // aspectRatio(1f) keeps every cell square.
                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    for (row in 0 until game.grid.size) {
                        Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                            for (col in 0 until game.grid.size) {
                                // A cell can be both found and the selected start. Found is tested
                                // first in the colour choice, so it keeps the found tint in that
                                // case.
                                val found = (game.grid.size * row + col) in game.foundCells
                                val selected = start != null && start == game.grid.size * row + col
                                Surface(
                                    modifier = Modifier
                                        .weight(1f)
                                        .aspectRatio(1f)
                                        .clickable { onTap(row, col) },
                                    shape = RoundedCornerShape(6.dp),
                                    color = if (found) {
                                        AppColors.Matched.copy(alpha = 0.18f)
                                    } else if (selected) {
                                        AppColors.Accent.copy(alpha = 0.22f)
                                    } else {
                                        MaterialTheme.colorScheme.surface
                                    },
                                    tonalElevation = if (!found && !selected) 1.dp else 0.dp,
                                ) {
                                    Box(
                                        modifier = Modifier.fillMaxSize(),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        // letters is indexed with the same row-major formula as
                                        // found and selected, so the letter, its tint and its tap
                                        // all refer to one cell.
                                        Text(
                                            text = game.grid.letters[row * game.grid.size + col].toString(),
                                            fontWeight = if (found || selected) FontWeight.Bold else null,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // Word chips go three to a row, so 7 words give rows of 3, 3 and 1, and the short
                // last row is padded by the spacers below.
                for (triple in game.grid.words.chunked(3)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        for (word in triple) {
                            // A word counts as done once it is in game.found. Its chip then loses
                            // elevation, takes the matched tint and is struck through.
                            val done = word in game.found
                            Surface(
                                modifier = Modifier.weight(1f),
                                shape = RoundedCornerShape(10.dp),
                                color = if (done) {
                                    AppColors.Matched.copy(alpha = 0.14f)
                                } else {
                                    MaterialTheme.colorScheme.surface
                                },
                                tonalElevation = if (done) 0.dp else 1.dp,
                            ) {
                                // maxLines = 1 keeps a long word from making its chip, and so its
                                // row, taller than the others.
                                Text(
                                    text = word,
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                                    textDecoration = if (done) TextDecoration.LineThrough else null,
                                    maxLines = 1,
                                )
                            }
                        }
                        // Keeps the last row's chips the same width as the others.
                        repeat(3 - triple.size) {
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        } else {
            // The summary repeats the header count and adds the points, e.g. "5 of 8 found · 120
            // points", separated by a middle dot.
            showScoreFooter(
                score = game.score,
                summary = "${game.found.size} of ${game.grid.words.size} found \u00b7 ${game.score} points",
                onExit = onExit,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/** The memory game: pairs of cards, and a star rating once all are matched. */
@Composable
fun showMemoryMatch(
    game: MemoryGame,
    onTurn: (Int) -> Unit,
    onClose: () -> Unit,
    onExit: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OptionButton(
                label = "Done",
                onClick = onExit,
                style = ButtonStyle2.Quiet,
                size = ButtonSize.Small,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Memory Match",
                    style = MaterialTheme.typography.titleSmall,
                )
                // game.summary is shown here during play and again under the stars once the game
                // is complete.
                Text(
                    text = game.summary,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // When every pair is matched, the board is replaced by a centred star rating and a way
        // back. Otherwise the cards are drawn two to a row.
        if (game.isComplete) {
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Three stars for at most one and a half moves per pair, two for
                // at most two moves per pair and one more, else one.
                val stars = if (!game.isComplete) {
                    0
                } else {
                    // With 12 tiles there are 6 pairs: 3 stars for up to 9 moves (6 + 6/2), 2
                    // stars for up to 13 (6*2+1), and 1 star beyond that. The division is integer,
                    // so 5 pairs allow 7 moves for three stars.
                    val pairs = game.tiles.size / 2
                    when {
                        game.moves <= pairs + pairs / 2 -> 3
                        game.moves <= pairs * 2 + 1 -> 2
                        else -> 1
                    }
                }
                // The star symbol is repeated once per star earned, so the rating is shown as 1 to
                // 3 symbols.
                Text(
                    text = "\u2b50".repeat(stars),
                    style = MaterialTheme.typography.displaySmall,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = game.summary,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.height(24.dp))
                OptionButton(
                    label = "Back to the games",
                    onClick = onExit,
                )
            }
        } else {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Cards are laid out two to a row in list order. An odd count leaves a single card
                // in the last row.
                for (pair in game.tiles.chunked(2)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        for (tile in pair) {
                            // A card shows its face while its id is in game.faceUp, or for good
                            // once the tile with that id is matched.
                            val faceUp = tile.id in game.faceUp ||
                                game.tiles.first { it.id == tile.id }.matched
                            // When two cards are already face up, any tap goes to onClose instead
                            // of turning a card. So the caller is asked to resolve the open pair
                            // before a third card can be turned from this screen.
                            showMemoryCard(
                                tile = tile,
                                faceUp = faceUp,
                                onClick = {
                                    if (game.faceUp.size >= 2) onClose() else onTurn(tile.id)
                                },
                                modifier = Modifier.weight(1f),
                            )
                        }
                        // The spacer takes the empty half of a one-card last row, so that card
                        // keeps the same width as every other card.
                        if (pair.size == 1) {
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Draws one card 110 dp tall. Matched cards take a faint matched tint, face-up ones the plain
 * surface, and face-down ones a solid accent fill with a question mark in place of the text.
 * Matched wins over faceUp when the colour is chosen, and only a face-up, unmatched card is
 * raised. The card stays clickable in every state, so taps on matched or open cards still reach
 * onClick.
 */
@Composable
fun showMemoryCard(
    tile: MemoryTile,
    faceUp: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val colour = if (tile.matched) {
        AppColors.Matched.copy(alpha = 0.16f)
    } else if (faceUp) {
        MaterialTheme.colorScheme.surface
    } else {
        AppColors.Accent
    }
    Surface(
        modifier = modifier
            .height(110.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = colour,
        tonalElevation = if (faceUp && !tile.matched) 2.dp else 0.dp,
    ) {
        Box(
            modifier = Modifier.fillMaxSize().padding(8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (faceUp) tile.text else "?",
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** A multiple-choice answer: neutral until answered, then green or red. */
@Composable
fun showOptionButton(
    label: String,
    state: AnswerState,
    onClick: () -> Unit,
) {
    // RIGHT and WRONG get tinted fills. OPEN and QUIET both fall through to the plain surface and
    // differ only in elevation and in whether taps are accepted.
    val colour = when (state) {
        AnswerState.RIGHT -> AppColors.Matched.copy(alpha = 0.16f)
        AnswerState.WRONG -> AppColors.Wrong.copy(alpha = 0.14f)
        else -> MaterialTheme.colorScheme.surface
    }
    // Taps are accepted only in the OPEN state. After an answer, no option drawn by this button
    // can be picked again.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = state == AnswerState.OPEN, onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = colour,
        tonalElevation = if (state == AnswerState.OPEN) 1.dp else 0.dp,
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(14.dp),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/** The end-of-round summary and the way back. */
@Composable
fun showScoreFooter(
    score: Int,
    summary: String,
    onExit: () -> Unit,
    modifier: Modifier,
) {
    // The screens pass weight(1f) in, so this column fills the space under the header and centres
    // the large score, the summary and the back button in it.
    Column(
        modifier = modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = score.toString(),
            color = AppColors.Accent,
            style = MaterialTheme.typography.displaySmall,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = summary,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(24.dp))
        OptionButton(label = "Back to the games", onClick = onExit)
    }
}

/** The end of a timed quiz: the score, how many were right, and the best streak. */
@Composable
fun showStreakScore(
    round: TimedRound,
    onExit: () -> Unit,
    modifier: Modifier,
) {
    // Same centred layout as showScoreFooter, but it builds its summary from the round itself.
    Column(
        modifier = modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = round.score.toString(),
            color = AppColors.Accent,
            style = MaterialTheme.typography.displaySmall,
        )
        Spacer(Modifier.height(8.dp))
        // total counts every question in the round, whether or not it was answered.
        val total = round.questions.size
        val correctnessStreak = round.bestStreak
        // The streak part is added only for a best streak of 2 or more, e.g. "7 of 10 right · 70
        // points · best streak 4". A best streak of 0 or 1 adds nothing.
        val bestStreak = if (correctnessStreak >= 2) {
            " \u00b7 best streak $correctnessStreak"
        } else {
            ""
        }
        Text(
            text = "${round.correct} of $total right \u00b7 ${round.score} points$bestStreak",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(24.dp))
        OptionButton(label = "Back to the games", onClick = onExit)
    }
}

/**
 * The word scramble: the term's hint, the slots being filled, and the letters
 * to choose from.
 */
@Composable
fun showWordScramble(
    round: ScrambleRound,
    onPick: (PlacedLetter) -> Unit,
    onUndo: () -> Unit,
    onCheck: () -> Unit,
    onSkip: () -> Unit,
    onNext: () -> Unit,
    onExit: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OptionButton(
                label = "Quit",
                onClick = onExit,
                style = ButtonStyle2.Quiet,
                size = ButtonSize.Small,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Word Scramble",
                    style = MaterialTheme.typography.titleSmall,
                )
                // minOf caps the shown number at the term count, so an index that has moved past
                // the last term still reads e.g. "Word 5 of 5" and not "Word 6 of 5".
                Text(
                    text = if (round.done) {
                        "Finished"
                    } else {
                        "Word ${minOf(round.index + 1, round.terms.size)} of ${round.terms.size}"
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Text(
                text = round.score.toString(),
                modifier = Modifier.padding(end = 12.dp),
                color = AppColors.Accent,
                style = MaterialTheme.typography.titleMedium,
            )
        }

        // While the round is going, the body shows the hint, the slots, the letter tiles and the
        // buttons. Once round.done is set, all of it gives way to showScoreFooter.
        if (!round.done) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // A blank hint, including one made only of spaces, is replaced by a generic prompt
                // so the line is never empty.
                val hint = round.currentTerm.hint
                Text(
                    text = if (hint.isBlank()) "A key term from this chapter." else hint,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )

                // One slot per letter; all slots turn green or red once checked.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // A true or false result colours every slot the same way. Otherwise, slots
                    // below placedText's length hold a letter and get the plain surface, so with
                    // three letters placed slots 0 to 2 look filled and the rest use the dimmer
                    // variant.
                    val placed = round.placedText
                    val result = round.correct
                    // The row gets one slot per entry in round.letters. placed.getOrNull gives
                    // slots past the placed text an empty label instead of failing.
                    for (slot in 0 until round.letters.size) {
                        Surface(
                            modifier = Modifier.weight(1f).height(46.dp),
                            shape = RoundedCornerShape(10.dp),
                            color = when {
                                result == true -> AppColors.Matched.copy(alpha = 0.16f)
                                result == false -> AppColors.Wrong.copy(alpha = 0.14f)
                                slot < placed.length -> MaterialTheme.colorScheme.surface
                                else -> MaterialTheme.colorScheme.surfaceVariant
                            },
                            tonalElevation = if (slot < placed.length) 2.dp else 0.dp,
                        ) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = placed.getOrNull(slot)?.toString() ?: "",
                                    style = MaterialTheme.typography.titleMedium,
                                )
                            }
                        }
                    }
                }

                // Letter tiles go six to a row. 8 letters give rows of 6 and 2, and the short row
                // gets four spacers so its tiles keep the full-row width.
                for (chunk in round.letters.chunked(6)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        for (tile in chunk) {
                            // Letters already placed, and every letter once the answer is known,
                            // ignore taps.
                            // A tile is used once its id sits in one of the answer slots.
                            val used = tile.id in round.placed
                            val enabled = !used && !round.hasAnswer
                            Surface(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(52.dp)
                                    .clickable(enabled = enabled) { onPick(tile) },
                                shape = RoundedCornerShape(12.dp),
                                color = if (used) {
                                    MaterialTheme.colorScheme.surfaceVariant
                                } else {
                                    MaterialTheme.colorScheme.surface
                                },
                                tonalElevation = if (used) 0.dp else 2.dp,
                            ) {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        text = tile.letter.toString(),
                                        style = MaterialTheme.typography.titleMedium,
                                    )
                                }
                            }
                        }
                        repeat(6 - chunk.size) {
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }

                // Once an answer exists, the line either confirms it, e.g. "Right — " plus the
                // word, or reveals the word after "It was ". The polite live region makes screen
                // readers read it out.
                if (round.hasAnswer) {
                    val lead = if (round.correct == true) "Right \u2014 " else "It was "
                    Text(
                        text = lead + round.currentTerm.word + ".",
                        modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                        color = if (round.correct == true) {
                            AppColors.Matched
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            // This button row sits outside the scrolling column, so it stays visible at the bottom
            // however long the body is.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (round.hasAnswer) {
                    OptionButton(
                        label = if (minOf(round.index + 1, round.terms.size) >= round.terms.size) {
                            "Finish"
                        } else {
                            "Next word"
                        },
                        onClick = onNext,
                        modifier = Modifier.weight(1f),
                    )
                } else {
                    // Undo is enabled only when at least one letter has been placed.
                    OptionButton(
                        label = "Undo",
                        onClick = onUndo,
                        style = ButtonStyle2.Quiet,
                        size = ButtonSize.Small,
                        enabled = round.placedText.isNotEmpty(),
                    )
                    OptionButton(
                        label = "Skip",
                        onClick = onSkip,
                        style = ButtonStyle2.Quiet,
                        size = ButtonSize.Small,
                    )
                    // Check takes the remaining width and is enabled only when round.allPlaced is
                    // true. Skip is always available before an answer.
                    OptionButton(
                        label = "Check",
                        onClick = onCheck,
                        modifier = Modifier.weight(1f),
                        enabled = round.allPlaced,
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
        } else {
            // The footer counts round.solved against all terms, e.g. "3 of 5 right · 40 points".
            showScoreFooter(
                score = round.score,
                summary = "${round.solved} of ${round.terms.size} right \u00b7 ${round.score} points",
                onExit = onExit,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/** The timed multiple-choice quiz. */
@Composable
fun showTimedQuiz(
    round: TimedRound,
    secondsLeft: Double,
    onAnswer: (Int) -> Unit,
    onNext: () -> Unit,
    onExit: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding(),
    ) {
        // round.game supplies both the header title and the divisor that scales the clock bar
        // below.
        val settings = round.game
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OptionButton(
                label = "Quit",
                onClick = onExit,
                style = ButtonStyle2.Quiet,
                size = ButtonSize.Small,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = settings.title,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = if (round.done) {
                        "Finished"
                    } else {
                        "Question ${minOf(round.index + 1, round.questions.size)} of ${round.questions.size}"
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // The score and streak are stacked and right-aligned, outside the weighted title
            // column.
            Column(
                modifier = Modifier.padding(end = 12.dp),
                horizontalAlignment = Alignment.End,
            ) {
                Text(
                    text = round.score.toString(),
                    color = AppColors.Accent,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The streak badge appears only from a streak of 2, so a single right answer shows
                // no badge.
                if (round.streak >= 2) {
                    Text(
                        text = "\ud83d\udd25 ${round.streak}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }

        // The clock bar turns red in the last quarter of the question's time.
        val clock by animateFloatAsState(
            targetValue = (secondsLeft / settings.maxScore).toFloat().coerceIn(0f, 1f),
            animationSpec = tween(120),
            label = "round-clock",
        )
        // progress is passed as a lambda, so the animated value is read by the indicator itself
        // rather than by this composable. The bar is drawn empty once the round is done.
        LinearProgressIndicator(
            progress = { if (round.done) 0f else clock },
            modifier = Modifier.fillMaxWidth().height(4.dp),
            color = if (clock < 0.25f) AppColors.Wrong else AppColors.Accent,
            trackColor = MaterialTheme.colorScheme.surfaceVariant,
        )

        // When the round is done, the body becomes showStreakScore, which adds the best streak to
        // the usual summary.
        if (round.done) {
            showStreakScore(round, onExit, Modifier.weight(1f))
        } else {
            // getOrNull covers an index past the end of the list. In that case the body shows a
            // plain message instead of a question, and no Next button.
            val question = round.questions.getOrNull(round.index)
            if (question != null) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Text(
                        text = question.prompt,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.height(2.dp))
                    // picked is read once into a local so the null checks below can narrow it.
                    val picked = round.picked
                    // Before a pick, every option is OPEN. After one, the correct option is RIGHT,
                    // a different picked option is WRONG and the rest are QUIET. A timeout pick of
                    // -1 matches no index, so only the right answer is marked.
                    question.options.forEachIndexed { index, option ->
                        val state = if (!round.hasPicked) {
                            AnswerState.OPEN
                        } else if (index == question.correctIdx) {
                            AnswerState.RIGHT
                        } else if (picked != null && index == picked) {
                            AnswerState.WRONG
                        } else {
                            AnswerState.QUIET
                        }
                        // Every option passes its own index to onAnswer, but only OPEN options
                        // accept taps, so a question can be answered only once here.
                        showOptionButton(option, state, onClick = { onAnswer(index) })
                    }
                    if (round.hasPicked) {
                        Spacer(Modifier.height(4.dp))
                        // A pick of -1 means the clock ran out before an answer.
                        val timedOut = picked != null && picked == -1
                        val explanation = question.note
                        // The timeout case is checked first. A timeout with a blank note gives
                        // "Time! ", which trim turns into "Time!". A right pick with note N gives
                        // "Right. N". A wrong pick shows the note alone, or "Not this time." when
                        // the note is blank.
                        val feedback = if (timedOut) {
                            "Time! " + explanation.ifBlank { "" }
                        } else if (picked != null &&
                            picked == round.questions.getOrNull(round.index)?.correctIdx
                        ) {
                            "Right. " + explanation.ifBlank { "" }
                        } else {
                            explanation.ifBlank { "Not this time." }
                        }
                        Text(
                            text = feedback.trim(),
                            modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                // Next stays disabled until round.hasPicked, so the player cannot move on without
                // answering or timing out. It reads Finish on the last question, by the same minOf
                // test as the scramble.
                OptionButton(
                    label = if (minOf(round.index + 1, round.questions.size) >= round.questions.size) {
                        "Finish"
                    } else {
                        "Next"
                    },
                    onClick = onNext,
                    modifier = Modifier.padding(horizontal = 20.dp),
                    enabled = round.hasPicked,
                    fillWidth = true,
                )
                Spacer(Modifier.height(12.dp))
            } else {
                // The message fills the weighted space so the header and clock bar keep their
                // usual positions.
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "Nothing left to ask.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

/**
 * An asynchronous [Handler] for [looper]. Before API 28 the hidden
 * Handler(Looper, Callback, boolean) constructor is reached by reflection.
 */
fun createAsyncHandler(looper: Looper): Handler {
    // From API 28 the public Handler.createAsync is used. Its messages are asynchronous and so are
    // not held back by synchronization barriers on the looper.
    if (Build.VERSION.SDK_INT >= 28) {
        return Handler.createAsync(looper)
    }
    try {
        // Boolean::class.javaPrimitiveType resolves to the primitive boolean type, which the
        // constructor lookup needs to match. The call passes a null callback and true for the
        // async flag.
        return Handler::class.java
            .getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType,
            )
            .newInstance(looper, null, true)
    } catch (e: IllegalAccessException) {
        // If the constructor cannot be found, reached or instantiated, the failure is logged and a
        // plain Handler(looper) is returned, which posts ordinary synchronous messages.
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: InstantiationException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: NoSuchMethodException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: InvocationTargetException) {
        // The constructor itself threw. RuntimeException and Error causes are rethrown unchanged
        // so callers see the original failure, and any other cause is wrapped in a
        // RuntimeException.
        val cause = e.cause
        if (cause is RuntimeException) {
            throw cause
        }
        if (cause is Error) {
            throw cause
        }
        throw RuntimeException(cause)
    }
}
