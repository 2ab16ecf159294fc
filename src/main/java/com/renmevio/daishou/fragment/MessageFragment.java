/*
 * Shows the chat list in a swipe-to-refresh list and opens a conversation when a row is tapped.
 * Each load posts to the chat list endpoint through RequestManager, with ChatListResponseListener
 * and ChatErrorListener receiving this fragment. Login is checked before the first load and before
 * each refresh. A logged-out user gets the empty view on first display, and a refresh just stops
 * the spinner. The unread count is lowered locally as unread rows are opened and is pushed to
 * MainActivity's message badge.
 */
package com.renmevio.daishou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.DialogListActivity;
import com.renmevio.daishou.activity.MainActivity;
import com.renmevio.daishou.adapter.MessageAdapter;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseLoadingFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Package-private, unlike listView, so other classes in this package can reach the refresh
     * view and adapter.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    MessageAdapter adapter;

    /**
     * Starts at 0. This class only lowers it, by one for each unread row opened.
     */
    int unreadCount = 0;

    private void loadMessages() {
        // Posts with a null JSON body; the response and error go to listener objects that hold
        // this fragment.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiEndpoints.chatList, (JSONObject) null, new ChatListResponseListener(this), new ChatErrorListener(this));
        RequestManager.getInstance(HdApplication.getInstance()).addRequest(
                request, true, false);
    }

    /**
     * Public entry so other classes can reload the list.
     */
    public void refreshMessages() {
        loadMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_message, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.view_refresh_message);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.listView_message);
        listView.setOnItemClickListener(this);
        // The adapter starts with null data until a load fills it.
        adapter = new MessageAdapter(getActivity().getApplicationContext(), null);
        listView.setAdapter(adapter);

        return wrapContentView(inflater, container, view);
    }

    @Override
    public void onRefresh() {

        // With no login no request is sent, so nothing else would stop the spinner the swipe
        // started; it is stopped here.
        if (UserPrefs.checkLogin(0)) {
            loadMessages();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setupTitle() {
        setHasOptionsMenu(true);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.message);
        actionBar.setDisplayShowCustomEnabled(false); //取消左上角的返回图标
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupTitle();

        if (UserPrefs.checkLogin(0)) {
            loadMessages();
        } else {
            // Without a login no request runs, so the loading state is hidden and the empty view
            // shown right away.
            hideLoading(false);
            showEmptyView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The adapter's own row object is edited further down. A missing "userID", "nickname"
            // or "toAppType" throws JSONException before startActivity, so nothing opens and the
            // error is only logged.
            JSONObject message = adapter.getItemObject(position);
            Intent intent = new Intent(getActivity(), DialogListActivity.class);
            intent.putExtra("com.renmevio.daishou.extra.CHAT_USER_ID", message.getString("userID"));
            intent.putExtra("com.renmevio.daishou.extra.CHAT_NICKNAME", message.getString("nickname"));
            intent.putExtra("com.renmevio.haidai.extra.APP_TYPE", message.getInt("toAppType"));
            startActivity(intent);
            // Marks the row read in the adapter's own JSON so the redraw shows it without
            // reloading; only a row that was unread lowers the count.
            if (!message.optBoolean("isRead")) {
                --unreadCount;
            }
            message.put("isRead", true);
            ((MainActivity)getActivity()).updateMessageBadge(unreadCount);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            ErrorLogger.logError(this, null, e);
        }
    }
}
