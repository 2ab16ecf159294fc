/*
 * Form fragment that collects a nickname and an email and requires the user to tick agreement to a
 * user protocol. The host reads the values through the getters after validateInput returns true,
 * and tapping the protocol text opens the agreement page in WebBrowserActivity.
 */
package com.renmevio.daishou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.WebBrowserActivity;

public class CarrierCertificateInfoFragment extends BaseLoadingFragment implements View.OnClickListener{

	private EditText nicknameEdit,emailEdit;
	private CheckBox protocalCheck;
	private TextView protocalText;

	public String getEmail() {
		return emailEdit.getText().toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_carrier_certificate1,container,false);
		nicknameEdit = (EditText) view.findViewById(R.id.editText_nickname);
		emailEdit = (EditText) view.findViewById(R.id.editText_email);
		protocalCheck = (CheckBox) view.findViewById(R.id.checkBox_user_protocol);
		protocalText = (TextView) view.findViewById(R.id.textView_user_protocol);
		protocalText.setOnClickListener(this);
		return view;
	}
	
	/**
	 * Checks nickname, then email, then the checkbox, stopping at the first failure so only that
	 * field is marked. It reads the views, so it must run after onCreateView. Passing a non-null
	 * empty string to the checkbox sets its error state without any message text.
	 */
	public boolean validateInput(){
		if(TextUtils.isEmpty(nicknameEdit.getText())){
			nicknameEdit.setError(getString(R.string.nickname_empty_error_tips));
			return false;
		}
		if(TextUtils.isEmpty(emailEdit.getText())){
			emailEdit.setError(getString(R.string.email_empty_error_tips));
			return false;
		}
		if(!protocalCheck.isChecked()){
			protocalCheck.setError("");
			return false;
		}
		return true;
	}

	public String getNickname() {
		return nicknameEdit.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Only the protocol text registers this listener, so no view id check is needed; the page
		// address travels as a string extra under this key.
		Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
		intent.putExtra("com.renmevio.daishou.extra.WEB_URL", "http://service.example/agreement.html");
		startActivity(intent);
	}

}
