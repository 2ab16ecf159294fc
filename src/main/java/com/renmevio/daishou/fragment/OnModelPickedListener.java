/*
 * A callback that receives the CodePointString the user picked.
 */
package com.renmevio.daishou.fragment;

import com.renmevio.daishou.model.CodePointString;

public interface OnModelPickedListener {
	public void onModelPicked(CodePointString cp);
}
