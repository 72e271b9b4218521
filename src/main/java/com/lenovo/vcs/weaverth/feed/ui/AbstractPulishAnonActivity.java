/*
 * Adds anonymous-posting controls to the feed publish screen: an alias that is shown or set
 * through a dialog, a toggle for posting anonymously, and an emoji panel that alternates with the
 * soft keyboard. It also has helpers that split '#'-delimited topics from the text. initViews
 * extends the base setup, then wires these views, opens the keyboard after 500 ms and loads the
 * current account's alias. Alias changes are sent as an operation to ViewDealer, and the reply
 * updates the views on the UI thread. Many actions also record an analytics event through
 * WeaverBiRecorder.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lenovo.vcs.emoj.EmojiListener;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.dialog.AnonAliasDialog;
import com.lenovo.vcs.weaverth.anon.dialog.AnonAliasListener;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditAliasOp;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.BeforeImeRelativeLayout;
import com.lenovo.vcs.weaverth.view.Toggleable;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractPulishAnonActivity extends AbstractPublishFeedActivity {

    /**
     * Current alias; empty or null means none is set. It is filled by loadAlias and replaced after
     * a successful update.
     */
    protected String alias;
    protected ImageButton editAliasButton;
    TextView setMarkText;
    TextView anonMarkText;
    ImageButton emojPublishButton;
    LeEmojViewPager emojPager;
    View emojLayout;
    AnonAliasDialog anonDialog;
    private BeforeImeRelativeLayout rootLayout;
    /**
     * Starts false, and only toggleAnonChecked flips it.
     */
    private boolean anonChecked;

    /**
     * Each call records one of two analytics events depending on the state, so reading the flag
     * also logs.
     */
    protected boolean isAnonChecked() {
        if (anonChecked) {
            WeaverBiRecorder.getInstance(getApplicationContext()).recordAct("", "PHONE", "P1080", "E1446",
                    "", "", "", true);
        } else {
            WeaverBiRecorder.getInstance(getApplicationContext()).recordAct("", "PHONE", "P1080", "E1450",
                    "", "", "", true);
        }
        return anonChecked;
    }

    @Override
    public void delayShowSoftInput(int delay) {
        emojLayout.setVisibility(View.VISIBLE);
        emojPager.setVisibility(View.GONE);
        super.delayShowSoftInput(delay);
    }

    @Override
    protected void initViews() {
        super.initViews();

        initAnonViews();
        delayShowSoftInput(500);

        loadAlias();

    }

    @Override
    protected void onInputClicked() {
        // Clicking the input shows the emoji area, but not the pager.
        emojLayout.setVisibility(View.VISIBLE);
    }

    private void initAnonViews() {
        rootLayout = (BeforeImeRelativeLayout) findViewById(R.id.root);
        rootLayout.setBeforeIMEListener(new Toggleable() {

            @Override
            public boolean canSwipe() {
                boolean result = false;
                if (emojLayout.getVisibility() == View.VISIBLE) {
                    hideSoftInput();
                    result = true;
                }
                return result;
            }

            @Override
            public void reset() {
            }
        });
        emojLayout = findViewById(R.id.emoj_layout);

        anonMarkText = (TextView) findViewById(R.id.anonymous_use_mark);
        setMarkText = (TextView) findViewById(R.id.set_mark);
        editAliasButton = (ImageButton) findViewById(R.id.edit_alias);
        editAliasButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnonDialog(v);
            }
        });
        anonMarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAnonChecked();
            }
        });
        emojPublishButton = (ImageButton) findViewById(R.id.emoj_publish);
        emojPager = (LeEmojViewPager) findViewById(R.id.emojpager);

        setMarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnonDialog(v);
            }
        });
        emojPublishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button alternates between the emoji pager and the keyboard. If the pager is
                // hidden, it closes the keyboard and shows the pager; otherwise it hides the pager
                // and reopens the keyboard after 500 ms. The button image flips to match.
                if (emojPager.getVisibility() == View.GONE) {
                    hideSoftInput();
                    emojPager.setVisibility(View.VISIBLE);
                    emojPublishButton.setBackgroundResource(R.drawable.emoj_button_hide);
                } else {
                    delayShowSoftInput(500);
                    emojPager.setVisibility(View.GONE);
                    emojPublishButton.setBackgroundResource(R.drawable.emoj_button_show);
                }
            }
        });
        emojPager.setClickListener(new EmojiListener() {
            @Override
            public void onEmojiClick(String pEmojiName) {
                // Tapping an emoji inserts it into the input by name.
                inputEdit.insertEmoticon(pEmojiName);
            }

            @Override
            public void onEmojiPreview(String pEmojiName) {

            }

            @Override
            public void onDeleteClick() {
                // The pager's delete key removes the last item from the input.
                inputEdit.deleteLast();
            }
        });
        inputEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the input hides the pager and resets the button image; returning false
                // leaves the touch unconsumed, so the field still handles focus and cursor itself.
                emojPublishButton.setBackgroundResource(R.drawable.emoj_button_show);
                emojPager.setVisibility(View.GONE);
                return false;
            }
        });
        emojPager.loadType(0);
    }

    /**
     * Collects each run of text between two '#' with a lazy match. The lookarounds don't consume
     * the '#', so a closing '#' can also open the next match: "#a# x #b#" gives "a", " x ", "b". A
     * lone "#a" or "##" gives an empty list.
     */
    public List<String> extractTopics(String content) {
        List<String> tags = new ArrayList<String>();
        Pattern p = Pattern.compile("(?<=\\#)(.+?)(?=\\#)");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String topic = m.group();
            tags.add(topic);
        }
        return tags;
    }

    /**
     * Flips the flag and repaints the mark with the checked or unchecked checkbox icon and text
     * color.
     */
    private void toggleAnonChecked() {
        Drawable leftDrawable = null;
        int anonTextColor = 0;
        anonChecked = !anonChecked;
        if (anonChecked) {
            leftDrawable = getResources().getDrawable(R.drawable.checkbox_sel_icon);
            anonTextColor = Color.parseColor("#fab147");
        } else {
            leftDrawable = getResources().getDrawable(R.drawable.checkbox_unsel_icon);
            anonTextColor = Color.parseColor("#cccccc");
        }
        anonMarkText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        anonMarkText.setTextColor(anonTextColor);
    }

    /**
     * The dialog is built on first use and then reused. Analytics events are recorded on open,
     * after show and on confirm.
     */
    private void showAnonDialog(View v) {
        WeaverBiRecorder.getInstance(getApplicationContext()).recordAct("", "PHONE", "P1080", "E1443",
                "", "", "", true);
        if (anonDialog == null) {
            anonDialog = new AnonAliasDialog(v.getContext());

            anonDialog.setConfirmListener(new AnonAliasListener() {
                @Override
                public void onConfirm(String newAlias) {
                    WeaverBiRecorder.getInstance(getApplicationContext()).recordAct("", "PHONE", "P1080",
                            "E1445", "", "", "", true);
                    // The dialog stays open here; it is dismissed only after the server accepts
                    // the alias.
                    updateAlias(newAlias);
                }
            });
        }
        anonDialog.show();
        WeaverBiRecorder.getInstance(getApplicationContext()).recordAct("", "PHONE", "P1080",
                "E1444", "", "", "", true);
    }

    private String trimText(String str) {
        return str.trim();
    }

    /**
     * An empty alias only shows a toast. Otherwise an EditAliasOp is submitted: on result code 200
     * the field is updated and the views switch to show the alias, and any other code shows an
     * error toast. View changes go through runOnUiThread, whichever thread delivers the result.
     */
    private void updateAlias(final String newAlias) {
        if (TextUtils.isEmpty(newAlias)) {
            ToastUtil.showToast(AbstractPulishAnonActivity.this, getResources().getString(R.string.alias_no_empty));
        } else {
            EditAliasOp op = new EditAliasOp(AbstractPulishAnonActivity.this, OperationClass.EMERGENCY, newAlias,
                    new FeedEventListener() {
                        @Override
                        public void onFeedEvent(int requestId, int resultCode, final Object resultObj) {
                            if (resultCode == 200) {
                                alias = newAlias;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        anonMarkText.setVisibility(View.VISIBLE);
                                        anonMarkText.setText(newAlias);
                                        setMarkText.setVisibility(View.GONE);
                                        editAliasButton.setVisibility(View.VISIBLE);
                                        anonDialog.dismiss();
                                    }

                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The reply object is compared with one specific error
                                        // code string. A match shows the duplicate-alias message;
                                        // anything else, including null, shows the generic failure
                                        // message.
                                        if ("ERROR_1000084".equals((String) resultObj)) {
                                            ToastUtil.showToast(AbstractPulishAnonActivity.this,
                                                    getResources().getString(R.string.alias_duplicate));
                                        } else {
                                            ToastUtil.showToast(AbstractPulishAnonActivity.this,
                                                    getResources().getString(R.string.alias_failed));
                                        }
                                    }
                                });
                            }
                        }
                    });
            ViewDealer.getVD().submit(op);
        }
    }

    /**
     * Reads the alias of the current account. With no alias, only the "set" prompt shows;
     * otherwise the alias text and the edit button show.
     */
    private void loadAlias() {

        AccountServiceImpl accountService = new AccountServiceImpl(this);
        AccountDetailInfo account = accountService.getCurrentAccount();
        if (account != null) {
            alias = account.getAlias();
        }
        if (TextUtils.isEmpty(alias)) {
            setMarkText.setVisibility(View.VISIBLE);
            anonMarkText.setVisibility(View.GONE);
            editAliasButton.setVisibility(View.GONE);
        } else {
            anonMarkText.setText(alias);
            setMarkText.setVisibility(View.GONE);
            anonMarkText.setVisibility(View.VISIBLE);
            editAliasButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideSoftInput() {
        super.hideSoftInput();
    }

    /**
     * Returns "" for empty input, null when the text holds no topic, and otherwise the first topic
     * re-wrapped in '#': "#sun# hi" gives "#sun#". Callers must handle both "" and null.
     */
    public String getFirstTopic() {
        String content = inputEdit.getText().toString();
        String topic = null;
        if (TextUtils.isEmpty(content)) {
            topic = "";
        } else {
            List<String> topics = extractTopics(content);
            if (topics != null && topics.size() > 0) {
                topic = "#" + topics.get(0) + "#";
            }
        }
        return topic;
    }

    /**
     * Empty input gives "", and text without '#' is just trimmed. Otherwise the first topic is
     * removed once and the rest trimmed, so "#sun# hi " becomes "hi". Text with a '#' but no
     * closing pair is only trimmed.
     */
    public String getContentWithoutTopic() {
        String content = inputEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else if (!content.contains("#")) {
            content = trimText(content);
        } else {
            String topic = getFirstTopic();
            if (topic != null) {
                // Pattern.quote makes characters such as '.' or '+' in the topic match literally.
                content = content.replaceFirst(Pattern.quote(topic), "");
            }
            content = trimText(content);
        }
        return content;
    }

}
