/*
 * Lets the user change their password. onCreate wires the submit button to onClick, which runs
 * submitNewPassword. That method checks both fields locally, then sends a JSON POST to the
 * update-password endpoint through RequestManager. ModifyPasswordCallback and
 * ModifyPasswordErrorCallback receive the result. The loading indicator is shown before the
 * request is built; this class hides it only when building the request fails.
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

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.R;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.PasswordEncoder;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private TextView submitButton;

	private void setupActionBar() {
		final ActionBar ab = getSupportActionBar();
		ab.setTitle(R.string.modify_password);
		ab.setIcon(R.drawable.empty_icon);
		ab.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Checks the old password before the new one and stops at the first failure, so only one toast
	 * appears per attempt. Each password must be non-empty and at least 6 characters long. For
	 * example, old "abc" with an empty new field shows only the old-password-too-short tip.
	 */
	private boolean validateInput() {
		final String oldPassword = oldPasswordInput.getText().toString();
		if (TextUtils.isEmpty(oldPassword)) {
			Toast.makeText(getApplicationContext(),
					R.string.old_password_empty_tips, Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (oldPassword.length() < 6) {
			Toast.makeText(getApplicationContext(),
					R.string.old_password_less_tips, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			final String newPassword = newPasswordInput.getText().toString();
			if (TextUtils.isEmpty(newPassword)) {
				Toast.makeText(getApplicationContext(),
						R.string.new_password_empty_tips, Toast.LENGTH_SHORT)
						.show();
				return false;
			} else if (newPassword.length() < 6) {
				Toast.makeText(getApplicationContext(),
						R.string.new_password_less_tips, Toast.LENGTH_SHORT)
						.show();
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Does nothing when validation fails, so no loading indicator and no request appear.
	 */
	private void submitNewPassword() {
		if (validateInput()) {
			// Shown before the request is built. The catch block below hides it again, because no
			// callback will run if building or queuing the request throws.
			showLoading();
			try {
				JSONObject data = new JSONObject();
				// Both passwords pass through PasswordEncoder, so the payload never holds the
				// typed text directly.
				data.put("oldPassword", PasswordEncoder
						.encode(oldPasswordInput.getText().toString()));
				data.put("newPassword", PasswordEncoder
						.encode(newPasswordInput.getText().toString()));
				JsonObjectRequest request = new JsonObjectRequest(
						Method.POST, ApiEndpoints.userUpdatePassword, data,
						new ModifyPasswordCallback(this),
						new ModifyPasswordErrorCallback(this));
				RequestManager.getInstance(getApplicationContext()).addRequest(request,
						true, false);
			} catch (Exception e) {
				// Any failure while building the payload or queuing the request lands here. It is
				// logged, a failure toast is shown and the indicator is cleared.
				ErrorLogger.error(this, null, e);
				Toast.makeText(getApplicationContext(),
						R.string.modify_password_failed, Toast.LENGTH_SHORT)
						.show();
				hideLoading();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_submit:
			submitNewPassword();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_modify_password);
		oldPasswordInput = (EditText) findViewById(R.id.editText_old_password);
		newPasswordInput = (EditText) findViewById(R.id.editText_new_password);
		submitButton = (TextView) findViewById(R.id.textView_submit);
		submitButton.setOnClickListener(this);
	}

	/**
	 * The up/home arrow closes the screen instead of navigating to a parent activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
