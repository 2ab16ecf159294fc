package com.renmevio.daishou.widget;

/**
 * 空View对应的holder
 */
class EmptyHolder {

}
