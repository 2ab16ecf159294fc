/*
 * Shows the signed-in user's profile (portrait, nickname, signature, phone, QQ, WeChat) from the
 * application's stored profile and lets the user change it. Each text field opens one shared edit
 * dialog, which calls back into saveUserField to POST that single key and value to the update
 * endpoint. Tapping the portrait row opens UserPhotoActivity with request code 3, and the fields
 * are re-read when it returns RESULT_OK. Logout posts a logout request when online, clears the
 * stored user info and relaunches the app's launcher activity.
 */
package com.renmevio.daishou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.fragment.EditUserFieldDialog;
import com.renmevio.daishou.fragment.OnUserFieldEditListener;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.NetworkUtils;
import com.renmevio.daishou.session.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends BaseActivity implements View.OnClickListener, OnUserFieldEditListener {

    private CircleImageView headerImageView;
    private TextView nickNameView;
    private TextView signatureView;
    private TextView phoneView;
    private TextView qqView;
    private TextView wechatView;
    private TextView pwdView;
    private TextView logoutView;
    private TextView pwdAltView;

    private View headerLayout, nickNameLayout, signatureLayout, phoneLayout, qqLayout, wechatLayout;
    /**
     * Created on first use and then reused for every field; each tap only changes the data passed
     * through setData.
     */
    private EditUserFieldDialog editDialog;

    /**
     * Reported by finish(). It stays RESULT_CANCELED unless a saved change or logout sets it.
     */
    int resultCode = RESULT_CANCELED;

    /**
     * Calls the fuller method with a null alternate value, which every editable field here uses.
     */
    private void showEditDialog(String title, String key, String value) {
        showEditDialogWithValue(title, key, value, null);
    }
    private void showEditDialogWithValue(String title, String key, String value, String valueAlt) {
        if (editDialog == null) {
            editDialog = new EditUserFieldDialog();
            editDialog.setListener(this);
        }
        editDialog.setData(title, key, value, valueAlt);
        // While the dialog is already visible, a tap only passes it the new data and does not call
        // show a second time.
        if (!editDialog.isVisible()) {
            editDialog.show(getFragmentManager(), "edit_user");
        }
    }

    /**
     * Reads the profile from HdApplication on each call, so it shows whatever was saved last,
     * including after the photo screen returns. The views must already be bound, so it runs from
     * onPostCreate and not earlier.
     */
    final void refreshUserInfo() {
        UserInfo user = HdApplication.getInstance().getUserProfile();
        ImageLoaderHelper.getImageLoader(getApplicationContext()).displayImage(user.getPortrait(), headerImageView);
        nickNameView.setText(user.getNickname());
        signatureView.setText(user.getSign());
        phoneView.setText(user.getPhone());
        qqView.setText(user.getQq());
        wechatView.setText(user.getWechat());
    }

    private void confirmLogout() {
        performLogout();
    }

    private void performLogout() {
        // The logout request takes the user's token before the local session is cleared, which
        // happens unconditionally. When offline no logout request is sent, but the user is still
        // signed out locally.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext(), false)) {
            // A null body sends the POST with no JSON content; both listeners receive this
            // activity.
            JsonObjectRequest r = new JsonObjectRequest(Request.Method.POST, ApiEndpoints.userLogout, (JSONObject) null,
                    new UserNoopSuccessListener(this), new UserNoopErrorListener(this));
            RequestManager.getInstance(getApplicationContext()).addRequest(r, true, false);
        }
        // Runs whether or not the request was queued, so the local session is cleared even when
        // the request was never sent.
        UserPrefs.clearUserInfo(this);

        resultCode = RESULT_OK;
        // Restart the app from its launcher activity
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // If the launcher activity is already in the task, CLEAR_TOP removes the activities above
        // it instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Intent data = new Intent();
        data.putExtra("finish", true);
        setResult(RESULT_OK, data);
        // Calls super.finish() and not this class's finish(), which would call
        // setResult(resultCode) again and replace the intent carrying the "finish" extra with
        // none.
        super.finish();
    }

    @Override
    public void finish() {
        // Reports the field, so callers see RESULT_OK only after logout or a path that set it, and
        // RESULT_CANCELED otherwise.
        setResult(resultCode);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This resultCode is the parameter, which hides the field, so a returning child never
        // changes this screen's own result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 3 matches the portrait row in onClick, and the photo screen reports
                // RESULT_OK only once it saves a change.
                case 3:
                    refreshUserInfo();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header:
                Intent intent = new Intent(this, UserPhotoActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.layout_nick_name:
                // The title fills edit_format with the field's label. The key, here "nickname",
                // becomes the JSON member name sent by saveUserField, and the current value
                // pre-fills the dialog.
                showEditDialog(getString(R.string.edit_format, getString(R.string.nick_name)),
                        "nickname", HdApplication.getInstance().getUserProfile().getNickname());
                break;
            case R.id.layout_signature:
                showEditDialog(getString(R.string.edit_format, getString(R.string.signature)),
                        "sign", HdApplication.getInstance().getUserProfile().getSign());
                break;
            case R.id.layout_phone:
                showEditDialog(getString(R.string.edit_format, getString(R.string.phone)),
                        "phone", HdApplication.getInstance().getUserProfile().getPhone());
                break;
            case R.id.layout_qq:
                showEditDialog(getString(R.string.edit_format, getString(R.string.qq)),
                        "qq", HdApplication.getInstance().getUserProfile().getQq());
                break;
            case R.id.layout_wechat:
                showEditDialog(getString(R.string.edit_format, getString(R.string.we_chat)),
                        "wechat", HdApplication.getInstance().getUserProfile().getWechat());
                break;
            // Opened without a request code, so this screen does not react when it closes.
            case R.id.textView_pwd:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.textView_logout:
                // confirmLogout goes straight to performLogout; no prompt is shown.
                confirmLogout();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user);

        headerLayout = findViewById(R.id.layout_header);
        // Each row is looked up first and its value view is found inside it. The whole row, not
        // just the text, is the click target.
        headerImageView = (CircleImageView) headerLayout.findViewById(R.id.imageView_header);
        headerLayout.setOnClickListener(this);

        nickNameLayout = findViewById(R.id.layout_nick_name);
        nickNameView = (TextView) nickNameLayout.findViewById(R.id.textView_nick_name);
        nickNameLayout.setOnClickListener(this);

        signatureLayout = findViewById(R.id.layout_signature);
        signatureView = (TextView) signatureLayout.findViewById(R.id.textView_signature);
        signatureLayout.setOnClickListener(this);

        phoneLayout = findViewById(R.id.layout_phone);
        phoneView = (TextView) phoneLayout.findViewById(R.id.textView_phone);
        phoneLayout.setOnClickListener(this);

        qqLayout = findViewById(R.id.layout_qq);
        qqView = (TextView) qqLayout.findViewById(R.id.textView_qq);
        qqLayout.setOnClickListener(this);

        wechatLayout = findViewById(R.id.layout_wechat);
        wechatView = (TextView) wechatLayout.findViewById(R.id.textView_wechat);
        wechatLayout.setOnClickListener(this);

        pwdView = (TextView) findViewById(R.id.textView_pwd);
        pwdView.setOnClickListener(this);

        logoutView = (TextView) findViewById(R.id.textView_logout);
        logoutView.setOnClickListener(this);

        pwdAltView = (TextView) findViewById(R.id.textView_pwd);
        pwdAltView.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has bound every view, so refreshUserInfo finds all its targets set.
        refreshUserInfo();
    }

    /**
     * Dialog callback. A null or empty value is ignored with no request and no loading indicator,
     * so a field cannot be cleared from here.
     */
    @Override
    public void saveUserField(String key, String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                showLoading();
                JSONObject requestJson = new JSONObject();
                // The body holds exactly one member, for example {"sign":"hello"} when the
                // signature is saved. The success listener is given the same key and value.
                requestJson.put(key, value);
                JsonObjectRequest r = new JsonObjectRequest(Request.Method.POST, ApiEndpoints.userUpdate, requestJson,
                        new UserModifySuccessListener(this, key, value), new UserModifyErrorListener(this));
                // Queued with the application context rather than this activity.
                RequestManager.getInstance(HdApplication.getInstance()).addRequest(r, true, false);
            }
        } catch (JSONException ex) {
            // Only a JSONException raised while building the request reaches here. The loading
            // shown above is hidden, and the user gets a failure notice.
            hideLoading();
            Toast.makeText(HdApplication.getInstance(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
            ErrorLogger.logError(this, null, ex);
        }
    }
}
