/*
 * Maps an error code to the message shown to the user. Any code not listed, including an empty
 * one, gets the generic retry message. A null argument throws, because a switch on a String calls
 * hashCode on it.
 */
package app.ui2;

public abstract class ErrorMessages {
    public static final String errorMessageFor(String str) {
        switch (str) {
            case "no_org":
                return "This account has no plan yet \u2014 start a trial to generate.";
            case "missing_class_name":
                return "Pick a class for this content first.";
            case "no_content":
                return "Paste the lesson, or add a photo of the page.";
            case "not_signed_in":
                return "Sign in again to generate.";
            case "upload_failed":
                return "The server wouldn't take one of those photos \u2014 it may be bigger than your plan allows. Remove the largest one and try again.";
            case "bad_request":
                return "Choose at least one thing to generate.";
            default:
                return "That couldn't be sent. Try again in a moment.";
        }
    }
}
