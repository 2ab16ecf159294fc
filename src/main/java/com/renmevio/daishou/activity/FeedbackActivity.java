/*
 * Collects a feedback message and a contact detail and posts them as JSON to the feedback
 * endpoint. onCreate binds the two fields and gives the content field a hint that starts with an
 * icon. The single action-bar item calls submitFeedback, which runs validateInput first and builds
 * and queues the request only when both fields hold non-blank text. The server reply goes to
 * FeedbackResponseListener or FeedbackErrorListener, and each is given this activity.
 */
package com.renmevio.daishou.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.R;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

	private EditText contentEdit = null;
	private EditText contactEdit = null;
	
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.feedback);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	/**
	 * Builds the body {content, contact} from the raw field text, which is not trimmed even though
	 * the check trims it, and queues a POST. Nothing is sent when validation fails.
	 */
	private void submitFeedback() {
		if (!validateInput()) {
			return;
		}
		
		try {
			JSONObject requestParams = new JSONObject();
			requestParams.put("content", contentEdit.getText().toString());
			requestParams.put("contact", contactEdit.getText().toString());
			
			JsonObjectRequest requestObject = new JsonObjectRequest(Request.Method.POST, 
					ApiEndpoints.userFeedback, requestParams, 
					new FeedbackResponseListener(this), 
					new FeedbackErrorListener(this));
			RequestManager.getInstance(this).addRequest(requestObject, true, false);
		} catch (JSONException e) {
			// A failure while building the body is logged and reported with a toast, and no
			// request is queued.
			ErrorLogger.logError(this, null, e);
			Toast.makeText(getApplicationContext(), R.string.feedback_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Checks content before contact after trimming, so a field of only spaces counts as empty and
	 * at most one toast shows per attempt. Returns true only when both checks pass.
	 */
	private boolean validateInput() {
		boolean canSend = false;
		if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), R.string.feedback_content_empty, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), R.string.feedback_contact_empty, Toast.LENGTH_SHORT).show();
		} else {
			canSend = true;
		}
		
		return canSend;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_feedback);
		
		contentEdit = (EditText)findViewById(R.id.editText_feedback_content);
		contactEdit = (EditText)findViewById(R.id.editText_contact);
		
		// The leading "icon" placeholder text is drawn as the comment icon
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.icon_comment);
		ImageSpan imgSpan = new ImageSpan(this, image);
		SpannableString spanString = new SpannableString("icon" + getString(R.string.write_suggestion));
		// Indices 0 to 4 cover exactly the four characters of "icon", so the rest of the hint text
		// stays as plain text.
		spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		contentEdit.setHint(spanString);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Group 0, item id 0, order 0. The id 0 is what onOptionsItemSelected matches to submit.
		menu.add(0, 0, 0, R.string.submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation closes the screen, the submit item sends feedback, and every other item
		// goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case 0:
			submitFeedback();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
}
