/*
 * Builds the chat input bar from a layout, switches it between typing and a press-to-talk button,
 * and opens the emoji panel, extend menu or gift menu underneath. Callers register extend items
 * and then call init, which wires the clicks, the text watcher, the smiley grid and the
 * big-expression grid. Sent text, big-expression picks and speak-button touches go out through
 * ChatInputMenuListener. setBottomGone and togglePanel keep only one panel open, and onBackPressed
 * lets the host close an open panel before leaving.
 */
package com.jallavo.bobo.ui.view.easechat;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.chat.EaseEmojicon;
import com.jallavo.bobo.ui.view.EaseChatGiftMenu;

/**
 * Chat input bar: text with smileys, press-to-talk, big expressions, the extend menu and the gift
 * menu. Only one of the panels below the bar is open at a time.
 */
public class ChatInputMenu extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the typed text on send, the chosen big expression, and every touch on the speak
     * button; its answer to a touch becomes the touch listener's return value.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    private TextView mTvVoice;
    private EditText mEtText;
    private Button mBtnSpeak;
    private TextView mTvEmoji;
    private TextView mTvMore;
    private Button mBtnSend;
    private LinearLayout mLlEmojiPanel;
    private GridView mGvEmoji;
    private GridView mGvBigExpression;
    private EaseChatExtendMenu mExtendMenu;
    private EaseChatGiftMenu mGiftMenu;
    private ChatInputMenuListener mListener;
    /**
     * Set by setVoiceCanPress; while it is false, tapping the voice toggle cannot switch to the
     * speak button.
     */
    private boolean mVoiceCanPress = true;

    /**
     * The big expressions offered in the emoji panel; a message carries the identity code, and
     * the chat list looks the picture up with getBigExpression.
     */
    private static final int[] BIG_EXPRESSION_ICONS = {R.drawable.uic_big_expression_1, R.drawable.uic_big_expression_2,
            R.drawable.uic_big_expression_3, R.drawable.uic_big_expression_4};
    /**
     * Entries pair with BIG_EXPRESSION_ICONS by index, so both arrays must keep the same length
     * and order.
     */
    private static final String[] BIG_EXPRESSION_NAMES = {"开心", "难过", "生气", "爱你"};

    /**
     * Builds new objects on each call: the i-th gets the identity code em_big_(i+1), so the first
     * is em_big_1, and its name in square brackets as its text.
     */
    public static EaseEmojicon[] getBigExpressions() {
        EaseEmojicon[] emojicons = new EaseEmojicon[BIG_EXPRESSION_ICONS.length];
        for (int i = 0; i < emojicons.length; i++) {
            emojicons[i] = new EaseEmojicon(BIG_EXPRESSION_ICONS[i], "[" + BIG_EXPRESSION_NAMES[i] + "]", EaseEmojicon.Type.BIG_EXPRESSION);
            emojicons[i].setBigIcon(BIG_EXPRESSION_ICONS[i]);
            emojicons[i].setName(BIG_EXPRESSION_NAMES[i]);
            emojicons[i].setIdentityCode("em_big_" + (i + 1));
        }
        return emojicons;
    }

    /**
     * The big expression with this identity code, or null when it is not known here.
     */
    public static EaseEmojicon getBigExpression(String identityCode) {
        // Linear search over freshly built objects; equals is called on the stored code, so a null
        // or unknown code matches nothing and null is returned.
        for (EaseEmojicon emojicon : getBigExpressions()) {
            if (emojicon.getIdentityCode().equals(identityCode)) {
                return emojicon;
            }
        }
        return null;
    }

    public ChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true puts the layout's views under this bar, so the lookups
        // below find them; each id must exist in that layout with the matching type or the cast
        // fails.
        LayoutInflater.from(context).inflate(R.layout.abn_bobo_view_chat_input_menu, this, true);
        mTvVoice = (TextView) findViewById(R.id.tv_chat_input_voice);
        mEtText = (EditText) findViewById(R.id.et_chat_input_text);
        mBtnSpeak = (Button) findViewById(R.id.btn_chat_input_speak);
        mTvEmoji = (TextView) findViewById(R.id.tv_chat_input_emoji);
        mTvMore = (TextView) findViewById(R.id.tv_chat_input_more);
        mBtnSend = (Button) findViewById(R.id.btn_chat_input_send);
        mLlEmojiPanel = (LinearLayout) findViewById(R.id.ll_chat_input_emoji_panel);
        mGvEmoji = (GridView) findViewById(R.id.gv_chat_input_emoji);
        mGvBigExpression = (GridView) findViewById(R.id.gv_chat_input_big_expression);
        mExtendMenu = (EaseChatExtendMenu) findViewById(R.id.extendmenu_chat_input);
        mGiftMenu = (EaseChatGiftMenu) findViewById(R.id.giftmenu_chat_input);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        mListener = listener;
    }

    /**
     * Items should be registered before init, which sets the extend grid's adapter; nothing here
     * notifies that adapter of later additions.
     */
    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        mExtendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    /**
     * Wires every listener and adapter of the bar; call it after the extend items are registered.
     */
    public void init() {
        mExtendMenu.init();
        mTvVoice.setOnClickListener(this);
        mTvEmoji.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEtText.setOnClickListener(this);
        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send and more share one slot: any text shows send, and an empty field shows
                // more.
                boolean hasText = s.length() > 0;
                mBtnSend.setVisibility(hasText ? VISIBLE : GONE);
                mTvMore.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
        mBtnSpeak.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a listener the touch is not consumed.
                return mListener != null && mListener.onPressToSpeakBtnTouch(v, event);
            }
        });
        final String[] smileys = getResources().getStringArray(R.array.uic_chat_smileys);
        mGvEmoji.setAdapter(new ArrayAdapter<>(getContext(), R.layout.abn_bobo_item_chat_emoji, smileys));
        mGvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts the smiley text at the cursor instead of appending it, so any text after
                // the cursor is kept.
                mEtText.getText().insert(mEtText.getSelectionStart(), smileys[position]);
            }
        });
        final EaseEmojicon[] bigExpressions = getBigExpressions();
        mGvBigExpression.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return bigExpressions.length;
            }

            @Override
            public Object getItem(int position) {
                return bigExpressions[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cells are recycled: a reused convertView only gets the icon and name of the new
                // position.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.abn_bobo_item_grid_icon_text, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.iv_grid_item_icon)).setImageResource(bigExpressions[position].getBigIcon());
                ((TextView) convertView.findViewById(R.id.tv_grid_item_text)).setText(bigExpressions[position].getName());
                return convertView;
            }
        });
        mGvBigExpression.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // Passes the same object the grid shows, which carries its em_big_ identity
                    // code.
                    mListener.onBigExpressionClicked(bigExpressions[position]);
                }
            }
        });
    }

    public void setGiftMenuItemClickListener(EaseChatGiftMenu.GiftMenuItemClickListener listener) {
        mGiftMenu.setGiftMenuItemClickListener(listener);
    }

    public void setChatType(int chatType, Activity activity) {
        mGiftMenu.setChatType(chatType, activity);
    }

    /**
     * When voice cannot be used the voice toggle is hidden and the text field stays.
     */
    public void setVoiceCanPress(boolean canPress) {
        // Turning voice off also returns the bar to text input, so the speak button cannot stay on
        // screen.
        mVoiceCanPress = canPress;
        mTvVoice.setVisibility(canPress ? VISIBLE : GONE);
        if (!canPress) {
            showTextInput();
        }
    }

    /**
     * Refreshes the coin balance shown in the gift menu.
     */
    public void updateKuData(Context context) {
        mGiftMenu.initData(context);
    }

    public void openGiftMenu() {
        // The keyboard and the other panels are closed first so the gift menu is the only thing
        // below the bar.
        hideKeyboard();
        closeEmojiMenu();
        closeExtendsMenu();
        mGiftMenu.setVisibility(VISIBLE);
    }

    public void closeGiftMenu() {
        mGiftMenu.setVisibility(GONE);
    }

    public void switchGiftMenu() {
        if (mGiftMenu.getVisibility() == VISIBLE) {
            closeGiftMenu();
        } else {
            openGiftMenu();
        }
    }

    public void closeExtendsMenu() {
        mExtendMenu.setVisibility(GONE);
    }

    public void closeEmojiMenu() {
        mLlEmojiPanel.setVisibility(GONE);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtText.getWindowToken(), 0);
    }

    /**
     * Closes every panel below the bar.
     */
    public void setBottomGone() {
        closeEmojiMenu();
        closeExtendsMenu();
        closeGiftMenu();
    }

    /**
     * Back first closes an open panel (returns false); with none open it returns true.
     */
    public boolean onBackPressed() {
        // Back closes any open panel and returns false to show the press was used; true means
        // nothing was open.
        if (mLlEmojiPanel.getVisibility() == VISIBLE || mExtendMenu.getVisibility() == VISIBLE
                || mGiftMenu.getVisibility() == VISIBLE) {
            setBottomGone();
            return false;
        }
        return true;
    }

    private void showTextInput() {
        mEtText.setVisibility(VISIBLE);
        mBtnSpeak.setVisibility(GONE);
        mTvVoice.setText(R.string.uic_chat_input_voice);
    }

    private void togglePanel(View panel) {
        // Visibility is read before setBottomGone hides every panel, so tapping the button of the
        // open panel closes it, while tapping another panel's button closes the first and opens
        // the second.
        boolean open = panel.getVisibility() != VISIBLE;
        setBottomGone();
        if (open) {
            // Opening a panel hides the keyboard and leaves speak mode, so the text field shows
            // together with the panel.
            hideKeyboard();
            showTextInput();
            panel.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvVoice) {
            // The toggle works both ways: from speak mode it always returns to text, and from text
            // mode it goes to speak only when voice is allowed, closing the panels and the
            // keyboard first.
            if (mBtnSpeak.getVisibility() == VISIBLE) {
                showTextInput();
            } else if (mVoiceCanPress) {
                setBottomGone();
                hideKeyboard();
                mEtText.setVisibility(GONE);
                mBtnSpeak.setVisibility(VISIBLE);
                mTvVoice.setText(R.string.uic_chat_input_keyboard);
            }
        } else if (v == mTvEmoji) {
            togglePanel(mLlEmojiPanel);
        } else if (v == mTvMore) {
            togglePanel(mExtendMenu);
        } else if (v == mEtText) {
            setBottomGone();
        } else if (v == mBtnSend) {
            // The untrimmed text is sent; trimming only stops blank input, and the field is
            // cleared before the listener runs.
            String content = mEtText.getText().toString();
            if (content.trim().length() > 0 && mListener != null) {
                mEtText.setText("");
                mListener.onSendMessage(content);
            }
        }
    }
}
