/*
 * Holds a chat action, the arguments collected for it so far, and the names still missing.
 * Equality is by value over all three fields.
 */
package app.ui;

import app.action.ChatAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import util.StringFormat;

public final class PendingAsk {
    public final ChatAction action;
    public final Map<String, String> args;
    /**
     * Names of the arguments still to ask for. Because this is a List, equals compares them in
     * order.
     */
    public final List<String> missing;

    public PendingAsk(ChatAction action, Map<String, String> args, List<String> missing) {
        this.action = action;
        this.args = args;
        this.missing = missing;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingAsk)) {
            return false;
        }
        PendingAsk pendingAsk = (PendingAsk) other;
        return this.action.equals(pendingAsk.action) && this.args.equals(pendingAsk.args) && this.missing.equals(pendingAsk.missing);
    }

    @Override
    public final int hashCode() {
        // Feeds the action's hash times 31 and the args into StringFormat.combineHash, then adds
        // the missing list's hash. This way every field that equals compares also takes part in
        // the hash.
        int result = StringFormat.combineHash(this.action.hashCode() * 31, 31, this.args);
        return this.missing.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "PendingAsk(action=" + this.action + ", args=" + this.args + ", missing=" + this.missing + ")";
    }
}
