/*
 * First step of publishing a trip: collects a start place, a destination country, a destination
 * city and a leave/back date range, and validateInput reports the first missing one. The values
 * live in fields that setters may fill before the view exists. onCreateView copies them into the
 * widgets, and the pickers, ChoseDateRangeActivity (request code 1) and the AMap location callback
 * write back into both. The start place comes from CountryChooserFragment through
 * onCountrySelected or from automatic location, and the destination from an ActionSheetDialog
 * through onButtonAction. whatImage blinks after the first layout while a SettingsPrefs flag is
 * set, and the blink clears that flag.
 */
package com.renmevio.daishou.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.ChoseDateRangeActivity;
import com.renmevio.daishou.activity.PublishActivity;
import com.renmevio.daishou.session.SettingsPrefs;
import com.renmevio.daishou.widget.ActionButtonListener;
import com.renmevio.daishou.widget.ActionSheetDialog;

import java.util.Calendar;

public class CreateTripFragment extends BaseListFragment implements
		View.OnClickListener, com.amap.api.location.AMapLocationListener, CountrySelectListener,
		ActionButtonListener {
	private ImageView whatImage;

	private TextView startCountryText, startTimeText, startDayText,
			startMonthYearText, backTimeText, backDayText, backMonthYearText,
			destinationCountryText;
	private View timeLayout, startTimeLayout, backTimeLayout;
	private EditText destinationCityEdit;

	/**
	 * Both pickers are built on first use and kept, so later opens reuse the same instance and its
	 * listener.
	 */
	private CountryChooserFragment cityDialog;
	private ActionSheetDialog cityPicker;
	/**
	 * An empty or null start or destination country fails validateInput. destinationCity only
	 * seeds the edit text, while getDestinationCity reads the widget.
	 */
	private String startCountry, destinationCountry, destinationCity;
	/**
	 * Epoch milliseconds; zero or less means not chosen, which hides the date views and fails
	 * validateInput.
	 */
	private long startDate, backDate;

	private com.amap.api.location.LocationManagerProxy locationClient;

	/**
	 * Fades whatImage through the keyframes 1, 0, 1, 0, 1 over 1200 ms, which makes two
	 * fade-out/fade-in cycles with each of the four segments taking 300 ms. Because the
	 * SettingsPrefs flag is cleared afterwards, onCreateView does not register the blink again.
	 */
	final void blinkWhatImage() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(whatImage, View.ALPHA,
				1f, 0f, 1f, 0f, 1f);
		anim.setDuration(1200);
		anim.start();

		SettingsPrefs.setShiningWhatImage1(HdApplication.getInstance(), false);
	}

	/**
	 * The client is created once and reused. The placeholder text stays until onLocationChanged(AMapLocation) is
	 * called.
	 */
	private void locateStart() {
		if (locationClient == null) {
			locationClient = com.amap.api.location.LocationManagerProxy.getInstance(getActivity()
					.getApplicationContext());
			locationClient.setGpsEnable(true);
		}
		startCountryText.setText(R.string.getting_location);
		// Results arrive in onLocationChanged(AMapLocation) because this fragment is passed as the
		// listener.
		locationClient.requestLocationData("lbs", -1L, 15.0F, this);
	}

	/**
	 * Shows the date blocks only when both dates are set; if one is set and the other is zero,
	 * both blocks stay hidden and the prompt texts are shown.
	 */
	private void updateDateViews() {
		if (startDate > 0 && backDate > 0) {
			startTimeText.setText(R.string.leave_time);
			startTimeLayout.setVisibility(View.VISIBLE);
			backTimeText.setText(R.string.back_time);
			backTimeLayout.setVisibility(View.VISIBLE);

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(startDate);
			startDayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
			// Calendar.MONTH counts from zero, hence the +1: a March date gives 2 and is shown as
			// 3.
			startMonthYearText.setText(getString(R.string.month_year_format,
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)));

			cal.setTimeInMillis(backDate);
			backDayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
			backMonthYearText.setText(getString(R.string.month_year_format,
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)));
		} else {
			startTimeText.setText(R.string.chose_leave_time);
			startTimeLayout.setVisibility(View.GONE);
			backTimeText.setText(R.string.chose_back_time);
			backTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one button per entry of R.array.countries, in array order, so the tapped label becomes
	 * the destination in onButtonAction.
	 */
	private void showDestinationPicker() {
		if (cityPicker == null) {
			cityPicker = new ActionSheetDialog(getActivity());
			cityPicker.setTitle(getString(R.string.filter_city));
			String[] cities = getResources().getStringArray(R.array.countries);
			for (int i = 0; i < cities.length; i++) {
				cityPicker.addButton(i, 0, cities[i], Gravity.CENTER);
			}
			cityPicker.setActionButtonListener(this);
			cityPicker.setTitle(getString(R.string.chose_destination_place));
		}

		cityPicker.show(getView());
	}

	private void showCityDialog() {
		if (cityDialog == null) {
			cityDialog = new CountryChooserFragment();
			cityDialog.setCallback(this);
		}
		// The choice comes back through onCountrySelected, since setCallback(this) was applied
		// when the dialog was built.
		cityDialog.show(l(), "chose_city");
	}

	public String getDestinationCountry() {
		return destinationCountry;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getBackDate() {
		return backDate;
	}

	/**
	 * Unlike the other getters this reads the EditText, so the view must exist; the
	 * destinationCity field is only used to fill the widget in onCreateView.
	 */
	public String getDestinationCity() {
		return destinationCityEdit.getText().toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_publish1, container,
				false);

		whatImage = (ImageView) rootView.findViewById(R.id.imageView_what);
		whatImage.setOnClickListener(this);
		// The listener removes itself on its first call, so the blink runs once per created view,
		// and blinkWhatImage clears the flag so later views skip it.
		if (SettingsPrefs.isShiningWhatImage1(HdApplication.getInstance())) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(
					new BlinkOnLayoutListener(this, rootView));
		}

		startCountryText = (TextView) rootView
				.findViewById(R.id.textView_start_country);
		startCountryText.setOnClickListener(this);
		// Re-applies a start place set before the view existed, by setStartCountry,
		// onCountrySelected or location, using the filled-in colour and size instead of the
		// placeholder style.
		if (!TextUtils.isEmpty(startCountry)) {
			startCountryText.setTextColor(getResources().getColor(
					R.color.list_summary_text_color));
			startCountryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(
							R.dimen.create_trip_country_text_size));
			startCountryText.setText(startCountry);
		}

		timeLayout = rootView.findViewById(R.id.layout_time);
		timeLayout.setOnClickListener(this);
		startTimeText = (TextView) rootView
				.findViewById(R.id.textView_start_time);
		startTimeLayout = rootView.findViewById(R.id.layout_start_time);
		startDayText = (TextView) timeLayout
				.findViewById(R.id.textView_start_day);
		startMonthYearText = (TextView) timeLayout
				.findViewById(R.id.textView_start_month_year);
		backTimeText = (TextView) rootView
				.findViewById(R.id.textView_back_time);
		backTimeLayout = rootView.findViewById(R.id.layout_back_time);
		backDayText = (TextView) timeLayout.findViewById(R.id.textView_back_day);
		backMonthYearText = (TextView) timeLayout
				.findViewById(R.id.textView_back_month_year);
		// Called here because the dates may already have been set through setStartDate and
		// setBackDate before the view was created.
		updateDateViews();

		destinationCountryText = (TextView) rootView
				.findViewById(R.id.textView_destination_country);
		destinationCountryText.setOnClickListener(this);
		if (!TextUtils.isEmpty(destinationCountry)) {
			destinationCountryText.setTextColor(getResources().getColor(
					R.color.list_summary_text_color));
			destinationCountryText
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(
									R.dimen.create_trip_country_text_size));
			destinationCountryText.setText(destinationCountry);
		}

		destinationCityEdit = (EditText) rootView
				.findViewById(R.id.editText_destination_city);
		if (!TextUtils.isEmpty(destinationCity)) {
			destinationCityEdit.setText(destinationCity);
		}

		// Locates automatically only when the activity was opened with the create-trip action
		// and the trip-location setting is on.
		if ("com.newgame.dwk.action.CREATE_TRIP".equals(getActivity().getIntent().getAction())
				&& SettingsPrefs.isTripLocationEnabled(HdApplication.getInstance())) {
			locateStart();
		}

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the date range activity opened from onClick. A missing extra falls
		// back to the current time, so both dates become positive and updateDateViews shows them.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			startDate = data.getLongExtra(
					"com.renmevio.daishou.extra.START_DATE",
					System.currentTimeMillis());
			backDate = data.getLongExtra(
					"com.renmevio.daishou.extra.BACK_DATE",
					System.currentTimeMillis());
			updateDateViews();
		}
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Acts only while no start place is known, so a place the user picked while the fix was
		// pending is not overwritten. A null location or a nonzero AMap error code shows the
		// choose-place prompt instead.
		if (TextUtils.isEmpty(startCountry)) {
			if (aMapLocation != null
					&& aMapLocation.getAMapException().getErrorCode() == 0) {
				startCountryText.setTextColor(getResources().getColor(
						R.color.list_summary_text_color));
				startCountryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimensionPixelSize(
								R.dimen.create_trip_country_text_size));
				startCountryText.setText(startCountry);
				// The start place is two values read from the location, joined with one space.
				startCountry = new StringBuilder(aMapLocation.b()).append(" ")
						.append(aMapLocation.c()).toString();
				startCountryText.setText(startCountry);
			} else {
				startCountryText.setText(R.string.chose_leave_place);
			}
		}
	}

	@Override
	public void onButtonAction(ActionSheetDialog dialog, Button button,
			int position) {
		// The destination is the tapped button's text; position is not used.
		destinationCountry = button.getText().toString();

		destinationCountryText.setTextColor(getResources().getColor(
				R.color.list_summary_text_color));
		destinationCountryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.create_trip_country_text_size));
		destinationCountryText.setText(destinationCountry);
	}

	@Override
	public void onCountrySelected(String city) {
		// An empty selection is ignored and leaves the previous start place and its text as they
		// were.
		if (!TextUtils.isEmpty(city)) {
			startCountry = city;
			startCountryText.setTextColor(getResources().getColor(
					R.color.list_summary_text_color));
			startCountryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(
							R.dimen.create_trip_country_text_size));
			startCountryText.setText(startCountry);
		}
	}

	/**
	 * Required by the listener interface but left empty; only onLocationChanged(AMapLocation)
	 * updates the start place.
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

	/**
	 * Checks start place, destination country, leave date and back date in that order and toasts
	 * only the first one missing. For example, a start place with no destination shows the
	 * destination prompt and returns false without looking at the dates. The destination city is
	 * not checked.
	 */
	public boolean validateInput() {
		boolean valid = false;
		if (TextUtils.isEmpty(getStartCountry())) {
			Toast.makeText(HdApplication.getInstance(),
					R.string.chose_leave_place, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(getDestinationCountry())) {
			Toast.makeText(HdApplication.getInstance(),
					R.string.chose_destination_place, Toast.LENGTH_SHORT)
					.show();
		} else if (getStartDate() <= 0) {
			Toast.makeText(HdApplication.getInstance(),
					R.string.chose_leave_time, Toast.LENGTH_SHORT).show();
		} else if (getBackDate() <= 0) {
			Toast.makeText(HdApplication.getInstance(), R.string.chose_back_time,
					Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	public String getStartCountry() {
		return startCountry;
	}

	public void setBackDate(long backDate) {
		this.backDate = backDate;
	}

	public void setStartCountry(String startCountry) {
		this.startCountry = startCountry;
	}

	public void setDestinationCountry(String destinationCountry) {
		this.destinationCountry = destinationCountry;
	}

	public void setDestinationCity(String destinationCity) {
		this.destinationCity = destinationCity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast requires the host to be a PublishActivity.
		case R.id.imageView_what:
			((PublishActivity) getActivity()).loadTipImage(R.drawable.image_zhezhao1_daishou);
			break;
		case R.id.layout_time:
			// Request code 1 ties this launch to the branch in onActivityResult that reads both
			// dates.
			Intent intent = new Intent(getActivity(), ChoseDateRangeActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.textView_start_country:
			showCityDialog();
			break;
		case R.id.textView_destination_country:
			showDestinationPicker();
			break;
		default:
			break;
		}
	}
}
