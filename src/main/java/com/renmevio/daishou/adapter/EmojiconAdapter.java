/*
 * Builds each emoji cell in code as a centred EmojiconTextView, 60 dp tall with 32 dp emoji, and
 * reuses recycled cells, only resetting their text.
 */
package com.renmevio.daishou.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.renmevio.daishou.model.CodePointString;
import com.renmevio.daishou.session.DensityUtils;
import com.renmevio.daishou.widget.EmojiconTextView;

/**
 * Grid cells of the emoji panel, each an emoji drawn by EmojiconTextView.
 */
public class EmojiconAdapter extends ArrayAdapter<CodePointString> {

	public EmojiconAdapter(Context context, CodePointString[] emojicons) {
		// The resource id is 0 because getView builds its own views and never inflates one.
		super(context, 0, emojicons);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiconTextView view = (EmojiconTextView) convertView;
		// Size and gravity are set only when the cell is new; a recycled cell keeps them.
		if (view == null) {
			view = new EmojiconTextView(getContext());
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtils.dpToPx(60, getContext())));
			view.setGravity(Gravity.CENTER);
			view.setEmojiconSize(DensityUtils.dpToPx(32, getContext()));
		}
		view.setText(getItem(position).getValue());
		return view;
	}
}
