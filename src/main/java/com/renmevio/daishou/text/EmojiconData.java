package com.renmevio.daishou.text;

import android.util.SparseIntArray;

import com.renmevio.daishou.R;

/**
 * The emoji the app draws itself: code point to drawable.
 */
public class EmojiconData {
	public static final SparseIntArray emojiMap = new SparseIntArray();

	static {
		emojiMap.put(0x263a, R.drawable.emoji_263a);
		emojiMap.put(0x2764, R.drawable.emoji_2764);
		emojiMap.put(0x1f44d, R.drawable.emoji_1f44d);
		emojiMap.put(0x1f600, R.drawable.emoji_1f600);
		emojiMap.put(0x1f602, R.drawable.emoji_1f602);
		emojiMap.put(0x1f60d, R.drawable.emoji_1f60d);
	}
}
