/*
 * Adds a tap callback, given the tapped image's index, to ImageFilter.
 */
package com.renmevio.daishou.fragment;

import com.renmevio.daishou.session.ImageFilter;

public interface ImageClickListener extends ImageFilter{
	public void onImageClick(int index);
}
