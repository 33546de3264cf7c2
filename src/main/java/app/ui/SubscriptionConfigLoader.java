/*
 * Coroutine body that fetches the account configuration from the /api/me/config endpoint and turns
 * its JSON into an AccountConfig. create builds a fresh instance for each run, bound to the same
 * StudyViewModel. invoke starts that instance with Unit, and invokeSuspend does the work in one
 * pass. A missing response or missing config object yields null. Missing fields inside config fall
 * back to null, false or 0.
 */
package app.ui;

import billing.AccountConfig;
import billing.BillingUtil;
import billing.Subscription;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.json.JSONObject;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;
import util.StringFormat;

public final class SubscriptionConfigLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StudyViewModel owner;

    public SubscriptionConfigLoader(StudyViewModel owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SubscriptionConfigLoader(this.owner, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a CoroutineScope, or the cast throws ClassCastException.
        return ((SubscriptionConfigLoader) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure if the coroutine was resumed with one, before any request is made.
        kotlin.ResultKt.throwOnFailure(result);
        // A null response skips all parsing and reaches the final return null.
        JSONObject it = this.owner.container.api.get("/api/me/config");
        String str = null;
        if (it != null) {
            Object billingUtil = BillingUtil.INSTANCE;
            JSONObject config = it.optJSONObject("config");
            if (config != null) {
                JSONObject subObj = config.optJSONObject("subscription");
                Subscription sub;
                if (subObj != null) {
                    String status = StringFormat.requireOptString(subObj, "status", "", "optString(...)");
                    // An empty status means no subscription: sub becomes null even when tier or
                    // expires_at are present.
                    if (status.length() == 0) {
                        sub = null;
                    } else {
                        // expires_at defaults to the empty string when absent; parseTimestamp
                        // turns it into a nullable Long.
                        Long parseTimestamp = BillingUtil.parseTimestamp(subObj.optString("expires_at", ""));
                        String tier = StringFormat.requireOptString(subObj, "tier", "", "optString(...)");
                        if (tier.length() == 0) {
                            tier = null;
                        }
                        String pending = StringFormat.requireOptString(subObj, "pending_tier", "", "optString(...)");
                        if (pending.length() == 0) {
                            pending = null;
                        }
                        // The pending tier is null when empty or when the server sent the literal
                        // text "null"; e.g. "null" gives null, while "basic" keeps "basic".
                        String pendingTier = pending == null || pending.equals("null") ? null : pending;
                        sub = new Subscription(status, parseTimestamp, tier, pendingTier);
                    }
                } else {
                    sub = null;
                }
                String optString = StringFormat.requireOptString(config, "tier", "", "optString(...)");
                // Top-level account tier, separate from the subscription's own tier; empty maps to
                // null.
                String accountTier = optString.length() == 0 ? null : optString;
                JSONObject org2 = config.optJSONObject("org");
                if (org2 != null) {
                    String name = org2.optString("name", "");
                    if (name != null) {
                        // The org name is trimmed, so "  " yields no name; str stays null when org
                        // or name is missing or blank.
                        String trimmed = StringsKt.trim((CharSequence) name).toString();
                        if (trimmed != null && trimmed.length() != 0) {
                            str = trimmed;
                        }
                    }
                }
                boolean optBoolean = config.optBoolean("trial_eligible", false);
                JSONObject ai = config.optJSONObject("ai");
                // Credits default to 0 both when ai is missing and when it lacks
                // credits_per_month.
                int creditsPerMonth = ai != null ? ai.optInt("credits_per_month", 0) : 0;
                return new AccountConfig(accountTier, str, sub, optBoolean, creditsPerMonth);
            }
        }
        return null;
    }
}
