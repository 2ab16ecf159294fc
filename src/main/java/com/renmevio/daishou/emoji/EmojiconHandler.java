package com.renmevio.daishou.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.renmevio.daishou.text.EmojiconData;

/**
 * Puts an image span of emojiSize pixels over every known emoji in the text (EmojiconData), unless
 * the system's own emoji are wanted.
 */
public class EmojiconHandler {

	public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize, boolean useSystemDefault) {
		addEmojis(context, text, emojiSize, textSize, 0, -1, useSystemDefault);
	}

	/**
	 * alignment is ImageSpan's (0 bottom, 1 baseline); maxEmojis -1 means no limit. The spans
	 * already in the text are replaced.
	 */
	public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize, int alignment,
			int maxEmojis, boolean useSystemDefault) {
		for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
			text.removeSpan(span);
		}
		if (useSystemDefault) {
			return;
		}
		int count = 0;
		for (int i = 0; i < text.length() && (maxEmojis < 0 || count < maxEmojis); ) {
			int codePoint = Character.codePointAt(text, i);
			int length = Character.charCount(codePoint);
			int resId = EmojiconData.emojiMap.get(codePoint);
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, emojiSize, emojiSize);
				text.setSpan(new ImageSpan(drawable, alignment), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				count++;
			}
			i += length;
		}
	}
}
