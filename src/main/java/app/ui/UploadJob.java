/*
 * Uploads an ImportRequest as a multipart request through the view model's ApiClient and sorts the
 * reply into one of four results. An upload that throws gives UnavailableResult with the exception
 * message, and a 2xx reply whose JSON has ok true gives StartedResult with the parsed job. A
 * duplicate_upload error gives AlreadyRunningResult, and other readable errors become
 * RefusedResult. The exception is a 5xx reply with no message, which, like an unreadable body,
 * gives UnavailableResult. All of this runs in a single invokeSuspend pass with no suspension
 * point.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import api.ApiClient;
import app.importer.AlreadyRunningResult;
import app.importer.ImportRequest;
import app.importer.RefusedResult;
import app.importer.StartedResult;
import app.importer.UnavailableResult;
import http.HttpResponse;
import app.ui2.ErrorMessages;
import app.ui2.LessonJsonParser;
import org.json.JSONObject;

public final class UploadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StudyViewModel repository;
    public final ImportRequest request;

    public UploadJob(StudyViewModel repository, ImportRequest request, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UploadJob(this.repository, this.request, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ApiClient apiClient = repository.container.api;
        String str = "";
        final ImportRequest importRequest = this.request;

        HttpResponse httpResponse;
        try {
            // Any exception, including a network failure, is caught here, and a null exception
            // message becomes the empty string.
            httpResponse = apiClient.http.uploadMultipart(importRequest.toPayload());
        } catch (Exception e) {
            String exceptionMessage = e.getMessage();
            return new UnavailableResult(exceptionMessage != null ? exceptionMessage : str);
        }

        final String body = httpResponse.body;
        JSONObject json;
        try {
            // A body that is not a JSON object, such as an HTML error page, leaves json null
            // instead of failing the job.
            json = new JSONObject(body);
        } catch (Exception e2) {
            json = null;
        }
        int code = httpResponse.code;
        // Success needs both a 2xx code and "ok": true; a 200 reply with "ok": false or no ok key
        // goes on to error handling.
        boolean success = 200 <= code && code < 300;
        if (success && json != null && json.optBoolean("ok", false)) {
            JSONObject jobJson = json.optJSONObject("job");
            // A reply with no "job" object still counts as started, with a null lesson.
            return new StartedResult(jobJson != null ? LessonJsonParser.parseLesson(jobJson) : null);
        }
        // A missing or empty "error" becomes "server_error". With no JSON the error is also
        // "server_error" at this point and is replaced further down.
        String error = json != null ? json.optString("error", str) : null;
        if (error == null) {
            error = str;
        }
        if (error.length() == 0) {
            error = "server_error";
        }
        String rawMessage = json != null ? json.optString("message", str) : null;
        // The message is trimmed, so a message of only spaces counts as empty below.
        String message = kotlin.text.StringsKt.trim((CharSequence) (rawMessage != null ? rawMessage : str)).toString();
        // This check runs before the 5xx rule, so a duplicate reported with any status, even 500,
        // gives AlreadyRunningResult.
        if (error.equals("duplicate_upload")) {
            Long existingId = json != null ? Long.valueOf(json.optLong("existing_job_id", 0L)) : null;
            // An existing_job_id that is 0, negative or absent gives a null job id, while 57 stays
            // 57.
            Long jobId = existingId != null && existingId.longValue() > 0 ? existingId : null;
            // The server's message is used when present; the fixed fallback text is used only when
            // it is blank.
            String text = message.length() == 0 ? "You already sent this today \u2014 it's on the way." : message;
            return new AlreadyRunningResult(jobId, text);
        }
        // Server errors without an explanation are reported as unavailable rather than refused.
        if (!(json == null || (code >= 500 && message.length() == 0))) {
            // With upload_failed, the text from errorMessageFor always replaces the server
            // message; for other errors the server message is kept unless it is blank. For
            // example, 400 with {"error":"too_big"} gives RefusedResult("too_big",
            // errorMessageFor("too_big")).
            if (error.equals("upload_failed")) {
                message = ErrorMessages.errorMessageFor(error);
            } else if (message.length() == 0) {
                message = ErrorMessages.errorMessageFor(error);
            }
            return new RefusedResult(error, message);
        }
        // Reached either with no readable JSON, reported as "unreadable", or with a 5xx and no
        // message, reported by its error code; for example, 503 with {"error":"busy"} gives
        // UnavailableResult("busy").
        if (json == null) {
            error = "unreadable";
        }
        return new UnavailableResult(error);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UploadJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
