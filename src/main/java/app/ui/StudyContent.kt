/*
 * Draws one of two layouts from a single class. Each secondary constructor fixes kind: 0 for a
 * roster row (student, labels, action model) or 1 for a flashcard face (question, answer, prompt),
 * and leaves the other group null. invoke switches on kind and force-unwraps only the fields its
 * branch's constructor sets, so the private primary constructor must keep kind and fields matched.
 * The studying flag marks the current student in a row and selects the answer side on a card.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.quiz.parse.Student
import app.ui.components.Avatar
import app.ui.components.CardImage
import app.ui.ButtonStyle2 as ButtonStyle
import app.ui.RosterCallbacks as ViewModelLike
import app.ui.theme.Accent

/**
 * Content for either a roster row with its actions,
 * or one face of a flashcard.
 */
internal class StudyContent private constructor(
	private val kind: Int,
	private val studying: Boolean,
	private val item: Student?,
	private val labels: List<String>?,
	private val model: ViewModelLike?,
	private val question: String?,
	private val answer: String?,
	private val prompt: String?,
) {
	/** A roster row for one student, with class labels and actions. */
	constructor(
		item: Student,
		studying: Boolean,
		labels: List<String>,
		model: ViewModelLike,
	) : this(0, studying, item, labels, model, null, null, null)

	/** One face of a flashcard; [studying] selects the answer side. */
	constructor(
		studying: Boolean,
		question: String,
		answer: String,
		prompt: String,
	) : this(1, studying, null, null, null, question, answer, prompt)

	/** Draw the content for the active kind. */
	@Composable
	operator fun invoke() {
		// 0 draws the roster row. Any other kind draws the flashcard face.
		when (kind) {
			0 -> {
				// Asserted non-null because the roster constructor always supplies item and model.
				// A mismatched kind would throw here.
				val student = item!!
				val actions = model!!
				Column(
					modifier = Modifier.padding(14.dp),
					verticalArrangement = Arrangement.spacedBy(10.dp)
				) {
					Row(verticalAlignment = Alignment.CenterVertically) {
						Avatar(student.name, studying)
						Spacer(Modifier.width(12.dp))
						Column(Modifier.weight(1f)) {
							Text(
								student.name,
								color = MaterialTheme.colorScheme.onBackground,
								fontWeight = FontWeight.SemiBold,
								style = MaterialTheme.typography.titleSmall
							)
							// An empty label list shows a fallback line. Otherwise the labels are
							// joined with a middle dot, so ["Math", "Art"] shows as "Math · Art".
							Text(
								if (labels!!.isEmpty()) "No class yet \u2014 they see everything"
								else labels.joinToString(" \u00b7 "),
								color = MaterialTheme.colorScheme.onSurfaceVariant,
								style = MaterialTheme.typography.labelSmall
							)
						}
						// The Studying marker appears only for the current student. The same flag
						// hides Switch to below, so a row never shows both.
						if (studying) {
							Text(
								"Studying",
								color = Accent,
								style = MaterialTheme.typography.labelSmall
							)
						}
					}
					Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
						if (!studying) {
							// remember, keyed on actions and student, keeps the same lambda across
							// recompositions until either key changes.
							OptionButton(
								label = "Switch to",
								onClick = remember(actions, student) { { actions.switchTo(student) } },
								style = ButtonStyle.Tonal,
								size = ButtonSize.Small
							)
						}
						OptionButton(
							label = "Edit",
							onClick = remember(actions, student) { { actions.edit(student) } },
							style = ButtonStyle.Quiet,
							size = ButtonSize.Small
						)
						// The weighted spacer takes the leftover width, which pushes Delete to the
						// row's right end.
						Spacer(Modifier.weight(1f))
						OptionButton(
							label = "Delete",
							onClick = remember(actions, student) { { actions.askDelete(student) } },
							style = ButtonStyle.Danger,
							size = ButtonSize.Small
						)
					}
				}
			}
			else -> Column(
				modifier = Modifier.fillMaxSize().padding(24.dp)
					.verticalScroll(rememberScrollState()),
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// On the answer side, text is white at varying alpha. The question side uses
				// Accent and theme colours.
				Text(
					if (studying) "ANSWER" else "QUESTION",
					color = if (studying) Color.White.copy(alpha = 0.75f) else Accent,
					style = MaterialTheme.typography.labelSmall
				)
				Spacer(Modifier.height(16.dp))
				// The front face also shows the card's picture.
				if (!studying) {
					// The image is looked up from question, while the visible text below comes
					// from prompt. The answer side shows no image.
					CardImage(question!!, 190, Modifier.padding(bottom = 16.dp), 0f)
				}
				// Both sides force-unwrap their text. The card constructor always sets answer and
				// prompt.
				Text(
					if (studying) answer!! else prompt!!,
					color = if (studying) Color.White else MaterialTheme.colorScheme.onSurface,
					fontWeight = FontWeight.Medium,
					textAlign = TextAlign.Center,
					style = MaterialTheme.typography.headlineSmall
				)
				Spacer(Modifier.height(20.dp))
				// Only the hint is drawn here. This class handles no taps itself.
				Text(
					if (studying) "Tap to see the question" else "Tap to see the answer",
					color = if (studying) Color.White.copy(alpha = 0.7f)
					else MaterialTheme.colorScheme.onSurfaceVariant,
					style = MaterialTheme.typography.labelSmall
				)
			}
		}
	}
}
