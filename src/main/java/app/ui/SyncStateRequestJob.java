/*
 * Coroutine body that fetches the server's sync state and turns the reply into one of three
 * outcomes. These are Loaded with an editor over the state and its version, Idle, or Unavailable
 * with a short reason. Each failure step returns at once. Later steps can therefore assume a reply
 * exists, has a 2xx status and parses as a JSON object.
 */
package app.ui;

import app.actions.Idle;
import app.actions.Loaded;
import app.actions.StudyJsonEditor;
import app.actions.Unavailable;
import app.feedback.FeedbackClient;
import http.HttpResponse;
import app.util.StringFormat;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;

public final class SyncStateRequestJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StudyViewModel owner;

    public SyncStateRequestJob(StudyViewModel studyModel, Continuation continuation) {
        super(2, continuation);
        this.owner = studyModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SyncStateRequestJob(owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SyncStateRequestJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        HttpResponse response;
        JSONObject json;
        FeedbackClient feedback = owner.container.feedbackClient;
        try {
            // Any exception from the request, such as no network, becomes the offline reason.
            response = feedback.httpClient.get("https://backend.example/api/sync/state");
        } catch (Exception unused) {
            return new Unavailable("offline");
        }
        int status = response.statusCode;
        // 401 and 403 leave the sync idle instead of reporting an error.
        if (status == 401 || status == 403) {
            return Idle.INSTANCE;
        }
        // Any status outside 200 to 299 lands here, for example 500 or 302. The reason is built
        // from "http_" and the code.
        if (!(200 <= status && status < 300)) {
            return new Unavailable(StringFormat.concat("http_", status));
        }
        try {
            // A body that is not a JSON object, for example an empty one, is reported as a bad
            // response.
            json = new JSONObject(response.body);
        } catch (Exception unused) {
            return new Unavailable("bad_response");
        }
        // A missing ok field counts as false.
        if (!json.optBoolean("ok", false)) {
            return new Unavailable("not_ok");
        }
        JSONObject state = json.optJSONObject("state");
        // A missing version defaults to 0.
        long version = json.optLong("version", 0L);
        // A missing or non-object state becomes an empty object, so the editor always gets a JSON
        // object.
        JSONObject stateJson = state == null ? new JSONObject() : state;
        return new Loaded(new StudyJsonEditor(stateJson, version));
    }

}
