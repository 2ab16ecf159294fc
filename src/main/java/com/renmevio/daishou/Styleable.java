package com.renmevio.daishou;

/**
 * Attribute arrays for obtainStyledAttributes. Emojicon reads, by index: 0 emojiconSize,
 * 1 emojiconAlignment, 2 emojiconMaxEmojis, 3 emojiconUseSystemDefault (res/values/message_values.xml).
 */
public final class Styleable {
	public static final int[] Emojicon = R.styleable.Emojicon;
}
