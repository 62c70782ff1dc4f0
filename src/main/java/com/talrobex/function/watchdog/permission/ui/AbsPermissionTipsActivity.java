/*
 * Shows a short list of numbered hints, launched right after a settings screen has been opened by
 * the one-key flow or by the storage request. showTips builds the intent through createTipsIntent,
 * which picks a brand subclass by reflection. The created activity turns the permission_type extra
 * into tip strings: it handles types 1000 and 1001 itself and passes every other type to the
 * subclass's buildTips. Tapping the close icon or the root view finishes it.
 */
package com.talrobex.function.watchdog.permission.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.function.R;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppEnvironment;
import unnamed.WatchdogReporter;
import unnamed.CommonUtils;
import unnamed.RomInfo;

public abstract class AbsPermissionTipsActivity extends BaseFrameActivity {
    public LinearLayout tipsGroup;

    /**
     * When the ROM supports neither background-run nor power-consumption settings, the launch is
     * posted 10 ms later on the main looper instead of running at once; failures on either path
     * are printed and swallowed.
     */
    public static void showTips(Context context, int type) {
        try {
            if (!AppEnvironment.rom.isBackgroundRunSupported() && !AppEnvironment.rom.isPowerConsumptionSupported()) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            context.startActivity(createTipsIntent(type));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10L);
            } else {
                context.startActivity(createTipsIntent(type));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Same lookup as createOkpIntent, but with the "PermissionTipsActivity" suffix and
     * NormalPermissionTipsActivity as the fallback; the type travels as the permission_type extra.
     */
    public static Intent createTipsIntent(int type) {
        String brand = AppEnvironment.rom.isHuawei() ? "huawei" : Build.BRAND;
        Class<?> targetClass = null;
        try {
            String className = String.format(Locale.CHINA, "com.talrobex.function.watchdog.permission.ui.%sPermissionTipsActivity", CommonUtils.capitalize(brand));
            targetClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (targetClass == null || TextUtils.isEmpty(RomInfo.getVersion())) {
            targetClass = NormalPermissionTipsActivity.class;
        }

        Intent intent = new Intent(AppEnvironment.appContext, targetClass);
        intent.putExtra("permission_type", type);
        return intent;
    }

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        applyStatusBar = false;
        currentActivity = this;
        setContentView(R.layout.activity_permission_tips);
        tipsGroup = findViewById(R.id.tips_group);
        TextView mAppName = findViewById(R.id.tv_app_name);
        mAppName.setText(WatchdogReporter.getAppName());
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra reads as 0, which falls through to buildTips.
        int type = getIntent().getIntExtra("permission_type", 0);
        ArrayList<String> tips = new ArrayList<>();
        if (type == 1001) {
            tips.add(getString(R.string.notification_listener_access_tips, WatchdogReporter.getAppName()));
        } else if (type == 1000) {
            tips.add(getString(R.string.permission_tips_find_permission));
            tips.add(getString(R.string.permission_tips_open_storage));
        } else {
            tips = buildTips(type);
        }
        // A subclass may return null to show nothing; an empty list goes to the loop below and
        // adds no rows.
        if (tips != null) {
            // Clears rows left from an earlier build so that tips are not shown twice.
            if (tipsGroup.getChildCount() != 0) {
                tipsGroup.removeAllViews();
            }
            // A single tip is shown without a number; several are numbered from 1.
            if (tips.size() == 1) {
                TipView view = new TipView(this);
                view.setTip(-1, tips.get(0));
                tipsGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                for (int i = 0; i < tips.size(); i++) {
                    TipView view = new TipView(this);
                    view.setTip(i + 1, tips.get(i));
                    tipsGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

            }
        }

    }

    public abstract ArrayList<String> buildTips(int type);

    public class TipView extends FrameLayout {
        public TextView numberView;
        public TextView descView;

        public TipView(Context context) {
            super(context);
            LayoutInflater.from(getContext()).inflate(R.layout.layout_permission_tips_item, this);
            this.numberView = findViewById(R.id.tv_num);
            this.descView = findViewById(R.id.tv_desc);
        }

        /**
         * A number of -1 hides the number view; the description is parsed as HTML so that tip
         * strings can carry markup.
         */
        public void setTip(int number, String desc) {
            if (number == -1) {
                numberView.setVisibility(GONE);
            } else {
                numberView.setText(String.valueOf(number));
            }
            descView.setText(Html.fromHtml(desc));

        }
    }
}
