/*
 * Turns a credential-framework error type string plus a message into a GetCredentialException, and
 * supplies a fixed list of in-app help topics. toException compares the full type string against a
 * chain of exact matches. On a hit it hands a DomErrorType, the message and a prebuilt exception
 * to TextJson.makeException. On a miss it throws FrameworkClassParsingException inside its own
 * try, so the catch returns a GetCredentialCustomException carrying the caller's type and message
 * unchanged. helpTopics builds a fresh list of fifteen HelpTopic values on every call and shares
 * no state with toException.
 */
package app.ui2;

import app.action.ActionInfo;
import app.action.HelpTopic;
import java.util.Arrays;
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException;
import androidx.credentials.exceptions.GetCredentialException;
import app.domerror.DomErrorType;
import androidx.credentials.internal.FrameworkClassParsingException;
import java.util.List;
import java.util.Collections;
import androidx.credentials.exceptions.GetCredentialCustomException;

/**
 * Abstract and holding only static members, so it is used through the class name and is never
 * instantiated; neither method reads or writes any field.
 */
public abstract class DomExceptionMapper {
    // Maps a DOM exception type to its error; an unrecognised type falls back to a plain error result.
    public static GetCredentialException toException(String type, String message) {
        // The try covers the whole matching chain, so a FrameworkClassParsingException raised
        // anywhere in the block, including the deliberate one at the end, ends in the
        // custom-exception fallback; any other exception type passes straight to the caller. A
        // null type fails at the first equals call with a NullPointerException, which this catch
        // does not handle.
        try {
            // Built on every call before any comparison, even when no branch matches and it ends
            // up unused; each matching branch passes this same instance as the third argument to
            // makeException. Its DomErrorType is built from 26, the same argument the
            // TYPE_UNKNOWN_ERROR branch uses.
            GetPublicKeyCredentialDomException errorResult = new GetPublicKeyCredentialDomException(new DomErrorType(26), null);
            // Each test is a case-sensitive whole-string equals against the dom-exception prefix,
            // a slash, then one error type name, so a type with extra spaces or a different case
            // misses every branch. Example: ".../androidx.credentials.TYPE_ABORT_ERROR" matches
            // here and builds DomErrorType(0), while the same string in lower case falls through
            // all 29 tests to the fallback.
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ABORT_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(0), message, errorResult);
            }
            // All 29 strings are distinct, so at most one branch can match; reordering them
            // changes only how many comparisons a given type costs, up to 29 for an unmatched one.
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_CONSTRAINT_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(1), message, errorResult);
            }
            // Here DomErrorType is built from the bare error type name, the part after the slash,
            // rather than from an int as in the ABORT and CONSTRAINT branches; both forms go into
            // the same makeException call.
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_CLONE_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_DATA_CLONE_ERROR"), message, errorResult);
            }
            // DATA_ERROR is tested after DATA_CLONE_ERROR, but because equals compares whole
            // strings the shorter name never matches the longer one, so the order of these two
            // does not matter.
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(3), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ENCODING_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(4), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_IN_USE_ATTRIBUTE_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_IN_USE_ATTRIBUTE_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_CHARACTER_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_INVALID_CHARACTER_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_STATE_ERROR")) {
                // INVALID_STATE_ERROR is one of the int-built cases, sitting between string-built
                // neighbours; changing the int here changes only what DomErrorType receives, not
                // which type string matches.
                return (GetCredentialException) TextJson.makeException(new DomErrorType(10), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NAMESPACE_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_NAMESPACE_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NETWORK_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(12), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NO_MODIFICATION_ALLOWED_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_NO_MODIFICATION_ALLOWED_ERROR"), message, errorResult);
            }
            // NOT_ALLOWED_ERROR and NO_MODIFICATION_ALLOWED_ERROR differ only in their middle
            // part; the exact equals keeps them apart, so a type naming one is never mapped as the
            // other.
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_ALLOWED_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(14), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_FOUND_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_NOT_FOUND_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_READABLE_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(16), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_SUPPORTED_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(17), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPERATION_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_OPERATION_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPT_OUT_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_OPT_OUT_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_QUOTA_EXCEEDED_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_QUOTA_EXCEEDED_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_READ_ONLY_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_READ_ONLY_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SECURITY_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(22), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SYNTAX_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_SYNTAX_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TIMEOUT_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(24), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR"), message, errorResult);
            }
            // The UNKNOWN_ERROR branch passes 26, the same int used for errorResult above, so its
            // DomErrorType matches that of the instance given as the third argument.
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_UNKNOWN_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType(26), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_VERSION_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_VERSION_ERROR"), message, errorResult);
            }
            if (type.equals("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR")) {
                return (GetCredentialException) TextJson.makeException(new DomErrorType("androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR"), message, errorResult);
            }
            // Reached only when none of the 29 strings matched, an empty type string included.
            // Throwing here instead of returning sends control into the catch below, so a match
            // and a miss leave by different routes but both return a GetCredentialException.
            throw new FrameworkClassParsingException();
        } catch (FrameworkClassParsingException ignored) {
            // The fallback keeps the caller's original type and message exactly as given, prefix
            // included; for example toException("custom/x", "m") returns a
            // GetCredentialCustomException with type "custom/x" and message "m". The caught
            // exception itself is dropped.
            return new GetCredentialCustomException(type, message);
        }
    }

    /**
     * Returns fifteen topics in a fixed order, building new lists on each call. Each HelpTopic
     * gets, by position: a short id, a title, a one-line description, a list of steps, an
     * ActionInfo constant or null, and a list of extra words. Only learners, planner, lecture,
     * kiosk, credits and feedback carry an ActionInfo, and credits and feedback share SETTINGS.
     */
    public static final List<HelpTopic> helpTopics() {
        // The outer list and most inner lists come from Arrays.asList, which allows set but throws
        // UnsupportedOperationException on add or remove. Feedback's single step uses
        // Collections.singletonList, which rejects any change, so a caller that wants to edit a
        // topic's lists must copy them first. The ids are all distinct, but some extra words
        // repeat across topics: plan appears under planner and credits, and scan under add_content
        // and kiosk.
        return Arrays.asList(new HelpTopic("study", "Study a chapter", "Flashcards, scheduled so the ones a learner keeps forgetting come round sooner.", Arrays.asList("Pick the learner at the top of Home.", "Open a class, then a subject, then the chapter.", "Tap Study. Flip the card, then Got it or Revise."), null, Arrays.asList("flashcards", "cards", "revise", "spaced repetition")), new HelpTopic("quiz", "Answer a quiz", "The chapter's multiple-choice questions, with the reason shown after each answer.", Arrays.asList("Open the chapter.", "Tap the Quiz pill. If it is not there, the chapter has no quiz yet — use Fill missing."), null, Arrays.asList("mcq", "multiple choice", "questions", "test")), new HelpTopic("practice", "Practise a chapter", "Four ways to drill it: fill the blank, true or false, match the pairs, answer in your own words.", Arrays.asList("Open the chapter.", "Tap a Practice pill."), null, Arrays.asList("decks", "fill blanks", "true or false", "match pairs")), new HelpTopic("games", "Play the games", "Six games built from what the chapter already carries. They spend no AI credits.", Arrays.asList("Open the chapter.", "Tap Games, then pick one."), null, Arrays.asList("arcade", "play", "memory", "word hunt")), new HelpTopic("reading", "Read the notes", "Chapter notes, short notes, the study card, the exercise, the worksheet and the mind maps.", Arrays.asList("Open the chapter.", "Tap the pill for the one you want."), null, Arrays.asList("notes", "short notes", "study card", "exercise", "worksheet", "mind map")), new HelpTopic("exam", "Set and mark an exam", "The chapter's exam paper, and a marking sheet that reports each learner's marks by cognitive level.", Arrays.asList("Open the chapter and tap the Exam pill.", "The Paper tab is the questions; model answers stay hidden until you tap one.", "The Marks tab is where you enter a learner's marks. A blank box means not marked yet, never zero."), null, Arrays.asList("grade", "marking", "marks", "evaluation")), new HelpTopic("add_content", "Make study material", "Photograph a textbook page or paste a lesson, and the server writes the cards, notes, quiz and the rest.", Arrays.asList("Tap Add Content on Home.", "Photograph the page, or paste the text.", "Pick the class, then Generate. You can close it — the job keeps running."), null, Arrays.asList("generate", "import", "photo", "scan", "paste", "make cards")), new HelpTopic("fill_missing", "Fill in what a chapter is missing", "Generates only the pieces a chapter does not have yet, from the cards it already carries.", Arrays.asList("Open the chapter.", "Tap Fill missing. It names the gaps; untick anything you do not want."), null, Arrays.asList("backfill", "missing", "gaps")), new HelpTopic("learners", "Add and edit learners", "Who you are teaching, and which classes each of them reads from.", Arrays.asList("Open Learners from Home.", "Tap a learner to rename them or change their classes."), ActionInfo.LEARNERS, Arrays.asList("students", "children", "kids", "roster", "class list")), new HelpTopic("tree", "Rename, move or delete a chapter", "Renaming, moving and merging are one action: a rename moves it to a new title, and a move onto a title that exists merges the two.", Arrays.asList("Open the chapter.", "Tap Edit. Change the name, or pick a different class and subject to move it.", "What is already at the destination is kept."), null, Arrays.asList("rename", "move", "merge", "delete chapter", "organise")), new HelpTopic("planner", "Plan the week", "A week of dated sessions per learner, built from what is due and what each chapter carries.", Arrays.asList("Open Study Planner from Home.", "Tap Build my week, or add a session yourself.", "Tapping a session opens it. Ticking it is a separate thing you do when it is done."), ActionInfo.PLANNER, Arrays.asList("plan", "week", "schedule", "timetable")), new HelpTopic("lecture", "Dictate a lesson", "Speak the lesson and it is written down; the transcript then goes to Add Content like any other source.", Arrays.asList("Open Live Lecture from Home.", "Tap the microphone and teach. Correct the text as you go if you want.", "Tap Create study material when you are done."), ActionInfo.LECTURE, Arrays.asList("dictate", "speak", "record", "microphone", "transcript")), new HelpTopic("kiosk", "Send study to the kid's screen", "Pick tonight's chapters here, scan the code on their computer, and it opens there with only what you chose.", Arrays.asList("Open the kid's screen page on their computer. It shows a code.", "On the phone, open Send to the kid's screen and pick the chapters.", "Tap Send, then scan the code."), ActionInfo.KIOSK, Arrays.asList("pair", "qr", "scan", "kiosk", "computer", "tv")), new HelpTopic("credits", "AI credits and your plan", "Generating spends credits; studying, playing and reading never do.", Arrays.asList("Open Settings to see the plan and what is left.", "The number also sits next to the Generate button, where it is spent."), ActionInfo.SETTINGS, Arrays.asList("plan", "billing", "subscription", "quota", "out of credits")), new HelpTopic("feedback", "Rate it, or ask for something", "An idea nobody has suggested before earns AI credits, and more if we build it.", Collections.singletonList("Open Settings, then Rate SyviVik & suggest an idea."), ActionInfo.SETTINGS, Arrays.asList("suggest", "idea", "rate", "review", "feature request")));
    }
}
