/*
 * Hosts the bottom-tab shell of the app: four tabs swap fragments in R.id.tab_content and the
 * publish tab opens PublishActivity. Each tab fragment is created on first selection and after
 * that is only hidden and shown, so its state survives tab switches. An unread-message check runs
 * in onCreate, and MainUnreadReceiver is registered for the REFRESH_MESSAGE broadcast.
 * updateMessageBadge shows the badge for any count above zero. The receiver is registered in
 * onCreate and must be unregistered in onDestroy.
 */
package com.renmevio.daishou.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.R;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.fragment.AcceptOrderFragment;
import com.renmevio.daishou.fragment.ManageFragment;
import com.renmevio.daishou.fragment.MessageFragment;
import com.renmevio.daishou.fragment.PersonalFragment;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.UserPrefs;
import org.json.JSONObject;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private TextView homeTab = null;
	private TextView recommendTab = null;
	private TextView publishTab = null;
	private TextView messageTab = null;
	private TextView personalTab = null;
	ImageView newMessageBadge = null;
	
	private AcceptOrderFragment homeFragment = null;
	private ManageFragment recommendFragment = null;
	MessageFragment messageFragment = null;
	private PersonalFragment personalFragment = null;
	
	/**
	 * Created with this activity as its constructor argument and kept registered from onCreate to
	 * onDestroy.
	 */
	private BroadcastReceiver messageReceiver = new MainUnreadReceiver(this);
	
	@Override
	protected boolean usesEmptyView() {
		return false;
	}

	/**
	 * Stops when UserPrefs.checkLogin fails; otherwise starts PublishActivity with the CREATE_TRIP
	 * action.
	 */
	private void startPublish() {
		if (!UserPrefs.checkLogin(R.string.please_login)) {
			return;
		}
		
		Intent intent = new Intent(this, PublishActivity.class);
		intent.setAction("com.newgame.dwk.action.CREATE_TRIP");
		startActivity(intent);
	}
	
	/**
	 * Forwards the result to every fragment the manager holds, so a fragment that started an
	 * activity sees its own result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			// The list can hold empty slots for fragments removed after a restore.
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void clearTabSelection() {
		homeTab.setSelected(false);
		recommendTab.setSelected(false);
		messageTab.setSelected(false);
		personalTab.setSelected(false);
	}
	
	/**
	 * Posts to chatIsRead with no body, and only when logged in. The reply goes to
	 * MainMessageCallback or MainErrorCallback, and both are given this activity.
	 */
	private void loadUnreadCount() {
		if (!UserPrefs.checkLogin(0)) {
			return;
		}
		
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiEndpoints.chatIsRead, (JSONObject) null, 
				new MainMessageCallback(this), new MainErrorCallback(this));
		RequestManager.getInstance(getApplicationContext()).addRequest(request, true, false);
	}
	
	/**
	 * Clears every tab highlight and hides every created fragment in one transaction. It then
	 * highlights the chosen tab and either refreshes the action bar and re-shows its fragment or
	 * adds a new one. Index 1 is AcceptOrderFragment, 2 ManageFragment, 3 MessageFragment and 4
	 * PersonalFragment; any other index leaves all of them hidden.
	 */
	public void selectTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		clearTabSelection();
		hideFragments(ft);
		switch (index) {
		case 1:
			homeTab.setSelected(true);
			if (homeFragment != null) {
				homeFragment.setupActionBar();
				ft.show(homeFragment);
			} else {
				homeFragment = new AcceptOrderFragment();
				ft.add(R.id.tab_content, homeFragment);
			}
			break;
		case 2:
			recommendTab.setSelected(true);
			if (recommendFragment != null) {
				recommendFragment.setupActionBar();
				ft.show(recommendFragment);
			} else {
				recommendFragment = new ManageFragment();
				ft.add(R.id.tab_content, recommendFragment);
			}
			break;	
		case 3:
			messageTab.setSelected(true);
			if (messageFragment != null) {
				messageFragment.setupTitle();
				ft.show(messageFragment);
			} else {
				messageFragment = new MessageFragment();
				ft.add(R.id.tab_content, messageFragment);
			}
			break;
		case 4:
			personalTab.setSelected(true);
			if (personalFragment != null) {
				personalFragment.setupActionBar();
				ft.show(personalFragment);
			} else {
				personalFragment = new PersonalFragment();
				ft.add(R.id.tab_content, personalFragment);
			}
			break;
		default:
			break;
		}
		
		ft.commit();
	}
	
	/**
	 * Null fields are skipped because a fragment exists only after its tab is first selected.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (homeFragment != null) {
			ft.hide(homeFragment);
		}
		
		if (recommendFragment != null) {
			ft.hide(recommendFragment);
		}
		
		if (messageFragment != null) {
			ft.hide(messageFragment);
		}
		
		if (personalFragment != null) {
			ft.hide(personalFragment);
		}
	}
	
	/**
	 * Any count above zero shows the badge; zero or a negative count hides it.
	 */
	public void updateMessageBadge(int unreadCount) {
		if (unreadCount > 0) {
			newMessageBadge.setVisibility(View.VISIBLE);
		} else {
			newMessageBadge.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_home:
			selectTab(1);
			break;
		case R.id.textView_recommend:
			selectTab(2);
			break;
		case R.id.textView_publish:
			startPublish();
			break;
		case R.id.textView_message:
			newMessageBadge.setVisibility(View.GONE);
			selectTab(3);
			break;
		case R.id.textView_personal:
			selectTab(4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		homeTab = (TextView)findViewById(R.id.textView_home);
		homeTab.setOnClickListener(this);
		recommendTab = (TextView)findViewById(R.id.textView_recommend);
		recommendTab.setOnClickListener(this);
		publishTab = (TextView)findViewById(R.id.textView_publish);
		publishTab.setOnClickListener(this);
		messageTab = (TextView)findViewById(R.id.textView_message);
		messageTab.setOnClickListener(this);
		newMessageBadge = (ImageView)findViewById(R.id.imageView_new_message);
		personalTab = (TextView)findViewById(R.id.textView_personal);
		personalTab.setOnClickListener(this);
		
		// Drop fragments restored by the system before showing the first tab
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// After recreation the fragment fields are null, so without this removal selectTab(1)
		// would add a second AcceptOrderFragment over the restored one.
		if (fragments != null && fragments.size() > 0) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (Fragment fragment : fragments) {
				ft.remove(fragment);
			}
			ft.commit();
		}
		
		selectTab(1);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renmevio.daishou.action.REFRESH_MESSAGE");
		registerReceiver(messageReceiver, filter);
		loadUnreadCount();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing with registerReceiver in onCreate.
		unregisterReceiver(messageReceiver);
		
		super.onDestroy();
	}
}
