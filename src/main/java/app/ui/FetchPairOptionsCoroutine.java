/*
 * Fetches pairing options through the feedback client's HTTP client inside a coroutine and turns
 * the JSON reply into a PairOptions, or null. Only a 2xx response whose body parses and has ok set
 * to true yields a result. That result holds students, chapters, vocab sets and maps, each read by
 * its own parser, plus the empty flag and the trimmed parent name. Each invoke call builds a fresh
 * instance through create, bound to the same view model, and runs invokeSuspend on it straight
 * away.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.feedback.FeedbackClient;
import domain.pair.PairChapterParser;
import domain.pair.PairMapParser;
import domain.pair.PairOptions;
import domain.pair.PairParsing;
import domain.pair.PairStudentParser;
import domain.pair.PairVocabParser;
import http.HttpResponse;
import org.json.JSONObject;

public final class FetchPairOptionsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StudyViewModel viewModel;

    public FetchPairOptionsCoroutine(StudyViewModel studyViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = studyViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchPairOptionsCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        return ((FetchPairOptionsCoroutine) create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the resumed result is a failure, before any request is made.
        kotlin.ResultKt.throwOnFailure(result);
        FeedbackClient client = this.viewModel.container.pairFeedback;
        HttpResponse response;
        // Request or parse failures yield no options.
        try {
            response = client.httpClient.get("https://api.example/api/pair/options");
        } catch (Exception e) {
            return null;
        }
        int code = response.code;
        // Only codes 200 to 299 are accepted. For example, 204 goes on to parse the body, while
        // 304 or 500 fall through to null.
        if (200 <= code && code < 300) {
            JSONObject json;
            try {
                json = new JSONObject(response.body);
            } catch (Exception e) {
                return null;
            }
            // A missing ok field counts as false and leads to null.
            if (json.optBoolean("ok", false)) {
                JSONObject options = json.optJSONObject("options");
                if (options == null) {
                    // An absent options object is replaced by an empty one, so the four array
                    // lookups below still run.
                    options = new JSONObject();
                }
                JSONObject parent = json.optJSONObject("parent");
                // A missing parent gives null, and a parent without a name gives an empty string.
                // Either way the trim below yields a string, for example "  A " becomes "A".
                String parentName = parent != null ? parent.optString("name") : null;
                return new PairOptions(PairParsing.parseArray(options.optJSONArray("students"), PairStudentParser.INSTANCE),
                        PairParsing.parseArray(options.optJSONArray("chapters"), PairChapterParser.INSTANCE),
                        PairParsing.parseArray(options.optJSONArray("vocab"), PairVocabParser.INSTANCE),
                        PairParsing.parseArray(options.optJSONArray("maps"), PairMapParser.INSTANCE),
                        json.optBoolean("empty", false),
                        kotlin.text.StringsKt.trim((CharSequence) (parentName == null ? "" : parentName)).toString());
            }
        }
        return null;
    }
}
