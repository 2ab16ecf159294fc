package com.renmevio.daishou.session;

import android.animation.AnimatorListenerAdapter;

/**
 * 属性动画监听器的空实现，子类只覆盖需要的回调。
 */
public abstract class AnimationAdapter extends AnimatorListenerAdapter {
}
