/*
 * Loads the account config, credits and plan options one after another on the IO dispatcher,
 * merges them into the view model's UI state and then recomputes the feedback nudge. Any result
 * that comes back null keeps the value already in the state.
 */
package app.ui

import billing.AccountConfig
import billing.Deck
import billing.PlanOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StudyViewModel.loadSheet() {
  val account = withContext(Dispatchers.IO) { runJob<AccountConfig?>(SubscriptionConfigLoader(this@loadSheet, null)) }
  val credits = withContext(Dispatchers.IO) { runJob<Deck?>(QuotaFetchJob(this@loadSheet, null)) }
  val sheets = withContext(Dispatchers.IO) { runJob<List<PlanOption>?>(SuspendRefresh(this@loadSheet, null)) }
  val now = System.currentTimeMillis()
  val loaded =
    uiState.value.copy(
      plan =
        if (account != null) CreditsAndPlanText.describePlan(account, now)
        else uiState.value.plan ?: CreditsAndPlanText.describePlan(null, now),
      credits = credits ?: uiState.value.credits,
      planOptions = sheets ?: uiState.value.planOptions,
    )
  // Uses the merged state, so the decision sees the freshly loaded credits.
  val shouldAsk = StudyViewModel.shouldAskFeedback(loaded.state, loaded.credits, now)
  uiState.value = loaded.copy(feedbackNudge = shouldAsk)
}
