/*
 * Lets the user attach three document photos, a passport and the front and back of an ID, by
 * picking from the gallery or taking a camera shot. A tap on an empty slot records the slot in
 * pickType and opens an action sheet. The chosen option starts the gallery or the camera for a
 * result, onActivityResult turns that result into a file path, and setPickedPhoto stores it in the
 * slot named by pickType. A tap on a filled slot opens the photo full screen, and the delete icons
 * clear a slot. The host reads the three paths after validateInput passes.
 */
package com.renmevio.daishou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.PhotoViewActivity;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.FileUtils;
import com.renmevio.daishou.session.ImageFiles;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.widget.ActionButtonListener;
import com.renmevio.daishou.widget.ActionSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CarrierCertificatePhotoFragment extends BaseLoadingFragment implements View.OnClickListener,ActionButtonListener {

	/**
	 * Request codes that tell camera results apart from gallery results in onActivityResult.
	 */
	private final static int TAG_CAMERA = 3;
	private final static int TAG_PHOTO = 4;
	
	private ImageView imageIdPositive,imageIdNegative,imagePassport;
	private ImageView deletePositive,deleteNegative,deletePassport;
	private String idPositivePath,idNegativePath,passportPath;
	private ActionSheetDialog dialog;
	/**
	 * Path of the file handed to the camera. The camera result is read from this field rather than
	 * from the returned Intent.
	 */
	private String cameraImagePath;
	/**
	 * Set on the tap and read again only when the result arrives, so it must still name the tapped
	 * slot when setPickedPhoto runs; its values match that method's switch.
	 */
	private int pickType = 0;//0-护照照片，1-身份证正面，2-身份证反面

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_carrier_certificate2,container,false);
		imagePassport = (ImageView) view.findViewById(R.id.imageView_passport);
		imagePassport.setOnClickListener(this);
		deletePassport = (ImageView) view.findViewById(R.id.imageView_delete_passport);
		deletePassport.setOnClickListener(this);
		imageIdPositive = (ImageView) view.findViewById(R.id.imageView_id_positive);
		imageIdPositive.setOnClickListener(this);
		deletePositive = (ImageView) view.findViewById(R.id.imageView_delete_positive);
		deletePositive.setOnClickListener(this);
		imageIdNegative = (ImageView) view.findViewById(R.id.imageView_id_negative);
		imageIdNegative.setOnClickListener(this);
		deleteNegative = (ImageView) view.findViewById(R.id.imageView_delete_negative);
		deleteNegative.setOnClickListener(this);
		return view;
	}
	
	/**
	 * Checks the passport, then the ID front, then the ID back, and toasts only the first missing
	 * one; the toast uses the application context.
	 */
	public boolean validateInput(){
		if(TextUtils.isEmpty(passportPath)){
			Toast.makeText(HdApplication.getInstance(), R.string.please_upload_password, Toast.LENGTH_SHORT).show();
			return false;
		}
		if(TextUtils.isEmpty(idPositivePath)){
			Toast.makeText(HdApplication.getInstance(), R.string.please_upload_id_positive, Toast.LENGTH_SHORT).show();
			return false;
		}
		if(TextUtils.isEmpty(idNegativePath)){
			Toast.makeText(HdApplication.getInstance(), R.string.please_upload_id_negative, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results change nothing, so the slot stays empty.
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==TAG_CAMERA){
				setPickedPhoto(cameraImagePath);
			}else if(requestCode==TAG_PHOTO){
				// For a gallery result, the returned content URI is looked up in the MediaStore
				// DATA column to get a file path; a null or empty cursor sets no photo.
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					setPickedPhoto(path);
				}
				// Closed whether or not a row was found.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Stores the path in the slot chosen by pickType, shows it through the image loader and
	 * reveals that slot's delete icon; values outside 0 to 2 are ignored.
	 */
	private void setPickedPhoto(String path){
		switch (pickType) {
			case 0:
				passportPath = path;
				ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage("file://" + passportPath, imagePassport);
				deletePassport.setVisibility(View.VISIBLE);
				break;
				
			case 1:
				idPositivePath = path;
				ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage("file://" + idPositivePath, imageIdPositive);
				deletePositive.setVisibility(View.VISIBLE);
				break;
	
			case 2:
				idNegativePath = path;
				ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage("file://" + idNegativePath, imageIdNegative);
				deleteNegative.setVisibility(View.VISIBLE);
				break;
	
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// An image tap starts picking when its slot is empty and opens the viewer when it is
		// filled; each delete tap clears its own slot.
		switch (v.getId()) {
			case R.id.imageView_passport:
				if(TextUtils.isEmpty(passportPath)){
					pickType = 0;
					showPhotoChooser();
				}else{
					openPhotoViewer(passportPath);
				};
				break;
	
			case R.id.imageView_delete_passport:
				// Deletes the file only when it is inside the cache dir (a camera shot, not the
				// user's own picture), then clears the path, so validateInput fails until a new
				// photo is picked.
				if (ImageFiles.isInCacheDir(passportPath)) {
					FileUtils.deleteFile(passportPath);
				}
				passportPath = null;
				// Puts the slot's placeholder drawable back through the same image loader.
				ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage("drawable://2130837570", imagePassport);
				deletePassport.setVisibility(View.GONE);
				break;
	
			case R.id.imageView_id_positive:
				if(TextUtils.isEmpty(idPositivePath)){
					pickType = 1;
					showPhotoChooser();
				}else{
					openPhotoViewer(idPositivePath);
				};
				break;
	
			// Same cleanup as the passport case, applied to the ID front slot.
			case R.id.imageView_delete_positive:
				if (ImageFiles.isInCacheDir(idPositivePath)) {
					FileUtils.deleteFile(idPositivePath);
				}
				idPositivePath = null;
				ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage("drawable://2130837570", imageIdPositive);
				deletePositive.setVisibility(View.GONE);
				break;
	
			case R.id.imageView_id_negative:
				if(TextUtils.isEmpty(idNegativePath)){
					pickType = 2;
					showPhotoChooser();
				}else{
					openPhotoViewer(idNegativePath);
				};
				break;
	
			// Same cleanup as the passport case, applied to the ID back slot.
			case R.id.imageView_delete_negative:
				if (ImageFiles.isInCacheDir(idNegativePath)) {
					FileUtils.deleteFile(idNegativePath);
				}
				idNegativePath = null;
				ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage("drawable://2130837570", imageIdNegative);
				deleteNegative.setVisibility(View.GONE);
				break;
	
			default:
				break;
		}
	}

	/**
	 * Wraps the single path in a one-item list and opens the viewer at index 0; an empty path does
	 * nothing.
	 */
	private void openPhotoViewer(String path){
		if (!TextUtils.isEmpty(path)) {
			ArrayList<String> paths = new ArrayList<String>();
			paths.add(path);
			Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
			intent.setAction("com.renmevio.daishou.action.VIEW_PHOTO");
			intent.putStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS", paths);
			intent.putExtra("com.renmevio.daishou.extra.CURRENT_ITEM", 0);
			startActivity(intent);
		}
	}
	
	/**
	 * Built on first use and reused for all three slots; the slot to fill is carried by pickType,
	 * not by the dialog.
	 */
	private void showPhotoChooser(){
		if(dialog==null){
			dialog = new ActionSheetDialog(getActivity());
			dialog.setTitle(getString(R.string.chose));
			dialog.addButton(0, 0, getString(R.string.chose_photo));
			dialog.addButton(1, 0, getString(R.string.take_picture));
			dialog.setActionButtonListener(this);
		}
		dialog.show(getView());
	}
	
	/**
	 * Starts the camera only when some app can handle the capture intent, and otherwise shows a
	 * toast. If the photo file cannot be created, the error is logged and nothing starts.
	 */
	private void openCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			try {
				File photoFile = ImageFiles.createPhotoFile();
				// Recorded before launch so the TAG_CAMERA result can find the file.
				cameraImagePath = photoFile.getAbsolutePath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(intent, TAG_CAMERA);
			} catch (IOException e) {
				ErrorLogger.error(this, null, e);
			}
		} else {
			Toast.makeText(getActivity().getApplicationContext(), R.string.no_match_app_tips, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void openGallery(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, TAG_PHOTO);
	}
	
	@Override
	public void onButtonAction(ActionSheetDialog dialogInterface, Button button, int which) {
		// Callbacks from any other dialog are ignored. Here which 0 opens the gallery and any
		// other value opens the camera.
		if(dialog==dialogInterface){
			if(which==0){
				openGallery();
			}else{
				openCamera();
			}
		}
	}
	
	public String getPassportPath() {
		return passportPath;
	}

	public String getIdPositivePath() {
		return idPositivePath;
	}

	public String getIdNegativePath() {
		return idNegativePath;
	}

}
