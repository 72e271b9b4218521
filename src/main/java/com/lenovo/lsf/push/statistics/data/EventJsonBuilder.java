/*
 * Builds flat JSON event strings by hand for push message feedback. Both public builders write the
 * shared message fields through appendEventFields. buildEventJson also adds package and version
 * fields from an AppData report, whose result serves as the error code.
 */
package com.lenovo.lsf.push.statistics.data;

import android.content.Context;

import com.lenovo.lsf.push.message.PushMessage;

public class EventJsonBuilder {
    public static String buildEventJson(Context context, String eventName,
            PushMessage msg, AppData report) {
        StringBuilder sb = new StringBuilder(300);

        sb.append("{");

        appendEventFields(sb, eventName, msg, report.result);

        appendJsonField(sb, "pkgName", report.pkgName);
        appendJsonField(sb, "currVer", report.currVer);
        appendJsonField(sb, "targetVer", report.targetVer);

        sb.append("}");

        return sb.toString();
    }

    public static String buildResultJson(Context context, String eventName,
            PushMessage msg, String errorCode) {
        StringBuilder sb = new StringBuilder(300);

        sb.append("{");

        appendEventFields(sb, eventName, msg, errorCode);

        sb.append("}");

        return sb.toString();
    }

    private static void appendEventFields(StringBuilder sb, String eventName,
            PushMessage msg, String errorCode) {
        appendJsonField(sb, "feedbackId", msg.feedbackId);

        String sid = msg.getSid();
        // Messages without a sid are reported under "rsys".
        if (sid == null) {
            sid = "rsys";
        }
        appendJsonField(sb, "sid", sid);

        appendJsonField(sb, "eventName", eventName);

        if (msg.fakeInfo != null) {
            appendJsonField(sb, "bizType", "fake");
            appendJsonField(sb, "value", msg.value);
        }

        // Only "success", in any letter case, counts as success; a null code gives success false
        // and no errCode key, because null fields are skipped.
        if ("success".equalsIgnoreCase(errorCode)) {
            appendJsonField(sb, "success", Boolean.valueOf(true));
        } else {
            appendJsonField(sb, "success", Boolean.valueOf(false));
            appendJsonField(sb, "errCode", errorCode);
        }
    }

    private static void appendJsonField(StringBuilder sb, String key,
            Object value) {
        // A null value skips the whole field, key included.
        if (value != null) {
            // A comma goes before every field but the first: right after "{" the length is 1, and
            // after one field such as "a":1 it is 7.
            if (sb.length() > 3) {
                sb.append(",");
            }
            sb.append("\"").append(key).append("\":");

            // Strings are wrapped in quotes as they are; other values, such as Boolean, are
            // written through their string form.
            if ((value instanceof String))
                sb.append("\"").append(value).append("\"");
            else {
                sb.append(value);
            }
        }
    }
}
