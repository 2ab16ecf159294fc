/*
 * Shows every emoji from EmojiconData.emojiMap in a grid and reports a tapped one to an
 * OnModelPickedListener found when the fragment attaches. The static insertEmojicon helper puts a
 * picked emoji into an EditText at the cursor.
 */
package com.renmevio.daishou.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;

import com.renmevio.daishou.R;
import com.renmevio.daishou.adapter.EmojiconAdapter;
import com.renmevio.daishou.model.CodePointString;
import com.renmevio.daishou.text.EmojiconData;

public class EmojiconGridFragment extends Fragment implements
		OnItemClickListener {

	private CodePointString[] emojicons;

	private OnModelPickedListener listener;

	public static void insertEmojicon(EditText msgEditText, CodePointString emojicon) {

		if (msgEditText != null && emojicon != null) {
			int start = msgEditText.getSelectionStart();
			int end = msgEditText.getSelectionEnd();
			// A negative start means there is no selection, so the emoji is appended. Otherwise it
			// replaces the selected range, using min and max because the selection may run
			// backwards: start 5 and end 2 replace 2..5, and equal ends just insert at the cursor.
			if (start < 0) {
				msgEditText.append(emojicon.getValue());
			} else {
				msgEditText
						.getText()
						.replace(Math.min(start, end), Math.max(start, end),
								emojicon.getValue(), 0, emojicon.getValue().length());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.emojicon_grid, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Takes the listener from the activity, falling back to getParentFragment(). Attaching throws if neither
		// implements OnModelPickedListener.
		if (activity instanceof OnModelPickedListener) {
			listener = (OnModelPickedListener) activity;
		} else if(getParentFragment() instanceof OnModelPickedListener){
			listener = (OnModelPickedListener)getParentFragment();
		} else {
			throw new IllegalArgumentException(activity
					+ " must implement interface "
					+ OnModelPickedListener.class.getSimpleName());
		}
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		emojicons = new CodePointString[EmojiconData.emojiMap.size()];
		for (int i=0; i<emojicons.length; ++i) {
			// Keys at or above 0x01f000 lie beyond the 16-bit char range and the cast would cut
			// them, so they are built from the full code point.
			if(EmojiconData.emojiMap.keyAt(i)>=0x01f000)
				emojicons[i] = CodePointString.ofCodePoint(EmojiconData.emojiMap.keyAt(i));
			else
				emojicons[i] = CodePointString.ofChar((char) EmojiconData.emojiMap.keyAt(i));
		}
		GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
		float density = getResources().getDisplayMetrics().density;
		// Cells are 60dp rounded to pixels; at density 2.0 that is 120 px, so a 1080 px wide
		// screen gets 1080 / 120 = 9 columns.
		int gridIconSize = (int) (density * 60 + 0.5f);
		int gridWidth = getResources().getDisplayMetrics().widthPixels;
		gridView.setNumColumns(gridWidth / gridIconSize);
		gridView.setAdapter(new EmojiconAdapter(rootView.getContext(), emojicons));
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onDetach() {
		// Cleared so that clicks arriving after detach are dropped by the null check in
		// onItemClick.
		listener = null;
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			listener.onModelPicked((CodePointString) parent.getItemAtPosition(position));
		}
	}
}
