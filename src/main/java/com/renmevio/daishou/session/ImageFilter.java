/*
 * Declares two checks on an ImageBean: whether it is valid and whether it can be selected.
 */
package com.renmevio.daishou.session;

import com.renmevio.daishou.model.ImageBean;

public interface ImageFilter {

    boolean isImageValid(ImageBean image);

    boolean isImageSelectable(ImageBean image);
}
