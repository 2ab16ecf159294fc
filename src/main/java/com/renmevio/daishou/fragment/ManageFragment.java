package com.renmevio.daishou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ai;
import android.support.v7.app.a_2;
import android.support.v7.app.b;
import android.support.v7.app.e;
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

/**
 * Hosts two tabs in the action bar and swaps the matching fragment into R.id.layout_content. Tab 0
 * is OrderPagerFragment; any other position is ShareOrderFragment.
 */
public class ManageFragment extends BaseLoadingFragment implements View.OnClickListener {

    private TextView recommendTab;
    private TextView shareOrderTab;
    private ImageView addTripButton;

    /**
     * Starts at -1 so that the first switchTab(0) always builds a fragment.
     */
    private int currentTab = -1;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_manage, container, false);

        return contentView;
    }

    private void switchTab(int position) {

        // Tapping the current tab again does nothing, so its fragment is not replaced and keeps
        // its state.
        if (currentTab != position) {
            currentTab = position;
            ai ft = l().a();
            BaseLoadingFragment f;
            if (currentTab == 0) {
                f = new OrderPagerFragment();
                // The add button is shown only on the share tab.
                addTripButton.setVisibility(View.GONE);
            } else {
                f = new ShareOrderFragment();
                addTripButton.setVisibility(View.VISIBLE);
            }
            // Each switch builds a new fragment instance and replaces the one in the container.
            ft.b(R.id.layout_content, f).a();
        }
    }

    public void setupActionBar() {
        d(true);
        a_2 actionBar = ((e) i()).g();
        actionBar.a(false);
        actionBar.c(false);
        actionBar.d(true);

        View container = LayoutInflater.from(i().getApplicationContext()).inflate(
                R.layout.recommend_ab_layout, null, false);
        recommendTab = (TextView) container.findViewById(R.id.textView_recommend);
        recommendTab.setOnClickListener(this);

        shareOrderTab = (TextView) container.findViewById(R.id.textView_share_order);
        shareOrderTab.setOnClickListener(this);

        b titleViewLayout = new b(b.MATCH_PARENT, b.WRAP_CONTENT);
        titleViewLayout.a = Gravity.CENTER;

        addTripButton = (ImageView) container.findViewById(R.id.imageView_add_trip);
        addTripButton.setOnClickListener(this);
        actionBar.a(container, titleViewLayout);
        // Values of 0 or less, including the initial -1, all show the first tab as selected.
        if (currentTab <= 0) {
            recommendTab.setSelected(true);
            shareOrderTab.setSelected(false);
        } else {
            recommendTab.setSelected(false);
            shareOrderTab.setSelected(true);
        }
    }

    @Override
    public void a(int requestc, int resultc, Intent data) {
        // Passes the result on to every child fragment so the one that started the request can
        // handle it.
        List<Fragment> fragments = l().d();
        for (Fragment fragment : fragments) {
            fragment.a(requestc, resultc, data);
        }
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // The menu is cleared before the superclass adds its items, so items added by other
        // screens do not stay.
        menu.clear();
        super.a(menu, inflater);
    }

    @Override
    public void d(Bundle savedInState) {
        super.d(savedInState);

        // Must run before switchTab, because switchTab uses addTripButton, which is assigned here.
        // The reverse order throws NullPointerException.
        setupActionBar();
        switchTab(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_recommend:
                switchTab(0);
                // switchTab does not change which tab looks selected, so that is done here.
                recommendTab.setSelected(true);
                shareOrderTab.setSelected(false);
                break;
            case R.id.textView_share_order:
                switchTab(1);
                recommendTab.setSelected(false);
                shareOrderTab.setSelected(true);
                break;
            case R.id.imageView_add_trip: {
                Intent intent = new Intent(i(), PublishActivity.class);
                intent.setAction("com.newgame.dwk.action.CREATE_TRIP");
                a(intent);
                break;
            }
        }
    }
}
