/*
 * Builds an ImportJob from a lesson JSON object and returns null when the id is missing or not
 * positive. Chapter titles come from chapter_outline and tasks from tasks; each is gathered in a
 * list builder and frozen with CollectionsKt.build. Unknown enum strings never fail the parse: an
 * unknown task kind leaves the ContentKind null but keeps the raw string, and an unknown job
 * status falls back to QUEUED.
 */
package app.ui2;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import kotlin.collections.CollectionsKt;
import app.importer.ContentKind;
import app.importer.ImportJob;
import app.importer.ImportTask;
import app.importer.JobStatus;
import kotlin.text.StringsKt;
import app.support.StringFormat;

public abstract class LessonJsonParser {
    public static final ImportJob parseLesson(JSONObject jSONObject) {
        // optLong yields 0 for a missing or non-numeric id, so those cases return null, as does a
        // negative id.
        long optLong = jSONObject.optLong("id", 0L);
        if (optLong <= 0) {
            return null;
        }
        JSONArray optJSONArray = jSONObject.optJSONArray("chapter_outline");
        List create = CollectionsKt.createListBuilder();
        if (optJSONArray != null) {
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                // Entries that are not objects count as blank titles. Titles are trimmed and blank
                // ones dropped, so [{"title":" Cells "}, 5, {"title":"  "}] gives ["Cells"].
                String optString = optJSONObject != null ? optJSONObject.optString("title", "") : null;
                if (optString == null) {
                    optString = "";
                }
                String obj = StringsKt.trim((CharSequence) optString).toString();
                if (obj.length() > 0) {
                    create.add(obj);
                }
            }
        }
        List chapters = CollectionsKt.build(create);
        JSONArray optJSONArray2 = jSONObject.optJSONArray("tasks");
        List create2 = CollectionsKt.createListBuilder();
        if (optJSONArray2 != null) {
            int length2 = optJSONArray2.length();
            for (int i2 = 0; i2 < length2; i2++) {
                JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i2);
                if (optJSONObject2 != null) {
                    String optString2 = StringFormat.optString(optJSONObject2, "kind", "", "optString(...)");
                    // Tasks that are not objects or have an empty kind are skipped; the string
                    // fields are read through StringFormat.optString with "" passed as the
                    // default.
                    if (optString2.length() != 0) {
                        String optString3 = StringFormat.optString(optJSONObject2, "chapter_title", "", "optString(...)");
                        ContentKind.Companion.getClass();
                        // A linear search over ContentKind.all for a matching key; with no match
                        // contentKind stays null, and the task is still added with its raw kind
                        // string.
                        Iterator it = ContentKind.all.iterator();
                        ContentKind contentKind;
                        while (true) {
                            if (!it.hasNext()) {
                                contentKind = null;
                                break;
                            }
                            contentKind = (ContentKind) it.next();
                            if (contentKind.getKey().equals(optString2)) {
                                break;
                            }
                        }
                        create2.add(new ImportTask(optString3, contentKind, optString2, StringFormat.optString(optJSONObject2, "status", "", "optString(...)")));
                    }
                }
            }
        }
        List tasks = CollectionsKt.build(create2);
        // An empty or missing original_filename is shown as "Pasted text".
        String optString4 = StringFormat.optString(jSONObject, "original_filename", "", "optString(...)");
        if (optString4.length() == 0) {
            optString4 = "Pasted text";
        }
        String optString5 = StringFormat.optString(jSONObject, "class_name", "", "optString(...)");
        String optString6 = StringFormat.optString(jSONObject, "detected_subject", "", "optString(...)");
        String optString7 = jSONObject.optString("status", "");
        JobStatus.Companion.getClass();
        // The same linear lookup runs against JobStatus.ALL, so a missing or unknown status
        // becomes QUEUED.
        Iterator it2 = JobStatus.ALL.iterator();
        JobStatus found;
        while (true) {
            if (!it2.hasNext()) {
                found = null;
                break;
            }
            found = (JobStatus) it2.next();
            if (found.value.equals(optString7)) {
                break;
            }
        }
        JobStatus jobStatus = found;
        if (jobStatus == null) {
            jobStatus = JobStatus.QUEUED;
        }
        // Missing counters read as 0.
        int optInt = jSONObject.optInt("total_tasks", 0);
        int optInt2 = jSONObject.optInt("completed_tasks", 0);
        int optInt3 = jSONObject.optInt("failed_tasks", 0);
        int optInt4 = jSONObject.optInt("credits_used", 0);
        // An empty error string is stored as null, so callers test for null rather than for empty.
        String optString8 = StringFormat.optString(jSONObject, "error", "", "optString(...)");
        if (optString8.length() == 0) {
            optString8 = null;
        }
        return new ImportJob(optLong, optString4, optString5, optString6, jobStatus, optInt, optInt2, optInt3, optInt4, chapters, tasks, optString8);
    }
}
