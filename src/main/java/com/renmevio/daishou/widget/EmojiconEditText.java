/*
 * Edit field that hands its whole text to the emoji handler after every change. The emoji size and
 * system-default flag come from XML attributes, or from the current text size and false.
 * readAttributes re-sets the text so that content already present is processed with those values.
 */
package com.renmevio.daishou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renmevio.daishou.Styleable;
import com.renmevio.daishou.emoji.EmojiconHandler;

public class EmojiconEditText extends EditText {
    private int emojiconSize;
    private int defaultTextSize;
    private boolean useSystemDefault = false;


    public EmojiconEditText(Context context) {
        super(context);
        // Without attributes both sizes equal the current text size, and the system-default flag
        // stays false.
        emojiconSize = (int) getTextSize();
        defaultTextSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void refreshEmojis() {
        EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize, defaultTextSize, useSystemDefault);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.Emojicon);
        // Index 0 is read as the emoji size, falling back to the text size, and index 3 as the
        // system-default flag. The array is recycled right after.
        emojiconSize = (int) a.getDimension(0, getTextSize());
        useSystemDefault = a.getBoolean(3, false);
        a.recycle();
        defaultTextSize = (int) getTextSize();
        // Re-setting the text triggers onTextChanged, so existing content is processed with the
        // values just read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        // Runs on every edit and passes the whole Editable, not just the changed range, to the
        // handler.
        refreshEmojis();
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        refreshEmojis();
    }

    /**
     * Stores the flag only; it takes effect from the next text change.
     */
    public void setUseSystemDefault(boolean useSystemDefault){
        this.useSystemDefault = useSystemDefault;
    }
}
