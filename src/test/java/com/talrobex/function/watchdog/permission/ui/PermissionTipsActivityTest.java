/*
 * Checks which steps the tips page lists for each permission type and EMUI version.
 * createTipsIntent names the page class, open builds that class by reflection from the intent, and
 * shown reads each row's number and description. The huawei helper sets the EMUI property before
 * the intent is built and asserts that the Huawei subclass was chosen. The expected texts are
 * compared in full, so any change to a tip's wording or numbering shows up here.
 */
package com.talrobex.function.watchdog.permission.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrobex.function.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTipsActivityTest {

    /** Opens the page the intent names. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component. A name that is not found throws
        // ClassNotFoundException, and a class that is not an Activity fails in asSubclass.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The tips as shown: "number text", or the text alone when its number is hidden. */
    static List<String> shown(Activity activity) {
        ViewGroup group = activity.findViewById(R.id.tips_group);
        List<String> tips = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView number = group.getChildAt(i).findViewById(R.id.tv_num);
            String desc = ((TextView) group.getChildAt(i).findViewById(R.id.tv_desc)).getText().toString();
            // A row whose number view is GONE contributes its description alone. Any other row
            // contributes "number description", for example "1 点击“权限管理”".
            tips.add(number.getVisibility() == View.GONE ? desc : number.getText() + " " + desc);
        }
        return tips;
    }

    private static Activity huawei(String version, int type) throws ClassNotFoundException {
        ShadowSystemProperties.override("ro.build.version.emui", version);
        Activity activity = open(AbsPermissionTipsActivity.createTipsIntent(type));
        assertTrue(activity instanceof HuaweiPermissionTipsActivity);
        return activity;
    }

    @Test
    public void huaweiTipsFollowTheEmuiVersion() throws Exception {
        // For the same auto-start type 1002, version 3.0.1 and version 4.1 list different steps.
        assertEquals(Arrays.asList("1 点击“权限管理”", "2 选择“开机自启动”", "3 找到“电池管家”，打开开关"),
                shown(huawei("EmotionUI_3.0.1", 1002)));
        assertEquals(Arrays.asList("1 点击“启动管理”", "2 找到“电池管家”，关闭“自动管理”",
                "3 在弹窗中打开“允许自启动”“允许关联启动”“允许后台活动”"), shown(huawei("EmotionUI_4.1", 1002)));
        // One tip is shown without a number.
        assertEquals(Arrays.asList("找到“电池管家”，打开开关"), shown(huawei("EmotionUI_5.1.3", 1004)));
        assertEquals(Arrays.asList("1 找到“电池管家”，关闭“自动管理”", "2 在弹窗中打开“允许自启动”“允许关联启动”“允许后台活动”"),
                shown(huawei("EmotionUI_8.0.0", 1004)));
        assertEquals(Arrays.asList("找到“电池管家”，打开通知使用权开关"), shown(huawei("EmotionUI_8.0.0", 1001)));
    }

    @Test
    public void huaweiVersionWithoutNumbersClosesTheTips() throws Exception {
        // A version string with no numbers after "EmotionUI" makes the page finish at once, with
        // no tips added.
        Activity activity = huawei("EmotionUI", 1002);
        assertTrue(activity.isFinishing());
        assertTrue(shown(activity).isEmpty());

        // Type 1005 on 3.0 stays open until the root view is tapped, and the tap then closes it.
        Activity tips = huawei("EmotionUI_3.0", 1005);
        assertFalse(tips.isFinishing());
        tips.findViewById(R.id.root_view).performClick();
        assertTrue(tips.isFinishing());
    }
}
