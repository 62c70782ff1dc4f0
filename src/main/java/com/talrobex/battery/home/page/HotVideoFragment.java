/*
 * Lists the device's videos from the media store, most recently added first, and opens a tapped
 * one with whatever app handles viewing video. onCreateView reads one cursor into two parallel
 * lists, titles and uris, so a row's position indexes both. The titles list backs the on-screen
 * adapter, and the uris list feeds the click handler.
 */
package com.talrobex.battery.home.page;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import android.widget.ListView;

import com.power.talrobex.R;
import com.talrobex.framework.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The video page: the videos on the phone, newest first; a tap plays one in the phone's player.
 */
public class HotVideoFragment extends BaseFragment {

    /**
     * Kept in step with uris: entry i here is the title of the video at uris index i, and both are
     * rebuilt on every onCreateView.
     */
    public final List<String> titles = new ArrayList<>();
    public final List<Uri> uris = new ArrayList<>();

    public static HotVideoFragment newInstance() {
        return new HotVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_video, container, false);
        ListView list = view.findViewById(R.id.lv_video_list);
        list.setEmptyView(view.findViewById(R.id.tv_video_empty));
        // Both lists are cleared first because the fields outlive the view; a recreated view would
        // otherwise append every video a second time and break the index pairing.
        titles.clear();
        uris.clear();
        // The reads below depend on this order: getLong(0) reads _ID and getString(1) reads TITLE.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // query can return null, in which case nothing is added and the list's empty view is
            // shown.
            while (cursor != null && cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                titles.add(cursor.getString(1));
            }
        } catch (SecurityException e) {
            // Without storage access the list stays empty.
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The tapped position indexes uris directly, which is only correct because titles
                // and uris were filled in the same loop.
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uris.get(position), "video/*"));
            }
        });
        return view;
    }
}
