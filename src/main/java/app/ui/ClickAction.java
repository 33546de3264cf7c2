/*
 * Holds three unrelated no-argument click handlers chosen by kind, where target and extra carry
 * the objects each handler needs and are cast inside its branch. Kind 0 turns a flashcard and its
 * study session into a ShareItem. Kind 1 starts a sign-in coroutine on a QueryViewModel for a
 * MainActivity. Any other kind opens a fixed web page in a browser from a MainActivity. Only kind
 * 0 returns something other than Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import app.di.AppContainer;
import app.auth.AuthState;
import app.auth.Idle;
import app.quiz.parse.Card;
import app.share.ShareItem;
import app.share.ShareItemType;
import app.study.model.StudySession;

import online.syvivik.app.MainActivity;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ClickAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ClickAction(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // What target and extra hold depends on kind, so a handler built with mismatched types
        // fails only at invoke time, with a ClassCastException.
        Object obj = this.extra;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                ShareItemType shareItemType = ShareItemType.FLASHCARD;
                Card card = (Card) obj2;
                String question = card.getQuestion();
                String image = card.getImage();
                // Stays empty unless the card has an image whose value starts with "http", so
                // other image references are left out of the shared text.
                String picture = "";
                if (image != null) {
                    String link = image.startsWith("http") ? image : null;
                    if (link != null) {
                        picture = "\nPicture: ".concat(link);
                    }
                }
                // For question "2+2?", answer "4" and no usable image, the result is the two lines
                // "Question: 2+2?" and "Answer: 4".
                String text = "Question: " + question + "\nAnswer: " + card.getAnswer() + picture;
                String joinedPath = String.join(" › ", card.getPath());
                // A path of ["Bio", "Cells"] gives "Bio › Cells"; an empty path joins to "" and
                // falls back to the title of the StudySession held in extra.
                String subtitle = joinedPath.length() == 0 ? ((StudySession) obj).getTitle() : joinedPath;
                // The share id is the card id prefixed with "card:", so card "42" is shared under
                // "card:42".
                return new ShareItem(shareItemType, text, subtitle, "card:".concat(card.getId()));
            case 1:
                QueryViewModel queryViewModel = (QueryViewModel) obj2;
                MainActivity mainActivity = (MainActivity) obj;
                MutableStateFlow stateHolder = queryViewModel.getMutableStatus();
                // Sign-in starts only when the current AuthState reports canSignIn; in any other
                // state a tap does nothing and returns Unit.
                if (((AuthState) stateHolder.getValue()).canSignIn()) {
                    // The status is reset to Idle before the coroutine is launched, so observers
                    // see the cleared state before googleSignIn runs.
                    stateHolder.setValue(Idle.INSTANCE);
                    // The coroutine is launched in the view model's scope, so its lifetime follows
                    // the view model, while the activity is still passed to googleSignIn.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(queryViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> GoogleSignInSuspendKt.googleSignIn(queryViewModel, mainActivity, continuation));
                }
                return unit;
            default:
                ((AppContainer) obj).getClass();
                MainActivity mainActivity2 = (MainActivity) obj2;
                // If no installed app handles the VIEW intent, the ActivityNotFoundException is
                // caught and a long toast tells the user, so the tap does not crash.
                try {
                    mainActivity2.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://portal.example/forgot-password")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mainActivity2,
                            "No browser is available to open https://portal.example/forgot-password", 1).show();
                }
                return unit;
        }
    }
}
