package app.ui;

import A3.Unit;
import N3.Function0;
import a4.StateFlowImpl;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import app.di.AppContainer;
import app.model.Idle;
import app.model.SignInState;
import app.quiz.parse.Card;
import app.share.ShareItem;
import app.share.ShareItemType;
import app.study.StudySession;

import online.syvivik.app.MainActivity;

/**
 * Kind selects both the action and the casts. For 0, target is a Card and extra a StudySession.
 * For 1, a QueryViewModel and MainActivity. Otherwise target is a MainActivity and extra an
 * AppContainer.
 */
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
        Object obj = this.extra;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                ShareItemType shareItemType = ShareItemType.FLASHCARD;
                Card card = (Card) obj2;
                String question = card.question;
                String image = card.image;
                String picture = "";
                if (image != null) {
                    // Only an image that starts with "http" is added as a picture line. Other
                    // image values are left out of the shared text.
                    String link = V3.l_2.startsWith(image, "http", false) ? image : null;
                    if (link != null) {
                        picture = "\nPicture: ".concat(link);
                    }
                }
                String text = "Question: " + question + "\nAnswer: " + card.answer + picture;
                String joinedPath = B3.n_2.F(card.path, " › ", null, null, null, 62);
                // When the joined path is empty, the session title is used as the subtitle
                // instead.
                String subtitle = joinedPath.length() == 0 ? ((StudySession) obj).title : joinedPath;
                return new ShareItem(shareItemType, text, subtitle, "card:".concat(card.id));
            case 1:
                QueryViewModel queryViewModel = (QueryViewModel) obj2;
                MainActivity mainActivity = (MainActivity) obj;
                StateFlowImpl stateHolder = queryViewModel.mutableStatus;
                // A new sign-in starts only when the current state allows one. The state is set to
                // Idle before the launch.
                if (((SignInState) stateHolder.getValue()).canSignIn()) {
                    stateHolder.updateState(null, Idle.INSTANCE);
                    X3.v_2.q(androidx.lifecycle.S_2.getViewModelScope(queryViewModel), null, new GoogleSignInSuspend(queryViewModel, mainActivity, null), 3);
                }
                return unit;
            default:
                ((AppContainer) obj).getClass();
                MainActivity mainActivity2 = (MainActivity) obj2;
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
