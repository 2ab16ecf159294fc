/*
 * Shows a two-tab screen whose tab labels and add-trip icon sit in a custom action bar view.
 * Picking a tab replaces the content area with a new child fragment, and the add-trip icon is
 * visible only on the second tab. onActivityCreated builds the action bar before showing tab 0.
 * That order is needed because switchTab touches addTripButton, which setupActionBar assigns.
 * Activity results are passed on to each fragment in l().getFragments().
 */
package com.renmevio.daishou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.PublishActivity;

import java.util.List;

public class ManageFragment extends BaseLoadingFragment implements View.OnClickListener {

    private TextView recommendTab;
    private TextView shareOrderTab;
    private ImageView addTripButton;

    /**
     * -1 means no tab is shown yet, so the first switchTab(0) is not skipped by its equality
     * check. setupActionBar treats -1 like 0 and selects the first label.
     */
    private int currentTab = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_manage, container, false);
    }

    /**
     * Returns early when position is already current, so tapping the selected tab does not rebuild
     * its content. Any position other than 0 shows ShareOrderFragment.
     */
    private void switchTab(int position) {

        if (currentTab != position) {
            currentTab = position;
            FragmentTransaction ft = l().beginTransaction();
            BaseLoadingFragment f;
            if (currentTab == 0) {
                f = new OrderPagerFragment();
                addTripButton.setVisibility(View.GONE);
            } else {
                f = new ShareOrderFragment();
                addTripButton.setVisibility(View.VISIBLE);
            }
            // replace drops the previous child, so each switch starts a new fragment instance
            // without the old one's state.
            ft.replace(R.id.layout_content, f).commit();
        }
    }

    public void setupActionBar() {
        // Without this, onCreateOptionsMenu below would not run and could not clear the menu.
        setHasOptionsMenu(true);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        View container = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                R.layout.recommend_ab_layout, null, false);
        recommendTab = (TextView) container.findViewById(R.id.textView_recommend);
        recommendTab.setOnClickListener(this);

        shareOrderTab = (TextView) container.findViewById(R.id.textView_share_order);
        shareOrderTab.setOnClickListener(this);

        ActionBar.LayoutParams titleViewLayout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Full width with centered gravity keeps the tab labels in the middle of the bar.
        titleViewLayout.gravity = Gravity.CENTER;

        addTripButton = (ImageView) container.findViewById(R.id.imageView_add_trip);
        addTripButton.setOnClickListener(this);
        actionBar.setCustomView(container, titleViewLayout);
        // Sets label selection from currentTab so that a rebuilt bar matches the content already
        // shown.
        if (currentTab <= 0) {
            recommendTab.setSelected(true);
            shareOrderTab.setSelected(false);
        } else {
            recommendTab.setSelected(false);
            shareOrderTab.setSelected(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = l().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or other fragments, so the bar shows only the custom
        // view.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar();
        switchTab(0);
    }


    @Override
    public void onClick(View v) {
        // switchTab only swaps content, so each tab case also sets which label looks selected. The
        // add icon opens PublishActivity with a create-trip action.
        switch (v.getId()) {
            case R.id.textView_recommend:
                switchTab(0);
                recommendTab.setSelected(true);
                shareOrderTab.setSelected(false);
                break;
            case R.id.textView_share_order:
                switchTab(1);
                recommendTab.setSelected(false);
                shareOrderTab.setSelected(true);
                break;
            case R.id.imageView_add_trip: {
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.setAction("com.newgame.dwk.action.CREATE_TRIP");
                startActivity(intent);
                break;
            }
        }
    }
}
