/*
 * Resets a forgotten password using the phone number and a verification code sent to it. The
 * get-code text view calls requestSecurityCode, which posts only the phone number. The other text
 * view calls resetPassword, which runs validateInput, shows the loading indicator and posts the
 * phone, the code and the encoded new password. Replies go to listener objects built with this
 * activity, and resetPassword hides the loading indicator itself only when building the request
 * throws.
 */
package com.renmevio.daishou.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.R;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.PasswordEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit = null;
	private EditText passwordEdit = null;
	private EditText securityCodeEdit = null;
	private TextView getCodeView = null;
	private TextView loginView = null;
	
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.find_password);
		actionBar.setIcon(R.drawable.empty_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);		
	}
	
	/**
	 * Only an empty phone field is refused here, with no format check. No loading indicator is
	 * shown for this request.
	 */
	private void requestSecurityCode() {
		if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(), R.string.please_input_correct_phone_number, Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject requestParams = new JSONObject();
				requestParams.put("phone", phoneEdit.getText().toString());
				
				JsonObjectRequest requestObject = new JsonObjectRequest(Request.Method.POST, 
						ApiEndpoints.userVerificationCode, requestParams, 
						new SecurityCodeResponseListener(this), 
						new SecurityCodeErrorListener(this));
				RequestManager.getInstance(getApplicationContext()).addRequest(requestObject, false, false);
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
				Toast.makeText(getApplicationContext(), R.string.get_security_code_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Checks run in the order phone, password, password length, code, and stop at the first
	 * failure with its own toast. A 5-character password fails the length rule; 6 characters pass.
	 * The phone and code are not trimmed.
	 */
	private boolean validateInput() {
		boolean isValid = false;
		if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(), R.string.please_input_correct_phone_number, Toast.LENGTH_SHORT).show();
		} else {
			String password = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(getApplicationContext(), R.string.password_empty_tips, Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6) {
				Toast.makeText(getApplicationContext(), R.string.password_less_tips, Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(securityCodeEdit.getText().toString())) {
				Toast.makeText(getApplicationContext(), R.string.security_code_empty, Toast.LENGTH_SHORT).show();
			} else {
				isValid = true;
			}
		}
		
		return isValid;
	}
	
	private void resetPassword() {
		if (!validateInput()) {
			return;
		}
		
		showLoading();
		
		try {
			JSONObject requestParams = new JSONObject();
			requestParams.put("phone", phoneEdit.getText().toString());
			requestParams.put("vcode", securityCodeEdit.getText().toString());
			// Only the password goes through PasswordEncoder; the phone and code are sent as
			// typed.
			requestParams.put("password", PasswordEncoder.encode(passwordEdit.getText().toString()));
			
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, 
					ApiEndpoints.userResetPassword, requestParams, 
					new ResetPasswordCallback(this), 
					new ForgotPasswordErrorCallback(this));
			RequestManager.getInstance(getApplicationContext()).addRequest(request, false, false);
		} catch (Exception e) {
			ErrorLogger.logError(this, null, e);
			Toast.makeText(getApplicationContext(), R.string.find_password_failed, Toast.LENGTH_SHORT).show();
			hideLoading();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		
		setContentView(R.layout.activity_forgot_password);
		phoneEdit = (EditText)findViewById(R.id.editText_account);
		passwordEdit = (EditText)findViewById(R.id.editText_password);
		securityCodeEdit = (EditText)findViewById(R.id.editText_security_code);
		
		getCodeView = (TextView)findViewById(R.id.textView_get_code);
		getCodeView.setOnClickListener(this);
		loginView = (TextView)findViewById(R.id.textView_login);
		loginView.setOnClickListener(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}

	@Override
	public void onClick(View v) {
		// textView_get_code asks for a code and textView_login performs the reset; other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.textView_get_code:
			requestSecurityCode();
			break;
		case R.id.textView_login:
			resetPassword();
			break;
		default:
			break;
		}
	}
}
