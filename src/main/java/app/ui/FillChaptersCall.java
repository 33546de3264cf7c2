/*
 * Runs as a coroutine body that posts a backfill request as JSON through the view model's API
 * client and turns the reply into one outcome object. A transport exception or a body that is not
 * JSON gives NetworkError. A reply with ok true is mapped by its status string, and any other
 * reply is mapped from its error and message fields to RefusedIssue or NetworkError. Calling
 * invoke creates a fresh instance and runs invokeSuspend once with Unit.
 */
package app.ui;

import app.importer.BackfillRequest;
import app.importer.Enqueued;
import app.importer.NetworkError;
import app.importer.NoCards;
import app.importer.NoCredits;
import app.importer.NothingToDo;
import app.importer.Queued;
import app.importer.RecentlyAttempted;
import app.importer.RefusedIssue;
import http.HttpResponse;
import api.ApiClient;
import app.ui2.ErrorMessages;
import app.util.JsonUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import net.vellenor.JsonHttpClient;
import org.json.JSONObject;

public final class FillChaptersCall extends SuspendLambda implements Function2<Object, Object, Object> {
  public final StudyViewModel viewModel;
  public final BackfillRequest request;

  public FillChaptersCall(StudyViewModel viewModel, BackfillRequest request, Continuation completion) {
    super(2, completion);
    this.viewModel = viewModel;
    this.request = request;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new FillChaptersCall(viewModel, request, completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // If the resumed result carries a failure, this rethrows it before any network work starts.
    kotlin.ResultKt.throwOnFailure(result);
    ApiClient api = viewModel.container.api;
    NetworkError networkError = NetworkError.INSTANCE;
    BackfillRequest request = this.request;
    HttpResponse response;
    try {
      // Any exception inside this try, including a failed cast of api.http to JsonHttpClient,
      // returns NetworkError instead of propagating.
      response = ((JsonHttpClient) api.http).postJson("https://app.example/api/chapters/fill", request.toJson());
    } catch (Exception e) {
      return networkError;
    }
    String body = response.body;
    JSONObject json;
    try {
      json = new JSONObject(body);
    } catch (Exception e) {
      return networkError;
    }
    if (json.optBoolean("ok", false)) {
      // A job_id that is missing, zero or negative becomes null. For example, 42 stays 42, but 0
      // gives null for Queued or Enqueued.
      long rawJobId = json.optLong("job_id", 0L);
      Long jobId = rawJobId;
      if (rawJobId <= 0L) {
        jobId = null;
      }
      String status = json.optString("status", "");
      NothingToDo nothingToDo = NothingToDo.INSTANCE;
      // "nothing_to_do" and unknown statuses both end as NothingToDo
      switch (status) {
        case "no_credits":
          return NoCredits.INSTANCE;
        case "no_cards":
          return NoCards.INSTANCE;
        case "already_queued":
          return new Queued(jobId);
        case "recently_attempted":
          return RecentlyAttempted.INSTANCE;
        case "enqueued":
          return new Enqueued(jobId);
        default:
          break;
      }
      return nothingToDo;
    }
    // An absent or empty error field is replaced by "server_error", so RefusedIssue always gets a
    // non-empty code.
    String error = json.optString("error", "");
    if (error.length() == 0) {
      error = "server_error";
    }
    String message = JsonUtil.optString(json, "message", "", "optString(...)");
    // A non-5xx status, or any non-empty message, gives RefusedIssue. For example, 403 with no
    // message gives RefusedIssue(error, errorMessageFor(error)), and 503 with "Try later" gives
    // RefusedIssue(error, "Try later"). Only a 5xx with an empty message falls through to
    // NetworkError.
    if (response.code < 500 || message.length() != 0) {
      String text = message.length() == 0 ? ErrorMessages.errorMessageFor(error) : message;
      return new RefusedIssue(error, text);
    }
    return networkError;
  }

  @Override
  public final Object invoke(Object scopeArg, Object completionArg) {
    CoroutineScope scope = (CoroutineScope) scopeArg;
    // invokeSuspend contains no suspension point, so this single call finishes the work and
    // returns the outcome directly.
    return ((FillChaptersCall) create(scope, (Continuation) completionArg)).invokeSuspend(Unit.INSTANCE);
  }
}
