package com.renmevio.daishou.fragment;

/**
 * Receives the value confirmed in EditUserFieldDialog, under the field's JSON key.
 */
public interface OnUserFieldEditListener {
	void saveUserField(String key, String value);
}
