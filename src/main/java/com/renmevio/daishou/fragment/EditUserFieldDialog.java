package com.renmevio.daishou.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Edits one profile field: a titled text box holding the current value (valueAlt as its hint).
 * The confirmed text goes to the listener under the field's key.
 */
public class EditUserFieldDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private OnUserFieldEditListener listener;
	private String title, key, value, valueAlt;
	private EditText valueEdit;

	public void setListener(OnUserFieldEditListener listener) {
		this.listener = listener;
	}

	public void setData(String title, String key, String value, String valueAlt) {
		this.title = title;
		this.key = key;
		this.value = value;
		this.valueAlt = valueAlt;
		if (getDialog() != null) {
			bind(getDialog());
		}
	}

	private void bind(Dialog dialog) {
		dialog.setTitle(title);
		valueEdit.setText(value);
		valueEdit.setHint(valueAlt);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		valueEdit = new EditText(getActivity());
		valueEdit.setId(android.R.id.edit);
		valueEdit.setSingleLine();
		Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setView(valueEdit)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).create();
		bind(dialog);
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.saveUserField(key, valueEdit.getText().toString());
	}
}
