/*
 * Runs a two-step carrier certification flow. Step one shows a personal-info fragment and step two
 * a credentials-photo fragment, with a progress bar at 50 and then 100 and a previous button
 * animated in on step two. Pressing next on step two collects three photo paths and requests an
 * upload token. It then uploads the local files and posts the nickname, email and photo URLs to
 * the become-errand endpoint. Network replies go to helper listener objects that are handed this
 * activity. The package-visible members uploadFailed, resultOk, submitPhotoList and uploadPhotos
 * are never called or set to true here, so they are left to those objects.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.R;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.fragment.CarrierCertificateInfoFragment;
import com.renmevio.daishou.fragment.CarrierCertificatePhotoFragment;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.DensityUtils;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierCertificateActivity extends BaseActivity implements View.OnClickListener {

    TextView preButton;
    private TextView nextButton;

    private CarrierCertificateInfoFragment personalInfoFragment;
    private CarrierCertificatePhotoFragment credentialsFragment;

    /**
     * Either 1 or 2. goToNextStep uses it to decide between validating step one and submitting,
     * and showFirstStep resets it to 1.
     */
    private int currentStep = 1;
    /**
     * Reset to false at the start of each submission; nothing in this class sets it to true.
     */
    boolean uploadFailed;
    /**
     * Chooses the result code in finish(). It starts false, so leaving the screen before it is set
     * reports RESULT_CANCELED.
     */
    boolean resultOk = false;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is titled before the layout is set; setupActionBar uses
        // getSupportActionBar without a null check.
        setupActionBar();

        setContentView(R.layout.activity_carrier_certificate);

        preButton = (TextView) findViewById(R.id.textView_pre);
        preButton.setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.textView_next);
        nextButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_indicator);
        // Step one fills half the bar. animateProgress moves it to 100 on step two and back to 50
        // on step one.
        progressBar.setProgress(50);

        // Not animated on first display, so no transition plays when the screen opens.
        showFragment(1, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up navigation goes through the overridden finish(), so the result code is still set.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_pre:
                // The previous button always returns to step one, since only two steps exist.
                showFirstStep();
                break;
            case R.id.textView_next:
                goToNextStep();
                break;
        }
    }

    @Override
    public void finish() {
        if (resultOk) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.base_information);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void showFirstStep() {
        // Runs the animator from 1 down to 0 over 300 ms, the reverse of expandPreButton.
        shrinkPreButton();
        currentStep = 1;
        animateProgress(50);
        getSupportActionBar().setTitle(R.string.base_information);
        // Animated step-1 transactions use the close-scale animations, so going back looks
        // different from going forward.
        showFragment(currentStep, true);
    }

    private void goToNextStep() {
        if (currentStep == 1) {
            if (personalInfoFragment.validateInput()) {
                currentStep = 2;
                expandPreButton();
                animateProgress(100);
                // Hides any soft keyboard left open by step one's fields before the fragments are
                // swapped.
                DensityUtils.hideKeyboard(getApplicationContext(), getCurrentFocus());
                getSupportActionBar().setTitle(R.string.upload_credentials);
                showFragment(currentStep, true);
            }
        } else {
            if (credentialsFragment.validateInput()) {
                // Order matters. submitPhotoList takes index 0 as the passport photo and joins
                // indexes 1 and 2, the id front and back, into the id card list.
                ArrayList<String> photoList = new ArrayList<String>();
                photoList.add(credentialsFragment.getPassportPath());
                photoList.add(credentialsFragment.getIdPositivePath());
                photoList.add(credentialsFragment.getIdNegativePath());
                submitCredentials(photoList);
            }
        }
    }

    private void expandPreButton() {
        // Values run from 0 to 1 over 300 ms and reach the weight updater on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1);
        valueAnimator.addUpdateListener(new CarrierCertificateWeightUpdater(this));
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    private void shrinkPreButton() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.addUpdateListener(new CertificateWeightAnimationUpdater(this));
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    private void animateProgress(int progress) {
        // Starts from the bar's current value rather than a fixed one; going back from step two
        // animates 100 down to 50.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(progressBar.getProgress(), progress);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new CertificateProgressAnimationUpdater(this));
        valueAnimator.start();
    }

    public void showFragment(int step, boolean animated) {
        // Each call builds a fresh transaction that hides every fragment that exists and then
        // shows or adds the one for the step. Because fragments are only hidden, not removed, what
        // was entered survives moving between steps.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (1 == step && animated) {
            transaction.setCustomAnimations(R.anim.activity_close_scale_enter_animation, R.anim.activity_close_scale_out_animation);
        } else if (animated) {
            transaction.setCustomAnimations(R.anim.activity_open_scale_enter_animation,
                    R.anim.activity_open_scale_out_animation);
        }
        hideFragments(transaction);
        // A step other than 1 or 2 leaves both fragments hidden and commits only that.
        switch (step) {
            case 1:
                // The fragment is created and added on the first visit only; later visits just
                // show it.
                if (personalInfoFragment != null) {
                    transaction.show(personalInfoFragment);
                } else {
                    personalInfoFragment = new CarrierCertificateInfoFragment();
                    transaction.add(R.id.layout__content, personalInfoFragment);
                }
                break;
            case 2:
                if (credentialsFragment != null) {
                    transaction.show(credentialsFragment);
                } else {
                    credentialsFragment = new CarrierCertificatePhotoFragment();
                    transaction.add(R.id.layout__content, credentialsFragment);
                }
                break;
        }
        transaction.commit();
    }

    public void hideFragments(FragmentTransaction transaction) {
        // The null checks let this run before either fragment has been created.
        if (personalInfoFragment != null) {
            transaction.hide(personalInfoFragment);
        }

        if (credentialsFragment != null) {
            transaction.hide(credentialsFragment);
        }
    }

    private void submitCredentials(final ArrayList<String> fileList) {
        // Shows the loading state and clears uploadFailed before the token request, so each
        // attempt starts with the flag cleared.
        showLoading();
        uploadFailed = false;
        // POSTs with no body to the upload token endpoint. The token listener is given the photo
        // list.
        JsonObjectRequest tokenRequest = new JsonObjectRequest(Request.Method.POST,
                ApiEndpoints.pcsUpToken, (JSONObject) null, new CertificateTokenResponseListener(this, fileList),
                new CertificateSubmitErrorListener(this));
        RequestManager.getInstance(getApplicationContext()).addRequest(tokenRequest, true, false);
    }

    // The first entry is the passport photo, the rest are joined into the id card photo list.
    void submitPhotoList(ArrayList<String> imageUrlList) {
        // An empty URL list leaves nothing to submit, so the failure task is posted to the UI
        // thread through preButton instead.
        if (imageUrlList.size() < 1) {
            preButton.post(new CertificateFailureTask(this));
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // Example: [p, a, b] yields passport p and id list "a;b". A one-entry list yields an
            // empty id list.
            for (int i = 1; i < imageUrlList.size(); i++) {
                stringBuilder.append(imageUrlList.get(i));
                if (i != imageUrlList.size() - 1) {
                    stringBuilder.append(";");
                }
            }
            submitCertificate(imageUrlList.get(0), stringBuilder.toString());
        }
    }

    private void submitCertificate(String passportPhotoUrl, String photoList) {
        // A JSONException from put skips the request entirely, and the catch block ends the
        // loading state itself.
        try {
            JSONObject accountInfo = new JSONObject();
            // The step-one fragment still exists here because fragments are only hidden, never
            // removed.
            accountInfo.put("nickname", personalInfoFragment.getNickname());
            accountInfo.put("email", personalInfoFragment.getEmail());
            accountInfo.put("passportPhoto", passportPhotoUrl);
            accountInfo.put("idCardPhotoList", photoList);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiEndpoints.daishouUserBecomeErrands,
                    accountInfo,
                    new CertificateResponseListener(this), new CertificateUploadErrorListener(this));
            RequestManager.getInstance(getApplicationContext()).addRequest(request, true, false);
        } catch (JSONException e) {
            ErrorLogger.logError(this, null, e);
            Toast.makeText(getApplicationContext(), R.string.summit_certificate_failed,
                    Toast.LENGTH_SHORT).show();
            hideLoading();
        }
    }

    // Paths that are already network URLs count as uploaded; the others are uploaded first.
    void uploadPhotos(final String token, final ArrayList<String> photoList) {
        // Shared with every ImageUploadListener and with the UploadWaitTask thread, so the counter
        // must work across threads.
        final AtomicInteger finishedCount = new AtomicInteger(0);
        final ArrayList<String> resultList = new ArrayList<String>();
        // One upload manager serves every photo in this batch.
        final com.qiniu.android.storage.UploadManager uploadManager = new com.qiniu.android.storage.UploadManager();
        for (int i = 0; i < photoList.size(); i++) {
            // Each photo keeps its own slot, so the passport stays first whatever order the
            // uploads finish in.
            resultList.add(photoList.get(i));
            if (URLUtil.isNetworkUrl(photoList.get(i))) {
                finishedCount.incrementAndGet();
            } else {
                uploadImage(uploadManager, token, photoList.get(i), i, resultList, finishedCount);
            }
        }
        // Example: a passport path that is already a URL plus two local id paths gives
        // finishedCount 1 right away and totalCount 3.
        int totalCount = photoList.size();
        // The wait runs on a new background thread, so the UI thread is not blocked while uploads
        // finish.
        new Thread(new UploadWaitTask(this, finishedCount, totalCount, resultList)).start();
    }

    private void uploadImage(com.qiniu.android.storage.UploadManager uploadManager, final String token, final String imagePath, final int index, final ArrayList<String> imageUrlList, final AtomicInteger finishedCount) {
        // Empty paths start no upload.
        if (!TextUtils.isEmpty(imagePath)) {
            // Each file gets a key of "trade_" plus a random UUID, so keys differ between uploads.
            // The listener receives the index and the shared list, matching the slot reserved in
            // uploadPhotos.
            uploadManager.put(imagePath, "trade_" + UUID.randomUUID().toString(), token, new ImageUploadListener(this, finishedCount, index, imageUrlList), new com.qiniu.android.storage.UploadOptions(null, null, false, new UploadProgressListener(this), null));
        }
    }

}
