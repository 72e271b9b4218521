/*
 * Builds the bottom input bar of a chat screen and switches it among five ChatPanelState modes:
 * plain text, audio, emoji, the more-actions panel and the change-mask panel. The two-argument
 * constructor inflates the layout through initView, which wires the click and touch listeners.
 * Clicks and touches are routed into updateState, which hides the current panel, shows the next
 * one (often 300 ms later through the main-looper handler) and then records the new state. A
 * TextWatcher on the edit field switches between the send and more buttons and removes an inserted
 * mention as a unit on deletion. Outgoing events go to the one ChatPanelListener set through
 * setListener, and setType hides optional buttons by bit flags.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.EmojiListener;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.group.data.UserMaskInfo;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

public class ChatBottomLayout extends FrameLayout implements View.OnClickListener {
    /**
     * A text field whose last character equals this string triggers listener.onChangeMask in the
     * TextWatcher, and the deletion rule looks for this prefix before atName.
     */
    private static final String KEY_AT_TEXT = "@";
    private static final String TAG = "ChatBottomLayout";
    /**
     * Bit set read by setType through hasFlag; the default 31 is 1+2+4+8+16, so every flag that
     * setType tests (2, 4, 8 and 16) starts out set.
     */
    public int type;
    private Button changeMaskButton;
    private TextView changeMaskText;
    /**
     * Compared only in onClick, where the value 1 makes the more button record a WeaverBiRecorder
     * act before the state change.
     */
    private int chatType;
    private View chatMoreView11;
    private View chatMoreView14;
    private View chatMoreView15;
    /**
     * The single receiver of panel events; most call sites check it for null, but the invite,
     * clear and change-mask clicks in onClick call it directly.
     */
    ChatPanelListener listener;
    private RelativeLayout bottomLayout;
    ExpressionEditView editText;
    private ImageButton emojButton;
    private InputMethodManager inputMethodManager;
    private ImageButton keyboardButton;
    private ImageButton audioButton;
    private FrameLayout moreButton;
    private FrameLayout moreLayout;
    private LinearLayout moreSendLayout;
    private LinearLayout moreChangeMaskLayout;
    private LinearLayout moreSendPhotoLayout;
    private LinearLayout moreInviteLayout;
    private LinearLayout moreClearLayout;
    private ImageButton keyboardStartButton;
    private TextView sendButton;
    private View portraitLayout;
    private ImageView portraitView;
    TextView audioRecordView;
    /**
     * Bound to the main looper at the end of initView; updateState posts its delayed show steps to
     * it.
     */
    private Handler handler;
    private LeEmojViewPager viewPager;
    /**
     * The current panel mode; only updateState changes it, and only after the hide and show steps
     * for the move have run.
     */
    private ChatPanelState state;
    /**
     * Holds the last mention inserted by insertAtText, including its trailing space; the
     * TextWatcher uses it to delete the mention as a whole.
     */
    String atName;

    /**
     * Sets the same defaults as the other constructors but does not call initView, so every view
     * field stays null.
     */
    public ChatBottomLayout(Context paramContext) {
        super(paramContext);
        this.type = 31;
        this.state = ChatPanelState.STATE_NORMAL;
        this.listener = null;

        this.inputMethodManager = null;
        this.handler = null;

        this.bottomLayout = null;
        this.editText = null;
        this.audioRecordView = null;
        this.emojButton = null;
        this.keyboardButton = null;

        this.audioButton = null;
        this.keyboardStartButton = null;
        this.portraitLayout = null;
        this.portraitView = null;
        this.sendButton = null;
        this.moreButton = null;
        this.moreLayout = null;
        this.moreSendLayout = null;
        this.moreChangeMaskLayout = null;
        this.moreSendPhotoLayout = null;
        this.moreInviteLayout = null;
        this.moreClearLayout = null;

        this.chatMoreView11 = null;
        this.chatMoreView14 = null;
        this.chatMoreView15 = null;
        this.changeMaskText = null;
        this.changeMaskButton = null;
        this.chatType = 1;
        this.atName = "";
    }

    /**
     * The only constructor that calls initView, which inflates the layout, fills the view fields
     * and creates the handler.
     */
    public ChatBottomLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.type = 31;
        this.state = ChatPanelState.STATE_NORMAL;
        this.listener = null;

        this.inputMethodManager = null;
        this.handler = null;

        this.bottomLayout = null;
        this.editText = null;
        this.audioRecordView = null;
        this.emojButton = null;
        this.keyboardButton = null;

        this.audioButton = null;
        this.keyboardStartButton = null;
        this.portraitLayout = null;
        this.portraitView = null;
        this.sendButton = null;
        this.moreButton = null;
        this.moreLayout = null;
        this.moreSendLayout = null;
        this.moreChangeMaskLayout = null;
        this.moreSendPhotoLayout = null;
        this.moreInviteLayout = null;
        this.moreClearLayout = null;

        this.chatMoreView11 = null;
        this.chatMoreView14 = null;
        this.chatMoreView15 = null;
        this.changeMaskText = null;
        this.changeMaskButton = null;
        this.chatType = 1;
        this.atName = "";

        initView();
    }

    /**
     * Sets defaults only; like the one-argument constructor it leaves the layout uninflated and
     * the view fields null.
     */
    public ChatBottomLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.type = 31;
        this.state = ChatPanelState.STATE_NORMAL;
        this.listener = null;

        this.inputMethodManager = null;
        this.handler = null;

        this.bottomLayout = null;
        this.editText = null;
        this.audioRecordView = null;
        this.emojButton = null;
        this.keyboardButton = null;

        this.audioButton = null;
        this.keyboardStartButton = null;
        this.portraitLayout = null;
        this.portraitView = null;
        this.sendButton = null;
        this.moreButton = null;
        this.moreLayout = null;
        this.moreSendLayout = null;
        this.moreChangeMaskLayout = null;
        this.moreSendPhotoLayout = null;
        this.moreInviteLayout = null;
        this.moreClearLayout = null;

        this.chatMoreView11 = null;
        this.chatMoreView14 = null;
        this.chatMoreView15 = null;
        this.changeMaskText = null;
        this.changeMaskButton = null;
        this.chatType = 1;
        this.atName = "";
    }

    /**
     * True when the two ints share any set bit; for example, hasFlag(5, 4) is true because 5 & 4 =
     * 4, while hasFlag(5, 2) is false because 5 & 2 = 0.
     */
    private boolean hasFlag(int paramInt1, int paramInt2) {
        return (paramInt1 & paramInt2) > 0;
    }

    private void setState(ChatPanelState paramChatPanelState) {
        this.state = paramChatPanelState;
    }

    /**
     * Moves the panel from getState() to willState by calling the hide and show helpers for that
     * exact pair, then stores willState. When the move goes from the normal, emoji, more or
     * change-mask state into the emoji, more, change-mask or normal state, the target panel is
     * shown through a 300 ms handler post, so the visual change lands after the current panel or
     * keyboard has been hidden. A request for the current state, or for a target with no case (for
     * example AUDIO to EMOJ), falls into that source's default branch.
     */
    private void updateState(ChatPanelState willState) {
        Logger.debug(TAG, "updateState now:" + getState() + " will:" + willState);


        switch (getState()){
            // From NORMAL, resetInput first hides the soft keyboard; there is no NORMAL case here,
            // so a touch on the edit field while already normal logs an error and leaves the state
            // NORMAL.
            case STATE_NORMAL:
                switch (willState){
                    case STATE_AUDIO:
                        resetInput();
                        hideInput();
                        showStartButtons();
                        break;
                    case STATE_EMOJ:
                        resetInput();
                        // false swaps the emoji button for the keyboard button, so the same slot
                        // now leads back to typing.
                        setEmojEnable(false);
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                ChatBottomLayout.this.showEmojPager(true);
                            }
                        }, 300);
                        break;
                    case STATE_MORE:
                        // This path records the act with no chatType check; a click on the more
                        // button with chatType 1 has already recorded it once in onClick.
                        WeaverBiRecorder.getInstance(getContext()).recordSimpleAct("P1070", "E1498", "");
                        resetInput();
                        setEmojEnable(true);
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                ChatBottomLayout.this.showMoreSend(true);
                            }
                        }, 300);
                        break;
                    case STATE_CHANGE_MASK:
                        resetInput();
                        setEmojEnable(true);
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                ChatBottomLayout.this.showMoreChangeMask(true);
                            }
                        }, 300);
                        break;
                    // Unlike the other sources, this default does no recovery, and the unknown
                    // willState is still stored by setState below.
                    default:
                        Logger.error(TAG, "updateState unknown state:" + willState);
                }
                break;
            case STATE_EMOJ:
                switch(willState){
                    case STATE_AUDIO:
                        hideEmojPager();
                        hideInput();
                        showStartButtons();
                        break;
                    case STATE_MORE:
                        hideEmojPager();
                        setEmojEnable(true);
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                ChatBottomLayout.this.showMoreSend(true);
                            }
                        }, 300);
                        break;
                    case STATE_CHANGE_MASK:
                        hideEmojPager();
                        setEmojEnable(true);
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                ChatBottomLayout.this.showMoreChangeMask(true);
                            }
                        }, 300);
                        break;
                    case STATE_NORMAL:
                        hideEmojPager();
                        setEmojEnable(true);
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                ChatBottomLayout.this.showKeyboard();
                            }
                        }, 300);
                        break;
                    // Reached for EMOJ to EMOJ among others; the pager is closed, the input row is
                    // shown and the state is forced to NORMAL.
                    default:
                        Logger.error(TAG, "updateState unknown state:" + willState);
                        hideEmojPager();
                        showInput();
                        setEmojEnable(true);
                        willState = ChatPanelState.STATE_NORMAL;
                        break;

                }
                break;
            case STATE_AUDIO:
                // Leaving AUDIO restores the input row first, because STATE_AUDIO hid the edit
                // field and showed the start buttons in its place; these moves show the target
                // immediately, with no handler delay.
                switch (willState){
                    case STATE_MORE:
                        hideStartButtons();
                        showInput();
                        // Passing true here still shows the more button instead of send when the
                        // field is empty, because setSendShow checks the text length.
                        setSendShow(true);
                        setEmojEnable(true);
                        showMoreSend(true);
                        break;
                    case STATE_CHANGE_MASK:
                        hideStartButtons();
                        showInput();
                        setSendShow(true);
                        setEmojEnable(true);
                        showMoreChangeMask(true);
                        break;
                    case STATE_NORMAL:
                        hideStartButtons();
                        showInput();
                        setEmojEnable(true);
                        showKeyboard();
                        break;
                    // AUDIO has no EMOJ case, so pressing the emoji button from audio ends here
                    // and yields NORMAL.
                    default:
                        Logger.error(TAG, "updateState unknown state:" + willState);
                        hideStartButtons();
                        showInput();
                        setEmojEnable(true);
                        willState = ChatPanelState.STATE_NORMAL;
                }
                break;
            case STATE_MORE:
                switch(willState){
                    case STATE_AUDIO:
                        hideMoreSend();
                        hideInput();
                        showStartButtons();
                        break;
                    case STATE_EMOJ:
                        hideMoreSend();
                        setEmojEnable(false);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showEmojPager(true);
                            }
                        }, 300);
                        break;
                    case STATE_CHANGE_MASK:
                        hideMoreSend();
                        setEmojEnable(true);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showMoreChangeMask(true);
                            }
                        }, 300);
                        break;
                    case STATE_NORMAL:
                        hideMoreSend();
                        setEmojEnable(true);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showKeyboard();
                            }
                        }, 300);
                        break;
                    default:
                        Logger.error(TAG, "updateState unknown state:" + willState);
                        hideMoreSend();
                        showInput();
                        setEmojEnable(true);
                        // The default case sets willState to STATE_NORMAL, so the panel ends up
                        // in normal mode.
                        willState = ChatPanelState.STATE_NORMAL;
                }
                break;
            case STATE_CHANGE_MASK:
                switch (willState){
                    case STATE_AUDIO:
                        hideMoreChangeMask();
                        hideInput();
                        showStartButtons();
                        break;
                    case STATE_EMOJ:
                        hideMoreChangeMask();
                        setEmojEnable(false);
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                ChatBottomLayout.this.showEmojPager(true);
                            }
                        }, 300);
                        break;
                    case STATE_MORE:
                        hideMoreChangeMask();
                        setEmojEnable(true);
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                ChatBottomLayout.this.showMoreSend(true);
                            }
                        }, 300);
                        break;
                    case STATE_NORMAL:
                        hideMoreChangeMask();
                        setEmojEnable(true);
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                ChatBottomLayout.this.showKeyboard();
                            }
                        }, 300);
                        break;
                    default:
                        Logger.error(TAG, "updateState unknown state:" + willState);
                        hideMoreChangeMask();
                        showInput();
                        setEmojEnable(true);
                        willState = ChatPanelState.STATE_NORMAL;
                }
                break;
        }
        setState(willState);
    }

    /**
     * Slides the more-actions panel up from its own height to its resting place over 300 ms;
     * nothing happens if the layout is missing or already shown, so repeated delayed posts do not
     * restart the animation.
     */
    private void showMoreSend(boolean show) {
        if ((this.moreSendLayout != null) && (!this.moreSendLayout.isShown())) {
            if (show) {
                // Only the Y delta changes: it starts at getHeight() pixels below and ends at 0;
                // for a 240 px tall panel the view starts 240 px lower and rises into place.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, this.moreSendLayout.getHeight(), Animation.ABSOLUTE, 0);
                animation.setDuration(300);
                this.moreSendLayout.startAnimation(animation);
                this.moreSendLayout.setVisibility(View.VISIBLE);
            } else {
                this.moreSendLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same slide-up reveal as showMoreSend, applied to the change-mask panel and skipped when that
     * panel is already shown.
     */
    private void showMoreChangeMask(boolean show){
        if ((this.moreChangeMaskLayout != null) && (!this.moreChangeMaskLayout.isShown())) {
            if (show) {
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, this.moreChangeMaskLayout.getHeight(), Animation.ABSOLUTE, 0);
                animation.setDuration(300);
                this.moreChangeMaskLayout.startAnimation(animation);
                this.moreChangeMaskLayout.setVisibility(View.VISIBLE);
            } else {
                this.moreChangeMaskLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reveals the emoji pager, sliding it up from its own height over 300 ms when needAnime is
     * true, otherwise just making it visible.
     */
    final void showEmojPager(boolean needAnime) {
        if (this.viewPager != null) {
            if (needAnime) {
                TranslateAnimation localTranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, this.viewPager.getHeight(), Animation.ABSOLUTE, 0.0F);
                localTranslateAnimation.setDuration(300L);
                this.viewPager.startAnimation(localTranslateAnimation);
                this.viewPager.setVisibility(View.VISIBLE);
            } else {
                this.viewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates dialog_chat_bottom into this view, looks up every child, attaches listeners and
     * leaves the bar in the STATE_NORMAL layout. The handler is created last, so updateState can
     * post its delayed steps only after this method has returned.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_chat_bottom, this, true);

        this.inputMethodManager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));

        this.bottomLayout = ((RelativeLayout) findViewById(R.id.rl_bottom));
        this.editText = ((ExpressionEditView) findViewById(R.id.et_sendmessage));
        this.editText.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit, filled by beforeTextChanged, so
            // afterTextChanged can compare the old and new content.
            String lastText = null;
            public void afterTextChanged(Editable s) {
                if (s.length() == 0){
                    setSendShow(false);
                } else{
                    setSendShow(true);
                }
                // Re-applies the cursor at the current selection start after every change.
                int cur = editText.getSelectionStart();
                editText.setSelection(cur);

                if (s != null && s.length() != 0){
                    String text = s.toString();
                    // A trailing "@" asks the listener for a mention choice; if atName is set and
                    // the text did not grow, the else branch checks for a mention deletion.
                    if (KEY_AT_TEXT.equals(text.substring(text.length() - 1)) && listener != null){
                        listener.onChangeMask();
                    }else if (!TextUtils.isEmpty(atName) && s.length() <= lastText.length()){
                        String content = "@" + atName;
                        // Example: atName is "Ann " and lastText is "hi @Ann "; one backspace
                        // gives "hi @Ann" (length 7, not above 8), lastText ends with "@Ann ", so
                        // the field becomes "hi ". The setText call fires this watcher again with
                        // lastText "hi @Ann", which no longer ends with "@Ann ", so the recursion
                        // stops.
                        if (lastText.endsWith(content)){
                            // String.replace removes every occurrence of "@"+atName in the old
                            // text, not just the trailing one.
                            String replacedContent = lastText.replace(content, "");
                            editText.setText(replacedContent);
                            editText.setSelection(replacedContent.length());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Any press on the field asks for STATE_NORMAL; returning false lets the edit
                // field still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ChatBottomLayout.this.updateState(ChatPanelState.STATE_NORMAL);
                }
                return false;
            }
        });
        this.editText.setEmojSize(getResources().getDimensionPixelOffset(R.dimen.emoj_edit_size));

        this.emojButton = ((ImageButton) findViewById(R.id.ib_emoj));
        this.emojButton.setOnClickListener(this);
        this.keyboardButton = ((ImageButton) findViewById(R.id.ib_keyboard));
        this.keyboardButton.setOnClickListener(this);

        this.audioRecordView = ((TextView) findViewById(R.id.tv_audio_record));
        this.audioRecordView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                // Touches on the record area are handed to the listener, whose return value
                // decides whether the event is consumed; without a listener the touch is not
                // consumed.
                if (ChatBottomLayout.this.listener != null) {
                    return ChatBottomLayout.this.listener.onPanelTouch(ChatBottomLayout.this.audioRecordView, paramMotionEvent);
                }
                return false;
            }
        });

        this.moreButton = ((FrameLayout) findViewById(R.id.fl_chat_start_more));

        this.moreButton.setOnClickListener(this);


        this.sendButton = ((TextView) findViewById(R.id.btn_send));
        this.sendButton.setOnClickListener(this);

        this.audioButton = ((ImageButton) findViewById(R.id.ib_chat_start_audio));
        this.audioButton.setOnClickListener(this);
        this.keyboardStartButton = ((ImageButton) findViewById(R.id.ib_chat_start_keyboard));
        this.keyboardStartButton.setOnClickListener(this);
        this.portraitLayout = findViewById(R.id.rl_chat_toolbar_left_portrait_layout);
        this.portraitView = ((ImageView) findViewById(R.id.rl_chat_toolbar_left_portrait));
        this.portraitLayout.setOnClickListener(this);
        this.changeMaskText = ((TextView) findViewById(R.id.dialog_chat_list_change_mask_text));
        this.changeMaskButton = ((Button) findViewById(R.id.dialog_chat_list_change_mask_btn));
        this.changeMaskButton.setOnClickListener(this);

        this.moreLayout = ((FrameLayout) findViewById(R.id.fl_bottom_more));
        this.moreSendLayout = ((LinearLayout) findViewById(R.id.ll_chat_more_send));
        this.moreChangeMaskLayout = ((LinearLayout) findViewById(R.id.ll_chat_more_change_mask));
        this.moreSendPhotoLayout = ((LinearLayout) findViewById(R.id.ll_chat_more_sendphoto));
        this.moreSendPhotoLayout.setOnClickListener(this);
        this.moreInviteLayout = ((LinearLayout) findViewById(R.id.ll_chat_more_invite));
        this.moreInviteLayout.setOnClickListener(this);
        this.moreClearLayout = ((LinearLayout) findViewById(R.id.ll_chat_more_clear_singl_chat));
        this.moreClearLayout.setOnClickListener(this);


        this.viewPager = ((LeEmojViewPager) findViewById(R.id.lvp_chat));
        // Emoji pager callbacks edit the field directly: delete removes one unit backward and a
        // pick inserts the emoji text; previews are ignored.
        this.viewPager.setClickListener(new EmojiListener() {
                                            public void onDeleteClick() {
                                                editText.deleteBackward();
                                            }

                                            public void onEmojiClick(String paramString) {
                                                editText.insertEmoji(paramString);
                                            }

                                            public void onEmojiPreview(String paramString) {
                                            }
                                        }
        );
        this.viewPager.loadType(-1);
        // Gives the pager an opaque white background.
        this.viewPager.setBackgroundColor(Color.argb(255, 255, 255, 255));
        this.chatMoreView11 = findViewById(R.id.v_chat_more_11);
        this.chatMoreView14 = findViewById(R.id.v_chat_more_14);
        this.chatMoreView15 = findViewById(R.id.v_chat_more_15);
        // These calls put the view into the normal layout: start buttons, more panel and emoji
        // pager hidden, keyboard dismissed, and edit field and audio button shown. The listener is
        // still null here, so resetInput notifies nobody.
        hideStartButtons();
        hideMoreSend();
        hideEmojPager();
        resetInput();
        showInput();
        this.handler = new Handler(getContext().getMainLooper());
    }



    /**
     * Shows the audio-mode row: the keyboard start button, the record area and the more button;
     * hideInput is paired with it in every move into STATE_AUDIO.
     */
    private void showStartButtons() {
        this.keyboardStartButton.setVisibility(View.VISIBLE);
        this.audioRecordView.setVisibility(View.VISIBLE);
        this.moreButton.setVisibility(View.VISIBLE);
    }

    private void hideStartButtons() {
        this.keyboardStartButton.setVisibility(View.GONE);
        this.audioRecordView.setVisibility(View.GONE);
        this.moreButton.setVisibility(View.GONE);
    }

    /**
     * Restores the edit field and audio button, then picks between send and more through
     * setSendShow.
     */
    private void showInput() {
        this.editText.setVisibility(View.VISIBLE);
        this.audioButton.setVisibility(View.VISIBLE);
        if ("".equals(this.editText.getText())){
            setSendShow(false);
        } else{
            setSendShow(true);
        }
    }

    /**
     * Hides the whole typing row, including both emoji and keyboard toggles and both send and more
     * buttons; showStartButtons then shows the more button again.
     */
    private void hideInput() {
        this.editText.setVisibility(View.GONE);
        this.emojButton.setVisibility(View.GONE);
        this.audioButton.setVisibility(View.GONE);
        this.sendButton.setVisibility(View.GONE);
        this.moreButton.setVisibility(View.GONE);
        this.keyboardButton.setVisibility(View.GONE);
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so a hidden parent
     * makes this return false.
     */
    private boolean isMoreSendShown() {
        if (this.moreSendLayout != null) {
            return this.moreSendLayout.isShown();
        }
        return false;
    }

    private boolean isMoreChangeMaskShown(){
        if (this.moreChangeMaskLayout != null) {
            return this.moreChangeMaskLayout.isShown();
        }
        return false;
    }

    private void hideMoreSend() {
        if (isMoreSendShown()) {
            this.moreSendLayout.setVisibility(View.GONE);
        }
    }

    private void hideMoreChangeMask(){
        if (isMoreChangeMaskShown()) {
            this.moreChangeMaskLayout.setVisibility(View.GONE);
        }
    }

    private void hideEmojPager() {
        if (isEmojPagerShown()) {
            this.viewPager.setVisibility(View.GONE);
        }
    }

    private boolean isEmojPagerShown() {
        if (this.viewPager != null) {
            return this.viewPager.isShown();
        }
        return false;
    }

    /**
     * true shows the emoji button and hides the keyboard button, and false does the reverse; the
     * two never show together.
     */
    private void setEmojEnable(boolean paramBoolean) {
        if (paramBoolean) {
            this.keyboardButton.setVisibility(View.GONE);
            this.emojButton.setVisibility(View.VISIBLE);
        } else {
            this.keyboardButton.setVisibility(View.VISIBLE);
            this.emojButton.setVisibility(View.GONE);
        }
    }

    /**
     * The send button replaces the more button only when show is true and the field has text.
     * Example: show true with "hi" gives send; show true with "" gives more; show false always
     * gives more.
     */
    final void setSendShow(boolean paramBoolean) {
        if (paramBoolean) {
            if (getText().length() > 0) {
                this.sendButton.setVisibility(View.VISIBLE);
                this.moreButton.setVisibility(View.GONE);
            } else {
                this.sendButton.setVisibility(View.GONE);
                this.moreButton.setVisibility(View.VISIBLE);
            }
        } else {
            this.sendButton.setVisibility(View.GONE);
            this.moreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard with HIDE_NOT_ALWAYS, sets send or more from the current text, then
     * calls listener.onAudioToggle when a listener is set.
     */
    public void resetInput() {
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if (TextUtils.isEmpty(this.editText.getText())){
            setSendShow(false);
        } else{
            setSendShow(true);
        }

        if (this.listener != null) {
            this.listener.onAudioToggle();
        }
    }

    /**
     * Loads the mask picture, rounded, into the portrait view and updates the remaining-count text
     * and the button state; a null info changes nothing. Example: 3 remaining shows the formatted
     * count and enables the button; 0 shows the count and disables it; -1 leaves the text
     * untouched and keeps the button enabled.
     */
    public void updateChangeMaskUI(UserMaskInfo paramUserMaskInfo)
    {
        if (paramUserMaskInfo != null) {
            Logger.debug(TAG, "---updateChangePortraitBtnUI---");
            Logger.debug(TAG, "userMaskInfo.getRemainTimes(): " + paramUserMaskInfo.getRemainTimes());
            Logger.debug(TAG, "userMaskInfo.getMaskPic(): " + paramUserMaskInfo.getMaskPic());
            CommonUtil.setImageByUrl(paramUserMaskInfo.getMaskPic(), this.portraitView.getDrawable(), this.portraitView, POSTEFFECT.ROUNDED);
            if (paramUserMaskInfo.getRemainTimes() >= 0) {
                String str = String.format(getResources().getString(R.string.group_chat_changemask_times), new Object[] { "" + paramUserMaskInfo.getRemainTimes() });
                this.changeMaskText.setText(str);
            }
            setChangePortraitBtnEnableState(true);
            if (paramUserMaskInfo.getRemainTimes() == 0) {
                setChangePortraitBtnEnableState(false);
            }
        }
    }

    /**
     * Inserts text at the selection start of the edit field; this fires the TextWatcher, so a text
     * ending in "@" reaches listener.onChangeMask.
     */
    public void insertText(String text){
        this.editText.getEditableText().insert(this.editText.getSelectionStart(), text);
        this.editText.setSelection(this.editText.getSelectionStart());
    }

    /**
     * Requests the soft keyboard for the edit field with no flags, refreshes send or more, and
     * then calls listener.onMoreToggle when one is set.
     */
    public void showKeyboard(){
        this.inputMethodManager.showSoftInput(this.editText, 0);
        setSendShow(true);
        if (this.listener != null) {
            this.listener.onMoreToggle();
        }
    }

    /**
     * Stores the name with a trailing space and inserts that at the cursor; the "@" itself is not
     * inserted here, so the watcher's deletion rule only matches when an "@" already precedes the
     * name in the field. An empty or null name is ignored.
     */
    public void insertAtText(String atName){
        if (!TextUtils.isEmpty(atName)){
            this.atName = atName + " ";
            this.editText.getEditableText().insert(this.editText.getSelectionStart(), this.atName);
            this.editText.setSelection(this.editText.getSelectionStart());
        }
    }

    /**
     * Closes the keyboard, the emoji pager and the more panel but leaves the state field as it
     * was, and it does not touch the change-mask panel.
     */
    public void resetPanels() {
        resetInput();
        hideEmojPager();
        hideMoreSend();
    }

    public View getAudioView() {
        return this.audioRecordView;
    }

    public ChatPanelState getState() {
        return this.state;
    }

    /**
     * Returns null before initView has run, because editText is still null.
     */
    public String getText() {
        if (this.editText != null) {
            return this.editText.getText().toString();
        }
        return null;
    }

    public void onClick(View v) {
        // Dispatches on view id: send, photo, invite and clear go to listener callbacks, and the
        // bar buttons go to updateState. The photo item calls onEmojiToggle, invite calls
        // onKeyboardToggle and clear calls onSendClick, so the listener's method names do not
        // match these items.
        if (v.getId() == R.id.btn_send) {
            if (this.listener != null) {
                this.listener.onTextSubmit(getText());
            }
        }else if (v.getId() == R.id.ll_chat_more_sendphoto){
            if (this.listener != null) {
                this.listener.onEmojiToggle();
            }
        }else if (v.getId() == R.id.fl_chat_start_more){
            // Only chatType 1 records here; updateState's NORMAL-to-MORE path records the same act
            // again.
            if (this.chatType == 1) {
                WeaverBiRecorder.getInstance(getContext()).recordSimpleAct("P1070", "E1498", "");
            }
            updateState(ChatPanelState.STATE_MORE);
        }else if(v.getId() == R.id.ib_emoj){
            // The emoji button works as a toggle: NORMAL when the pager is on screen, EMOJ
            // otherwise.
            if (isEmojPagerShown()){
                updateState(ChatPanelState.STATE_NORMAL);
            }else{
                updateState(ChatPanelState.STATE_EMOJ);
            }
        }else if(v.getId() == R.id.ib_chat_start_audio){
            updateState(ChatPanelState.STATE_AUDIO);
        }else if(v.getId() == R.id.ib_chat_start_keyboard){
            updateState(ChatPanelState.STATE_NORMAL);
        }else if(v.getId() == R.id.ib_keyboard){
            updateState(ChatPanelState.STATE_NORMAL);
        }else if(v.getId() == R.id.ll_chat_more_invite){
            // These branches call the listener without a null check, so setListener must have been
            // called before the items can be clicked.
            listener.onKeyboardToggle();
        }else if(v.getId() == R.id.ll_chat_more_clear_singl_chat){
            listener.onSendClick();
        }else if (v.getId() == R.id.rl_chat_toolbar_left_portrait_layout){
            updateState(ChatPanelState.STATE_CHANGE_MASK);
        } else if (v.getId() == R.id.dialog_chat_list_change_mask_btn){
            // Disables the button at once, before the listener call, so a second tap cannot fire
            // the callback again; updateChangeMaskUI enables it again unless the remaining count
            // is 0.
            setChangePortraitBtnEnableState(false);
            listener.onHidePanel();
        }
    }

    public void setChangePortraitBtnEnableState(boolean status){
        if (status){
            this.changeMaskButton.setEnabled(true);
        }else{
            this.changeMaskButton.setEnabled(false);
        }
    }

    public void setChangePortraitBtnVisibility(boolean status){
        if (status){
            this.portraitLayout.setVisibility(View.VISIBLE);
        }else{
            this.portraitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stored only for the chatType == 1 test in onClick.
     */
    public void setChatType(int type){
        this.chatType = type;
    }

    public void setListener(ChatPanelListener listener){
        this.listener = listener;
    }

    /**
     * Replacing the text runs the TextWatcher, so a new text ending in "@" triggers
     * listener.onChangeMask.
     */
    public void setText(String text){
        this.editText.setText(text);
    }

    /**
     * Each missing bit hides one optional control: 2 the audio button, 4 the more button, 8 the
     * invite item and its view, and 16 the clear item and its view. It only ever hides, so a later
     * call with more bits set does not show them again. Example: type 5 hides audio, invite and
     * clear and keeps more.
     */
    public void setType(int type){
        this.type = type;

        // Later calls to showInput and setSendShow set these buttons visible again without
        // checking type.
        if (!hasFlag(type, 2)) {
            this.audioButton.setVisibility(View.GONE);
        }
        if (!hasFlag(type, 4)) {
            this.moreButton.setVisibility(View.GONE);
        }
        if ((!hasFlag(type, 8))) {
            this.chatMoreView14.setVisibility(View.GONE);
            this.moreInviteLayout.setVisibility(View.GONE);
        }
        if ((!hasFlag(type, 16))) {
            this.chatMoreView15.setVisibility(View.GONE);
            this.moreClearLayout.setVisibility(View.GONE);
        }
    }


}
