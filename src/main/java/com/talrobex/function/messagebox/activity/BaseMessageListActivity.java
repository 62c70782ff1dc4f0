package com.talrobex.function.messagebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talrobex.framework.base.BaseFragment;
import com.talrobex.framework.base.BaseColorActivity;
import com.talrobex.function.R;
import com.talrobex.function.messagebox.MessageBoxStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the message box's list page: the kept notifications (app, title, text, time) and a
 * button that cleans them all through the clearing page. Started with clean_msg_count (by the
 * clearing page), it shows the result of that clean instead: onCleanFinished swaps the list for
 * the result area, which hosts the result flow's fragments. The app's list page answers to
 * ACTION, by which the box's other pages open it.
 */
public abstract class BaseMessageListActivity extends BaseColorActivity {

    public static final String ACTION = "com.talrobex.function.messagebox.LIST";

    public View headerView;
    public View listLayout;
    public View resultLayout;
    public ViewGroup bannerContainer;
    public ListView listView;
    public Button cleanButton;
    public MessageAdapter adapter;
    /** Set once the result shows; the list is not reloaded after that. */
    public boolean cleanFinished;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.message_list);
        setupViews();
        if (getIntent().hasExtra("clean_msg_count")) {
            onCleanFinished(getIntent().getIntExtra("clean_msg_count", 0));
        }
    }

    public void setupViews() {
        setStatusBarColor(R.color.colorPrimary);
        headerView = findViewById(R.id.message_list_header);
        listLayout = findViewById(R.id.message_list_layout);
        resultLayout = findViewById(R.id.message_result_layout);
        bannerContainer = findViewById(R.id.message_list_banner);
        listView = findViewById(R.id.message_list);
        listView.setEmptyView(findViewById(R.id.message_list_empty));
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        cleanButton = findViewById(R.id.message_list_clean);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseMessageBoxClearActivity.ACTION).setPackage(getPackageName()).putExtra("from_box", true));
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifications kept while the page was away show when it comes back.
        if (!cleanFinished) {
            adapter.messages = MessageBoxStore.getAll();
            adapter.notifyDataSetChanged();
        }
    }

    /** Shows the result of a clean of the given number of notifications. */
    public abstract void onCleanFinished(int count);

    /** Whether the list and its clean button take touches; the result animation turns them off. */
    public void setMessageListEnabled(boolean enabled) {
        listView.setEnabled(enabled);
        cleanButton.setEnabled(enabled);
    }

    /** Shows the fragment in the result area; allowStateLoss commits even after the state is saved. */
    public void showFragment(Fragment fragment, boolean allowStateLoss) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.message_result_layout, fragment);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /** Once the result shows, its fragments may take the back press first. */
    @Override
    public void onBackPressed() {
        for (Fragment fragment : cleanFinished ? getSupportFragmentManager().getFragments() : new ArrayList<Fragment>()) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /** One row per kept notification. */
    public class MessageAdapter extends BaseAdapter {

        public List<MessageBoxStore.Message> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public MessageBoxStore.Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_message, parent, false);
            MessageBoxStore.Message message = getItem(position);
            ((TextView) row.findViewById(R.id.message_item_app)).setText(message.appName);
            ((TextView) row.findViewById(R.id.message_item_time)).setText(DateFormat.format("MM-dd HH:mm", message.time));
            ((TextView) row.findViewById(R.id.message_item_title)).setText(message.title);
            ((TextView) row.findViewById(R.id.message_item_text)).setText(message.text);
            return row;
        }
    }
}
