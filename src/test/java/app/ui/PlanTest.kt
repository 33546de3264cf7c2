package app.ui

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import billing.AccountConfig
import billing.PlanStatus
import billing.Subscription
import online.syvivik.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost

/** Settings' plan card, AI credits and price list, from the app's start, and the plan line's rules. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h1000dp")
class PlanTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private fun await(text: String) = StudyApp.await(rule, text)

    // "Your plan" marks exactly one price card: the one called [label].
    private fun marked(label: String) {
        rule.waitUntil(10_000) {
            rule.onAllNodes(hasText("Your plan") and hasAnySibling(hasText(label)), useUnmergedTree = true).fetchSemanticsNodes().size == 1
        }
        rule.onAllNodes(hasText("Your plan"), useUnmergedTree = true).assertCountEquals(1)
    }

    private fun refresh() = rule.onNodeWithText("Refresh account").performScrollTo().performClick()

    @Test fun settingsShowThePlanTheServerGivesTheAccount() {
        StudyApp.signIn(host.server, StudyApp.document(listOf("cards")))
        ActivityScenario.launch(MainActivity::class.java).use {
            await("Your classes")
            rule.onNodeWithText("⚙").performClick()
            // A new account is on the Teacher Lite trial with its welcome credits.
            await("400 of 400 AI credits left this month")
            await("+ 50 top-up credits")
            await("$7.99 a month · $79 a year")
            marked("Teacher Lite")
            // The trial over, the account falls back to the free plan.
            host.server.advanceClock(15L * 24 * 3600 * 1000)
            refresh()
            await("Your plan has ended. Studying, playing and reading still work.")
            marked("Student")
            host.server.setPlan(StudyApp.EMAIL, "parent")
            host.server.setCredits(StudyApp.EMAIL, 300, 120, 7)
            refresh()
            await("180 of 300 AI credits left this month")
            await("+ 7 top-up credits")
            marked("Parent")
        }
    }

    @Test fun thePlanLineReadsTheSubscription() {
        val now = 1_000_000_000_000L
        val day = 86_400_000L
        fun plan(sub: Subscription?, org: String? = null, tier: String? = "parent") =
            CreditsAndPlanText.describePlan(AccountConfig(tier, org, sub, false, 300), now)
        assertEquals(PlanStatus.ERROR, CreditsAndPlanText.describePlan(null, now).health)
        // Part of a day left counts as a whole one.
        assertEquals("Renews in 3 days.", plan(Subscription("active", now + 2 * day + 1, "parent", null)).detail)
        assertEquals("Renews in 1 day.", plan(Subscription("active", now + 1, "parent", null)).detail)
        assertEquals("Changes to Parent Plus when this period ends.", plan(Subscription("active", now + day, "parent", "parent_plus")).detail)
        // An organisation's plan names it; an ended one says so first, by status or by date.
        assertEquals("Through Oak School.", plan(Subscription("active", now + day, "parent", null), "Oak School").detail)
        assertEquals(PlanStatus.ENDED, plan(Subscription("past_due", now + day, "parent", null), "Oak School").health)
        assertEquals(PlanStatus.ENDED, plan(Subscription("active", now, "parent", null)).health)
        assertEquals("300 AI credits a month.", plan(null).detail)
        assertEquals("Parent", plan(Subscription("active", now + day, null, null)).name)
    }
}
