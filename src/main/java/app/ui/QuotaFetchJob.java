/*
 * Coroutine body that fetches the AI usage quota and turns it into a Deck of allotted, used,
 * remaining and add-on counts. It returns null when the request gives no JSON or the reply has no
 * quota object. Otherwise every count is clamped to zero or more.
 */
package app.ui;

import billing.BillingUtil;
import billing.Deck;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;

public final class QuotaFetchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StudyViewModel owner;

    public QuotaFetchJob(StudyViewModel studyModel, Continuation continuation) {
        super(2, continuation);
        this.owner = studyModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new QuotaFetchJob(owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((QuotaFetchJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // A null reply skips parsing, and the job returns null.
        JSONObject json = owner.container.api.get("/api/ai/quota");
        if (json != null) {
            Object tierLabels = BillingUtil.TIER_LABELS;
            JSONObject quota = json.optJSONObject("quota");
            // A reply without a quota object also yields null.
            if (quota == null) return null;
            // Negative counts are clamped to zero.
            int allotted = quota.optInt("monthly_allotted", 0);
            allotted = allotted >= 0 ? allotted : 0;
            // Missing keys read as 0, for used as for allotted.
            int used = quota.optInt("monthly_used", 0);
            used = used >= 0 ? used : 0;

            // Without an explicit remainder, it is derived from allotted minus used.
            int remaining = quota.has("monthly_remaining")
                    ? quota.optInt("monthly_remaining", 0)
                    : allotted - used;
            // A remainder sent by the server is clamped too. For example, allotted 100 and used 30
            // with no remaining key give 70, while used 130 gives -30, which clamps to 0.
            remaining = remaining >= 0 ? remaining : 0;
            int addon = quota.optInt("addon_balance", 0);
            if (addon < 0) {
                addon = 0;
            }
            // Argument order is allotted, used, remaining, addon.
            return new Deck(allotted, used, remaining, addon);
        }
        return null;
    }

}
