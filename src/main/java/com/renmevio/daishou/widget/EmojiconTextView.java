/*
 * Text view that runs every non-empty text it is given through the emoji handler before display.
 * Emoji size, alignment, emoji limit and the system-default flag come from XML attributes. Without
 * attributes they default to the text size, 0, -1 and false. readAttributes and setEmojiconSize
 * re-set the current text so it is processed again with the latest values.
 */
package com.renmevio.daishou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renmevio.daishou.Styleable;
import com.renmevio.daishou.emoji.EmojiconHandler;

public class EmojiconTextView extends TextView {

    private int defaultTextSize;
    private int emojiconSize;
    private int alignment = 0;
    private int maxEmojis = -1;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        readAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Captured once at construction; later text size changes do not update it.
        defaultTextSize = (int) getTextSize();

        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.Emojicon);
            emojiconSize = (int) a.getDimension(0, getTextSize());
            // Indexes 1 and 2 are read as alignment and emoji limit, keeping 0 and -1 when they
            // are absent.
            alignment = a.getInteger(1, 0);
            maxEmojis = a.getInteger(2, -1);
            useSystemDefault = a.getBoolean(3, false);
            a.recycle();
        }

        // Text applied during the super constructor was processed before these fields held their
        // values, so setting it again reprocesses it with them.
        setText(getText());
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        // TextView routes this one-argument call to the overridden two-argument setText below, so
        // the current text is rebuilt at the new size.
        super.setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence newText = text;
        // Null or empty text skips the handler and reaches TextView unchanged.
        if (!TextUtils.isEmpty(text)) {
            // The handler works on a mutable copy, leaving the caller's CharSequence untouched.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            newText = builder;
            EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, defaultTextSize, alignment, maxEmojis, useSystemDefault);
        }
        super.setText(newText, type);
    }

    /**
     * Stores the flag only; it applies from the next setText call.
     */
    public void setUseSystemDefault(boolean useSystemDefault){
        this.useSystemDefault = useSystemDefault;
    }
}
