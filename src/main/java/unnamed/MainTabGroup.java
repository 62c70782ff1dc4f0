/*
 * Makes the MainTabSelector buttons it is given behave as a single-choice group. Each add installs
 * a checked-change listener. When a tab becomes checked, that listener unchecks and reports every
 * other checked tab, then reports the newly selected one. listener may be null, in which case
 * nothing is reported.
 */
package unnamed;

import android.widget.CompoundButton;

import com.talrobex.battery.home.view.MainTabSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one tab of a group selected at a time and tells the listener which tab was deselected
 * and which selected.
 */
public class MainTabGroup {

    public interface TabChangedListener {
        void onTabChanged(String tab, boolean isSelect);
    }

    public final List<MainTabSelector> tabs = new ArrayList<>();
    public TabChangedListener listener;

    public void add(MainTabSelector tab) {
        tabs.add(tab);
        // A CompoundButton holds one checked-change listener, so this replaces any listener the
        // tab had before.
        tab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Unchecks are ignored, including the ones the loop below causes, so the
                // setChecked(false) calls do not report a second time.
                if (!isChecked) {
                    return;
                }
                for (MainTabSelector other : tabs) {
                    // Deselections are reported before the selection, so switching from tab "a" to
                    // tab "b" gives ("a", false) and then ("b", true).
                    if (other != button && other.isChecked()) {
                        other.setChecked(false);
                        if (listener != null) {
                            listener.onTabChanged(other.tabName, false);
                        }
                    }
                }
                if (listener != null) {
                    listener.onTabChanged(((MainTabSelector) button).tabName, true);
                }
            }
        });
    }
}
