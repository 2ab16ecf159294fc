/*
 * Collects photos and the device location for one order in a full-width dialog pinned to the
 * screen bottom, uploads the photos, then posts the order. Creating the view starts a location
 * request. Photos come from the camera, the gallery or the photo editor, and each is added to both
 * photoPaths and photoView. Tapping OK runs uploadPhotos. It counts network URLs as done and hands
 * each local file to ImageUploader, whose PhotoUploadListener callbacks add URLs and bump a shared
 * counter. A PhotoUploadWaiter thread polls that counter, then calls submitPhotos, which joins the
 * URLs and posts them through submitOrder. setOrderInfo and setCallback should be called before
 * the order is submitted.
 */
package com.renmevio.daishou.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.BaseActivity;
import com.renmevio.daishou.activity.PhotoViewActivity;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.ImageFiles;
import com.renmevio.daishou.session.ImageUploader;
import com.renmevio.daishou.session.UploadException;
import com.renmevio.daishou.widget.ActionButtonListener;
import com.renmevio.daishou.widget.ActionSheetDialog;
import com.renmevio.daishou.widget.ConfirmCancelListener;
import com.renmevio.daishou.widget.ImagePlusView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBuyFragment extends DialogFragment implements View.OnClickListener, com.amap.api.location.AMapLocationListener, ActionButtonListener, ConfirmCancelListener{
	
	/**
	 * locationText also serves as the UI-thread handler that submitPhotos posts to from the waiter
	 * thread.
	 */
	private TextView okButton,locationText;
	private ImagePlusView photoView;
	private ActionSheetDialog photoSheet;
	private com.amap.api.location.LocationManagerProxy locationClient;
	/**
	 * Stay 0 until onLocationChanged gets a fix with error code 0; submitOrder sends whatever
	 * values are held.
	 */
	private float latitude,longitude;
	/**
	 * photoListText is the ";"-joined URL list that submitPhotos builds and submitOrder sends as
	 * "photoList".
	 */
	private String locationDesc,orderId,photoListText;
	/**
	 * Holds bare file paths or network URLs as Strings, in the order their images were added to
	 * photoView.
	 */
	private ArrayList photoPaths;
	/**
	 * Set by takePhoto and read back when request code 10 returns.
	 */
	private File cameraFile=null;
	/**
	 * index is not used here; it is handed back to the callback when the order succeeds.
	 */
	int index;
	/**
	 * Written by the UI thread, the upload callbacks and the waiter thread; a true value stops the
	 * waiter and blocks submission.
	 */
	boolean uploadFailed;
	OnOrderSubmittedListener callback;
    
	public ConfirmBuyFragment(){
		photoPaths=new ArrayList();
		uploadFailed=false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_confirm_buy, container,false);
		v.findViewById(R.id.imageView_close).setOnClickListener(this);
		locationText=(TextView)v.findViewById(R.id.textView_location);
		photoView=(ImagePlusView)v.findViewById(R.id.imagePlusView);		
		photoView.setImagePlusListener(this);
		okButton=(TextView)v.findViewById(R.id.button_ok);		
		okButton.setOnClickListener(this);		
		startLocating();
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_close:
			this.dismiss();
			break;
		case R.id.button_ok:
			//check photo
			if(hasPhotos()){
				uploadPhotos(photoPaths);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on the waiter thread. An empty list posts ShareFailedRunnable to the UI thread;
	 * otherwise ["a","b","c"] becomes "a;b;c" before the POST.
	 */
	void submitPhotos(ArrayList photos){
		if(photos.size()<1){
			locationText.post(new ShareFailedRunnable(this));
		}else{
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<photos.size();i++)
			{
				sb.append((String)photos.get(i));
				// The separator is skipped after the last item, so no ";" trails.
				if(i!=photos.size()-1)
				{
					sb.append(";");
				}
			}
			photoListText=sb.toString();
			submitOrder();
		}
	}
	
	private void startLocating(){
		// The client is created once and reused on later calls, for example when the view is
		// recreated.
		if(locationClient==null){
			locationClient=com.amap.api.location.LocationManagerProxy.getInstance(getActivity().getApplicationContext());
			locationClient.setGpsEnable(true);
		}
		locationText.setText(R.string.getting_location);
		// Fixes arrive in onLocationChanged(AMapLocation).
		locationClient.requestLocationData("lbs", -1, 15, this);
	}
	
	private void takePhoto(){
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// If no app can handle the capture intent, a toast is shown and nothing is launched.
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			//file the camera writes the photo to
    		try {
				// The camera writes its image to this file, so cameraFile must stay set until
				// request code 10 comes back.
				cameraFile = ImageFiles.createPhotoFile();
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
		                   Uri.fromFile(cameraFile));
				// Launched from the activity with request code 10, which matches case 10 in
				// onActivityResult.
				getActivity().startActivityForResult(takePictureIntent, 10);
			} catch (IOException e) {
				ErrorLogger.logError(this, null, e);
			}
		}else{
			Toast.makeText(getActivity().getApplicationContext(), R.string.no_match_app_tips, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void pickPhoto(){
    	Intent intent = new Intent(Intent.ACTION_PICK);
    	intent.setType("image/*");
    	// Request code 11 matches the gallery case in onActivityResult.
    	getActivity().startActivityForResult(intent, 11);
    }
	
	/**
	 * Each successful upload increments completedCount and appends the returned URL to urls.
	 */
	private void uploadPhoto(String path,ArrayList urls,AtomicInteger completedCount) throws UploadException
	{
		// An empty path is passed over without an upload.
		if(!TextUtils.isEmpty(path))
		{
			ImageUploader.getInstance().uploadImageFile(true,path,new PhotoUploadListener(this,completedCount,urls), null, null);
		}		
	}
	
	private boolean hasPhotos(){
		if(photoPaths==null||photoPaths.size()<1){
			Toast.makeText(getActivity().getApplicationContext(), R.string.please_add_photos, Toast.LENGTH_SHORT).show();	
			return false;
		}
		return true;
	}
	
	/**
	 * orderId is sent as "orderID"; index goes back through
	 * OnOrderSubmittedListener.onOrderSubmitted.
	 */
	public void setOrderInfo(int index,String orderId){
		this.orderId=orderId;
		this.index=index;
	}
	
	/**
	 * Network URLs count as done at once, and local files upload asynchronously. The waiter polls
	 * until completedCount reaches paths.size(). E.g. 3 photos with one URL start at 1 and need 2
	 * uploads. uris follows completion order, not list order.
	 */
	private void uploadPhotos(ArrayList paths){
		((BaseActivity)getActivity()).showLoading();		
		// Reset so that a failure in an earlier attempt does not stop this one.
		uploadFailed=false;
		AtomicInteger completedCount=new AtomicInteger(0);	
		ArrayList uris=new ArrayList();
		try {
			for(int i=0;i<paths.size();i++)
			{
				if(URLUtil.isNetworkUrl((String)paths.get(i))){
					completedCount.set(completedCount.get()+1);
					uris.add(paths.get(i));
				}else{
					uploadPhoto((String)paths.get(i),uris,completedCount);
				}
			}
		} catch (UploadException e) {
			ErrorLogger.logError(this, null, e);		
			uploadFailed=true;
			Toast.makeText(getActivity().getApplicationContext(), R.string.share_order_failed, Toast.LENGTH_SHORT).show();						
			((BaseActivity)getActivity()).hideLoading();
			return;
		}
		// Polling runs on its own thread so the UI thread is not blocked while uploads finish.
		new Thread(new PhotoUploadWaiter(this,completedCount,paths.size(),uris)).start();
	}
	
	/**
	 * Posts {orderID, lat, lon, location, photoList} as JSON. OrderResponseListener handles a
	 * reply and OrderErrorListener a network error; the loading indicator shown in uploadPhotos is
	 * hidden by those paths or by the JSON failure branch.
	 */
	private void submitOrder(){
		try {
			JSONObject order=new JSONObject();
			order.put("orderID", orderId);
			order.put("lat", latitude);
			order.put("lon",longitude);
			order.put("location", locationDesc);
			order.put("photoList", photoListText);
			JsonObjectRequest req=new JsonObjectRequest
					(Request.Method.POST, ApiEndpoints.daishouItemBought, order,
							new OrderResponseListener(this),new OrderErrorListener(this));
			RequestManager.getInstance(HdApplication.getInstance()).addRequest(req, true,false);
		} catch (JSONException e) {
			ErrorLogger.logError(this, null, e);
			Toast.makeText(HdApplication.getInstance(), R.string.operate_failed, Toast.LENGTH_SHORT).show();
			((BaseActivity)getActivity()).hideLoading();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Results that are not RESULT_OK are ignored, so a cancelled camera or gallery leaves the
       // list unchanged.
       if (resultCode == Activity.RESULT_OK) {
    	   switch (requestCode) {
			case 10:
				String pt="file:///"+cameraFile.getAbsolutePath();
				photoView.addImage(pt);
				photoPaths.add(cameraFile.getAbsolutePath());
				break;
			case 11:
	        	Uri selectedImage = data.getData();
		        // The DATA column turns the picked content URI into a file path.
		        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		        Cursor cursor = getActivity().getContentResolver().query(selectedImage,
		                filePathColumn, null, null, null);
		        // A path is added only when the query returns a row; the cursor is closed either
		        // way.
		        if(cursor!=null&&cursor.moveToFirst()){
				   int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				   String picturePath = cursor.getString(columnIndex);
				   ArrayList urls=new ArrayList();
				   urls.add("file:///"+picturePath);
				   photoPaths.add(picturePath);
				   photoView.addImages(urls);
				}
				if(cursor!=null){
					cursor.close();
				}						
				break;
			// Returned by PhotoViewActivity. The whole edited list replaces both photoPaths and
			// the images in the view, under the same extra key that onPhotoClick sends.
			case 12:
				photoView.clearImages();
				ArrayList assets=data.getStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS");
				photoPaths.clear();
				photoPaths.addAll(assets);
				ArrayList uris=new ArrayList();
				for(int i=0;i<assets.size();i++)
				{
					uris.add("file:///"+assets.get(i));
				}
				photoView.addImages(uris);
				break;
			default:
				break;
			}
		}
       		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Back and outside taps cannot dismiss the dialog; the close image and a successful order
		// do.
		setCancelable(false);
		setStyle(STYLE_NO_FRAME, R.style.BottomDialog);
	}

	/**
	 * The plain Android location callbacks are left empty; only the AMapLocation overload below is
	 * used.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Only a non-null result with error code 0 updates the fields; otherwise the previous
		// coordinates stay and a failure text is shown.
		if(loc != null && loc.getAMapException().getErrorCode() == 0){
			latitude=(float)loc.getLatitude();
			longitude=(float)loc.getLongitude();
			locationDesc=loc.c();
			locationText.setText(getString(R.string.location_format, locationDesc));
		}else{
			locationText.setText(R.string.get_location_failed);
		}
	}
		
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cleared so a reused instance starts with no photos.
		photoPaths.clear();
		super.onDismiss(dialog);
	}

	public void setCallback(OnOrderSubmittedListener callback) {
		this.callback = callback;
	}

	@Override
	public void onButtonAction(ActionSheetDialog dialog, Button button, int btnType) {
		// Type 0 is the "choose photo" button added in showPhotoPicker; any other type opens the
		// camera.
		if(btnType==0){
			pickPhoto();
		}else{
			takePhoto();
		}
	}

	@Override
	public void onCancel() {
		((BaseActivity)getActivity()).showLoading();
	}

	@Override
	public void onPhotoClick(int position) {
		// Sends the full path list plus the tapped position; the edited list comes back as request
		// code 12.
		Intent intent=new Intent(getActivity(),PhotoViewActivity.class);
		intent.setAction("com.renmevio.daishou.action.EDIT_PHOTO");
		intent.putStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS", photoPaths);
		intent.putExtra("com.renmevio.daishou.extra.CURRENT_ITEM", position);
		startActivityForResult(intent, 12);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    final Dialog dialog = super.onCreateDialog(savedInstanceState);
	    final Window window = dialog.getWindow();
	    // Full screen width, content height, pinned to the bottom, with no dimming behind it.
	    window.setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
	    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    return dialog;
	}

	@Override
	public void showPhotoPicker() {
		// The sheet is built once and reused on later taps.
		if(photoSheet==null){
			photoSheet=new ActionSheetDialog(getActivity().getApplicationContext());
			photoSheet.setTitle(getString(R.string.chose));
			photoSheet.addButton(0, 0, getString(R.string.chose_photo));
			photoSheet.addButton(1, 0, getString(R.string.take_picture));
			photoSheet.setActionButtonListener(this);
		}
		photoSheet.show(getView());
	}

	@Override
	public void hideProgress() {
		((BaseActivity)getActivity()).hideLoading();
	}

}
