/*
 * Every onResume copies the SDK's group list into groups and rebuilds the adapter from it in the
 * same order, so a row position indexes groups directly. A click passes that group's id to
 * ChatActivity as userId, where it is recognized as a group.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.example.taojinzi_seller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM groups of the user; a group opens its chat. The list reloads in onResume, which the app's
 * group listeners also call while this screen is on top.
 */
public class GroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Static handle that onDestroy clears only while it still points here.
     */
    public static GroupsActivity instance;

    private final List<EMGroup> groups = new ArrayList<EMGroup>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.chat_groups);
        ListView list = (ListView) findViewById(R.id.chat_group_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // groups and the adapter must be refilled together. If their order or length differ,
        // onItemClick opens the wrong chat or throws IndexOutOfBoundsException.
        groups.clear();
        groups.addAll(EMGroupManager.getInstance().getAllGroups());
        adapter.clear();
        for (EMGroup group : groups) {
            adapter.add(group.getGroupName());
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, ChatActivity.class).putExtra("userId", groups.get(position).getGroupId()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
