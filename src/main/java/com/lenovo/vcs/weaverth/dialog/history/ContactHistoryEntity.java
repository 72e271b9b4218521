/*
 * Turns one HistoryInfo record into the display values a history row needs: a date string, a
 * status icon resource and a type text. The integer type carries two codes. Its thousands part
 * picks the icon and its remainder below 1000 picks the text. For call records the remainder also
 * reads a duration from the message content, and for code 13 it reads a JSON title. A non-empty
 * draft then replaces the chosen text with a red draft label followed by the draft.
 */
package com.lenovo.vcs.weaverth.dialog.history;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.history.util.HistoryUtil;
import com.lenovo.vctl.weaverth.model.HistoryInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactHistoryEntity {

    private HistoryInfo historyInfo;

    /**
     * The constructor never fills createTime, time or unread; they stay null or 0 until their
     * setters are called.
     */
    private String createTime;

    private String time;

    private String dateStr;

    /**
     * 0 means no status icon.
     */
    private int typeIconResId;

    private int unread;

    private CharSequence typeText;

    /**
     * With a null HistoryInfo nothing is derived: dateStr and typeText stay null and typeIconResId
     * stays 0.
     */
    public ContactHistoryEntity(Context ctx, HistoryInfo _historyInfo) {
        this.historyInfo = _historyInfo;
        if (historyInfo != null) {
            setDateStr(HistoryUtil.convertDateStr(ctx, historyInfo.getMsgTime()));
            // Example: type 2004 gives 2004 / 1000 = 2, the sending icon, and 2004 % 1000 = 4, the
            // outgoing video call text.
            switch (historyInfo.getType() / 1000) {
                case 0:
                    setTypeIconResId(0);
                    break;
                case 1:
                    setTypeIconResId(R.drawable.dialog_history_item_failed);
                    break;
                case 2:
                    setTypeIconResId(R.drawable.dialog_history_item_sending);
                    break;
                default:
                    setTypeIconResId(0);
                    break;
            }
            String timeLen;
            // Code 12, anything above 17 and any negative type (Java's % keeps the sign) fall
            // through to the unknown-type text.
            switch (historyInfo.getType() % 1000) {
                case 1:
                    setTypeText(HistoryUtil.getContentCS(ctx, historyInfo.getMsgContent()));
                    break;
                case 2:
                    setTypeText(ctx.getString(R.string.dialog_history_audiomessage));
                    break;
                case 3:
                    setTypeText(ctx.getString(R.string.dialog_history_videomessage));
                    break;
                case 4:
                    // For call codes the message content holds a duration as a decimal integer.
                    // Non-numeric or null content makes Integer.valueOf throw
                    // NumberFormatException out of the constructor. A value of 0 or less picks the
                    // variant without a duration; for code 5 that is the same string codes 6 and 7
                    // use.
                    timeLen = HistoryUtil.convertTimeFormat(Integer.valueOf(historyInfo.getMsgContent()));
                    if (Integer.valueOf(historyInfo.getMsgContent()) > 0) {
                        setTypeText(ctx.getString(R.string.dialog_history_videocall_fromself, timeLen));
                    } else {
                        setTypeText(ctx.getString(R.string.dialog_history_videocall_fromself, ""));
                    }
                    break;
                case 5:
                    timeLen = HistoryUtil.convertTimeFormat(Integer.valueOf(historyInfo.getMsgContent()));
                    if (Integer.valueOf(historyInfo.getMsgContent()) > 0) {
                        setTypeText(ctx.getString(R.string.dialog_history_videocall, timeLen));
                    } else {
                        setTypeText(ctx.getString(R.string.dialog_history_videocall_no));
                    }
                    break;
                case 6:
                    setTypeText(ctx.getString(R.string.dialog_history_videocall_no));
                    break;
                case 7:
                    setTypeText(ctx.getString(R.string.dialog_history_videocall_no));
                    break;
                case 8:
                    setTypeText(ctx.getString(R.string.dialog_history_addaccount));
                    break;
                case 9:
                    timeLen = HistoryUtil.convertTimeFormat(Integer.valueOf(historyInfo.getMsgContent()));
                    if (Integer.valueOf(historyInfo.getMsgContent()) > 0) {
                        setTypeText(ctx.getString(R.string.dialog_history_audiocall_fromself, timeLen));
                    } else {
                        setTypeText(ctx.getString(R.string.dialog_history_audiocall_fromself, ""));
                    }
                    break;
                case 10:
                    timeLen = HistoryUtil.convertTimeFormat(Integer.valueOf(historyInfo.getMsgContent()));
                    if (Integer.valueOf(historyInfo.getMsgContent()) > 0) {
                        setTypeText(ctx.getString(R.string.dialog_history_audiocall, timeLen));
                    } else {
                        setTypeText(ctx.getString(R.string.dialog_history_audiocall_no));
                    }
                    break;
                case 11:
                    setTypeText(ctx.getString(R.string.dialog_history_audiocall_no));
                    break;
                case 13:
                    // Code 13 uses the JSON title from parseTitleCommon, which is an empty string
                    // when parsing fails.
                    setTypeText(parseTitleCommon(historyInfo.getMsgContent()));
                    break;
                case 14:
                    setTypeText(ctx.getString(R.string.dialog_history_surprise));
                    break;
                case 15:
                    setTypeText(ctx.getString(R.string.dialog_history_imagemessage));
                    break;
                case 16:
                    setTypeText(ctx.getString(R.string.dialog_history_exchangemessage));
                    break;
                case 17:
                    setTypeText(ctx.getString(R.string.dialog_history_location));
                    break;
                default:
                    setTypeText(ctx.getString(R.string.dialog_history_unknow_type));
                    break;
            }

            // A non-empty draft overrides whatever text the switch chose, including the JSON title
            // and call durations.
            if (historyInfo.getDraftContent() != null && !"".equals(historyInfo.getDraftContent())) {
                CharSequence draft = HistoryUtil.getContentCS(ctx, historyInfo.getDraftContent());
                if (draft != null && draft.length() > 0) {
                    SpannableStringBuilder mSSB = new SpannableStringBuilder(ctx
                            .getString(R.string.dialog_history_draft));// 草稿：
                    // The red span (opaque ARGB 0xFFFF0000) is set before anything is appended.
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over later text, so only the
                    // label turns red and the draft keeps its own styling.
                    mSSB.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, mSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSSB.append(" ");
                    mSSB.append(HistoryUtil.getContentCS(ctx, historyInfo.getDraftContent()));
                    setTypeText(mSSB);
                }
            }

        }
    }

    public HistoryInfo getHistoryInfo() {
        return historyInfo;
    }

    public void setHistoryInfo(HistoryInfo historyInfo) {
        this.historyInfo = historyInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getTypeIconResId() {
        return typeIconResId;
    }

    public void setTypeIconResId(int typeIconResId) {
        this.typeIconResId = typeIconResId;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public CharSequence getTypeText() {
        return typeText;
    }

    public void setTypeText(CharSequence typeText) {
        this.typeText = typeText;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Returns an empty string for null content, unparseable JSON, or JSON without a usable msgId
     * or title; the exception is only printed. Example: {"msgId":5,"title":"Hi"} gives "Hi", while
     * {"title":"Hi"} gives "" because getInt throws before the title is read.
     */
    public String parseTitleCommon(String content) {
        String title = "";
        if (content == null) {
            return title;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // requires a msgId entry to be present
            jsonObject.getInt("msgId");
            title = jsonObject.getString("title");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;

    }

}
