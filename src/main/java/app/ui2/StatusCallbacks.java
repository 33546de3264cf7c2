/*
 * Helpers for image sources and for finishing a ResultCallback from a Status. Both status methods
 * branch on status.b(): when it returns true they pass obj to the callback's completer, and
 * otherwise they turn the status into an exception through Preconditions.toException.
 */
package app.ui2;

import com.google.android.gms.common.api.Status;

import app.api.StatusException;
import app.common.Preconditions;
import app.errors.IllegalModeException;
import app.picker.BytesImageSource;
import app.picker.ImageSource;
import app.picker.UriImageSource;
import app.tasks.ResultCallback;

public abstract class StatusCallbacks {
    public static String imageMimeType(ImageSource imageSource) {
        if (imageSource instanceof UriImageSource) {
            return "image/*";
        }
        if (imageSource instanceof BytesImageSource) {
            return null;
        }
        // Any other ImageSource subtype throws IllegalModeException.
        throw new IllegalModeException();
    }

    public static void deliverResult(Status status, Object obj, ResultCallback resultCallback) {
        if (status.b()) {
            resultCallback.completer.complete(obj);
            return;
        }
        StatusException exception = Preconditions.toException(status);
        resultCallback.completer.fail(exception);
    }

    /**
     * Unlike deliverResult, success calls completeValue, and failure goes through
     * resultCallback.invoke instead of completer.fail.
     */
    public static void notifyCallback(Status status, Object obj, ResultCallback resultCallback) {
        if (status.b()) {
            resultCallback.completer.completeValue(obj);
        } else {
            resultCallback.invoke(Preconditions.toException(status));
        }
    }
}
