/*
 * Lets the user pick a new image for the circular header view or the background view and upload
 * it. A tap records the mode in sourceType and opens an action sheet: gallery (request 1) or
 * camera (request 0). onActivityResult then uploads the file directly in mode 1, or in mode 2
 * first sends it to a crop activity (request 2) and uploads the returned bitmap as a JPEG.
 * tempPhotoFile and sourceType are saved in instance state, so a camera result can still be
 * handled if the screen is recreated. finish reports resultCode to UserActivity, which re-reads
 * the profile on RESULT_OK.
 */
package com.renmevio.daishou.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.ImageFiles;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.ImageUploader;
import com.renmevio.daishou.session.UploadException;
import com.renmevio.daishou.widget.ActionButtonListener;
import com.renmevio.daishou.widget.ActionSheetDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPhotoActivity extends BaseActivity implements View.OnClickListener, ActionButtonListener {

    private CircleImageView headerImageView;
    private ImageView backgroundImageView;
    private ActionSheetDialog imagePicker;
    /**
     * The camera is told to write the full photo here, and the request 0 result reads it back from
     * here instead of from the result intent.
     */
    private File tempPhotoFile;

    // 1: upload the chosen image as is, 2: crop it first
    int sourceType = 1;
    /**
     * Reported by finish(). It stays RESULT_CANCELED until a change is saved.
     */
    int resultCode = RESULT_CANCELED;

    /**
     * Asks whichever activity handles the CROP action for a square (aspect 1:1) image of outputX
     * by outputY pixels, 240 by 240 at both call sites. Because return-data is true, the crop
     * comes back in the "data" extra that extractBitmap reads under request code 2.
     */
    private void cropImage(Uri uri, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * The source is a Bitmap from cropping, or else any object whose toString() is a file path:
     * the gallery path String, or the camera File, whose toString() gives its path.
     */
    private void uploadAvatar(Object source) {
        showLoading();
        UserPhotoUploadCallback callback = new UserPhotoUploadCallback(this);
        try {
            if (source instanceof Bitmap) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap avatar = (Bitmap) source;
                // JPEG at quality 80, fully encoded in memory before upload.
                avatar.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] data = baos.toByteArray();
                ImageUploader.getInstance()
                        .uploadImageBytes(false, data, callback, null);
            } else {
                ImageUploader.getInstance()
                        .uploadImageFile(false, source.toString(), callback, null, null);
            }
        } catch (UploadException ex) {
            // Only an UploadException thrown while starting the upload is handled here. On that
            // path the loading shown above is hidden and a failure notice is shown.
            ErrorLogger.logError(this, null, ex);
            hideLoading();
            Toast.makeText(getApplicationContext(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when there is no intent, no extras, or no "data" key, all silently. A null or
     * recycled bitmap also gives null but shows a notice here, and the caller then shows its own
     * notice for the null.
     */
    private Bitmap extractBitmap(Intent data) {
        Bitmap result = null;
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("data")) {
                    result = bundle.getParcelable("data");
                    if (result == null || result.isRecycled()) {
                        Toast.makeText(getApplicationContext(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    private void setupActionBar() {
        ActionBar ab = getSupportActionBar();
        // Hides the title and icon and shows the up arrow, which onOptionsItemSelected turns into
        // finish().
        ab.setDisplayShowTitleEnabled(false);
        ab.setIcon(R.drawable.empty_icon);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Loads both images from the stored profile. It is not private, so other classes in the
     * package can call it to redraw after a change.
     */
    final void refreshAvatars() {
        UserInfo user = HdApplication.getInstance().getUserProfile();
        ImageLoaderHelper.getImageLoader(getApplicationContext()).displayImage(user.getPortrait(), headerImageView);
        ImageLoaderHelper.getImageLoader(getApplicationContext()).displayImage(user.getBackgroundImage(), backgroundImageView);
    }

    private void showImagePicker() {
        // Built once. Button id 0 is the gallery and 1 is the camera, matching onButtonAction.
        // Later taps reuse the sheet, anchored to layout_root.
        if (imagePicker == null) {
            imagePicker = new ActionSheetDialog(this);
            imagePicker.setTitle(getString(R.string.chose));
            imagePicker.addButton(0, 0, getString(R.string.chose_photo));
            imagePicker.addButton(1, 0, getString(R.string.take_picture));
            imagePicker.setActionButtonListener(this);
        }
        imagePicker.show(findViewById(R.id.layout_root));
    }

    private void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checking resolveActivity first means a device with no camera app gets a notice instead
        // of an ActivityNotFoundException.
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            try {
                // The file is created before launch, so its path is known when the camera returns.
                tempPhotoFile = ImageFiles.createPhotoFile();
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
                startActivityForResult(takePhotoIntent, 0);
            } catch (IOException ex) {
                // If the file cannot be created, the error is logged, the camera is not launched
                // and the user sees nothing.
                ErrorLogger.logError(this, null, ex);
            }
        } else {
            Toast.makeText(this, R.string.no_match_app_tips, Toast.LENGTH_SHORT).show();
        }
    }

    private void pickFromGallery() {
        Intent mediaPickIntent = new Intent(Intent.ACTION_PICK);
        mediaPickIntent.setType("image/*");
        startActivityForResult(mediaPickIntent, 1);
    }

    @Override
    public void onButtonAction(ActionSheetDialog dialog, Button button, int buttonId) {
        // Any id other than 0 opens the camera.
        if (buttonId == 0) {
            pickFromGallery();
        } else {
            takePhoto();
        }
    }

    /**
     * Same single-field update as in UserActivity, but with this screen's listeners. A null or
     * empty value sends nothing.
     */
    public void saveUserField(String key, String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                showLoading();
                JSONObject requestJson = new JSONObject();
                // For example, key "portrait" with a URL gives the body {"portrait":"<url>"}; the
                // key comes from the caller.
                requestJson.put(key, value);
                JsonObjectRequest r = new JsonObjectRequest(Request.Method.POST, ApiEndpoints.userUpdate, requestJson,
                        new UserPhotoModifyListener(this, key, value),
                        new UserPhotoModifyErrorListener(this));
                RequestManager.getInstance(HdApplication.getInstance()).addRequest(r, true, false);
            }
        } catch (JSONException ex) {
            hideLoading();
            Toast.makeText(HdApplication.getInstance(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
            ErrorLogger.logError(this, null, ex);
        }
    }

    @Override
    public void finish() {
        // Reports the field, so the caller gets RESULT_OK only after a change has set it.
        setResult(resultCode);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap source;
        // Cancelled or failed pickers, cameras and crops are ignored without a message. resultCode
        // here is the parameter, not the field.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A gallery pick returns the chosen image's content Uri in the result data.
                    Uri imageUri = data.getData();
                    if (sourceType == 1) {
                        // Resolves the gallery Uri to a file path via the DATA column. A null or
                        // empty cursor means nothing is uploaded and no message is shown; a row
                        // without a path (a cloud image) shows the failure notice.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                        if (c != null) {
                            try {
                                if (c.moveToFirst()) {
                                    int columnIndex = c.getColumnIndex(filePathColumn[0]);
                                    String imagePath = c.getString(columnIndex);
                                    if (imagePath != null) {
                                        uploadAvatar(imagePath);
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } finally {
                                c.close();
                            }
                        }
                    } else {
                        // Crop mode sends the picked Uri to the cropper at 240 by 240, and the
                        // upload happens later under request code 2.
                        cropImage(imageUri, 240, 240);
                    }
                    break;
                case 0:
                    if (sourceType == 1) {
                        // Uploads the camera file by its absolute path. This relies on
                        // tempPhotoFile being set, either by takePhoto or by restoring saved
                        // state.
                        uploadAvatar(tempPhotoFile.getAbsoluteFile());
                    } else {
                        // Crop mode sends the camera file to the cropper as a file Uri.
                        cropImage(Uri.fromFile(tempPhotoFile), 240, 240);
                    }
                    break;
                case 2:
                    source = extractBitmap(data);
                    // Both an empty crop result and one rejected by extractBitmap end here with a
                    // notice and no upload.
                    if (source == null) {
                        Toast.makeText(getApplicationContext(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        uploadAvatar(source);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_background:
                // The background image is uploaded as picked, with no crop.
                sourceType = 1;
                showImagePicker();
                break;
            case R.id.view_header:
                // The header image is cropped to a 240-pixel square before upload.
                sourceType = 2;
                showImagePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may return to a screen recreated while it ran.
        if (savedInstanceState != null) {
            // Null if no photo was started before the screen was recreated. The default of 1
            // matches the field's initial value.
            tempPhotoFile = (File) savedInstanceState.getSerializable("tempPhotoFile");
            sourceType = savedInstanceState.getInt("sourceType", 1);
        }

        setupActionBar();
        setContentView(R.layout.activity_user_photo);

        backgroundImageView = (ImageView) findViewById(R.id.imageView_background);
        backgroundImageView.setOnClickListener(this);

        headerImageView = (CircleImageView) findViewById(R.id.view_header);
        headerImageView.setOnClickListener(this);

        // Shows the current images once the views are bound.
        refreshAvatars();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a camera result (request 0) delivered to a recreated screen can still find the
        // file and the chosen mode.
        outState.putSerializable("tempPhotoFile", tempPhotoFile);
        outState.putInt("sourceType", sourceType);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes through the finish override, so up navigation also reports resultCode.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


}
