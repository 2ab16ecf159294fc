/*
 * Dialog-style screen for writing a comment or a reply and posting it. Intent extras supply the
 * target, the comment type, the target user, the parent comment and an optional nickname that
 * turns the hint into a reply prompt. After the first layout pass the action bar slides up from
 * below. The publish button validates the text, shows the loading dialog and posts a JSON body,
 * and the outcome is handled by the response and error listener classes created with this
 * activity.
 */
package com.renmevio.daishou.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.R;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteCommentActivity extends BaseActivity implements
		View.OnClickListener {

	EditText commentEdit = null;
	private View actionLayout;
	private TextView publishButton = null;
	private Response.Listener<JSONObject> responseListener = new CommentSubmitResponseListener(
			this);

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_empty_animation,
				R.anim.activity_empty_animation);
	}

	private boolean validateInput() {
		String commentText = commentEdit.getText().toString();
		if (TextUtils.isEmpty(commentText)) {
			Toast.makeText(this, R.string.comment_content_empty_tips,
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Starts one full measured height below the final position and slides up to 0 over 300 ms. It
	 * needs a measured height, so it must run after layout.
	 */
	final void slideIn() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(actionLayout,
				View.TRANSLATION_Y, actionLayout.getMeasuredHeight(), 0);
		animator.setDuration(300);
		animator.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);
		getWindow().setBackgroundDrawableResource(
				R.color.full_screen_dialog_bg_color);
		actionLayout = findViewById(R.id.layout_action);
		commentEdit = (EditText) findViewById(R.id.editText_comment);

		publishButton = (TextView) findViewById(R.id.button_publish);
		publishButton.setOnClickListener(this);

		// Posting defers the slide until after the first layout pass, when the measured height of
		// actionLayout is known.
		publishButton.post(new WriteCommentSlideInTask(this));

		// Extra keys must match senders exactly. The nickname and parentID keys use the
		// com.renmevio.haidai prefix, the others com.renmevio.daishou.
		String username = getIntent().getStringExtra(
				"com.renmevio.haidai.extra.COMMENT_NICKNAME");
		if (!TextUtils.isEmpty(username)) {
			// The hint is the reply string followed directly by the nickname.
			StringBuilder hint = new StringBuilder(getString(R.string.replay))
					.append(username);
			commentEdit.setHint(hint);
		}
	}

	private Response.ErrorListener errorListener = new CommentSubmitErrorListener(
			this);

	@Override
	public void onClick(View view) {
		if (validateInput()) {
			try {
				showLoading();
				String content = commentEdit.getText().toString();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(
						"targetID",
						getIntent().getStringExtra(
								"com.renmevio.daishou.extra.COMMENT_TARGET_ID"));
				jsonObject
						.put("targetType", String.valueOf(getIntent()
								.getIntExtra("com.renmevio.daishou.extra.COMMENT_TYPE", 1)));
				jsonObject.put("content", content);
				jsonObject.put(
						"targetUserID",
						getIntent().getStringExtra(
								"com.renmevio.daishou.extra.COMMENT_TARGET_USER_ID"));

				// When a string extra is missing, getStringExtra returns null, and org.json's put
				// with a null value removes the key, so the body omits that field.
				jsonObject.put("parentID",
						getIntent().getStringExtra("com.renmevio.haidai.extra.COMMENT_PARENT_ID"));

				JsonObjectRequest commentRequest = new JsonObjectRequest(
						Request.Method.POST, ApiEndpoints.daibeiCommentCreate,
						jsonObject, responseListener, errorListener);
				RequestManager.getInstance(this).addRequest(commentRequest,
						true, false);
			} catch (JSONException e) {
				// The loading dialog is hidden here because no network callback will arrive to
				// hide it.
				ErrorLogger.log(this, null, e);
				Toast.makeText(this, R.string.comment_failed,
						Toast.LENGTH_SHORT).show();
				hideLoading();
			}
		}
	}
}
