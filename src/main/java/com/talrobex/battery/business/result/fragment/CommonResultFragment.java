/*
 * Builds the last result view. newInstance stores the bundle as arguments. onCreateView inflates
 * the layout and writes the line that resultText picks for the page type. It also wires the home
 * button to open the main page and finish the hosting activity. resultText reads each type's own
 * extras with 0 as the default, and sizeText turns a size into its formatted text.
 */
package com.talrobex.battery.business.result.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.power.talrobex.R;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.talrobex.battery.home.MainActivity;
import com.talrobex.framework.base.BaseFragment;

/**
 * Last step of the result flow: the finished page of the page type in the arguments, with the
 * size freed or the count handled, and a button back home.
 */
public class CommonResultFragment extends BaseFragment {

    public static CommonResultFragment newInstance(Bundle bundle) {
        CommonResultFragment fragment = new CommonResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_result, container, false);
        ((TextView) view.findViewById(R.id.tv_result_text)).setText(resultText(getArguments()));
        view.findViewById(R.id.btn_result_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the hosting activity means back from the main page does not return to
                // this result.
                startActivity(MainActivity.newIntent());
                requireActivity().finish();
            }
        });

        return view;
    }

    /**
     * Types 1 and 3 share the trash size extra. Type 5 prefers the count of closed apps and falls
     * back to the freed memory only when that count is 0. An unknown or absent type (-1) gives the
     * plain finished line. Example: type 5 with count 0 and a freed size of 0 reaches sizeText and
     * gets the finished line.
     */
    private String resultText(Bundle args) {
        switch (args.getInt("extra_page_type", -1)) {
            case 1:
            case 3:
                return sizeText(args.getLong("extra_trash_size", 0), R.string.common_result_trash_freed);
            case 4:
                return getString(R.string.common_result_notifications, args.getInt("extra_notification_count", 0));
            case 5:
                int count = args.getInt("extra_boost_total_release_count", 0);
                return count > 0 ? getString(R.string.common_result_apps_closed, count)
                        : sizeText(args.getLong("extra_boost_released_freedsize", 0), R.string.common_result_memory_freed);
            case 6:
                int hot = args.getInt("extra_hot_count", 0);
                // With no hot count, the plain cooling line shows instead of the cooled count.
                return hot > 0 ? getString(R.string.common_result_cooled, hot) : getString(R.string.common_result_cool);
            case 7:
                return sizeText(args.getLong("extra_deep_clean_trash_size", 0), R.string.common_result_trash_freed);
            default:
                return getString(R.string.common_result_done);
        }
    }

    /** The freed size in the given line, or the plain finished line when nothing was freed. */
    private String sizeText(long size, int textRes) {
        if (size <= 0) {
            return getString(R.string.common_result_done);
        }
        // The first two parts of the formatted size are joined with a space and become the single
        // argument of the given line.
        String[] text = FormatUtils.getFormatSizeSource(size);
        return getString(textRes, text[0] + " " + text[1]);
    }
}
