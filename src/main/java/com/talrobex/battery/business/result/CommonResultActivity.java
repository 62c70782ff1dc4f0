package com.talrobex.battery.business.result;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.power.talrobex.R;
import com.talrobex.battery.business.result.fragment.ResultAnimFragment;
import com.talrobex.battery.home.MainActivity;
import com.talrobex.framework.base.BaseFragment;
import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.AppEnvironment;

/**
 * The result page of a finished task (1 junk clean, 3 WeChat clean, 4 notification clean, 5 phone
 * boost, 6 cooling, 7 deep clean). It hosts ResultAnimFragment, which moves on to the screen ad or
 * the common result; each page may take the back press first, else back returns home.
 */
public class CommonResultActivity extends BaseFrameActivity {

    /** The bundle's extras plus extra_page_type, which the result fragments read as arguments. */
    public static Intent createIntent(int type, Bundle bundle) {
        Intent intent = new Intent(AppEnvironment.context, CommonResultActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("extra_page_type", type);
        return intent;
    }

    /** The event key of a page type; ad true gives the key of its result ad's events. */
    public static String getEventKey(int type, boolean ad) {
        String key;
        switch (type) {
            case 1:
                key = "clean";
                break;
            case 3:
                key = "wx_clean";
                break;
            case 4:
                key = "notification_clean";
                break;
            case 5:
                key = "speed";
                break;
            case 6:
                key = "cooling";
                break;
            case 7:
                key = "deep_clean";
                break;
            default:
                key = "result";
                break;
        }
        return ad ? key + "_ad" : key;
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_result);
        if (savedInstanceState == null) {
            ResultAnimFragment fragment = new ResultAnimFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_result_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }
        }
        startActivity(MainActivity.newIntent());
        finish();
    }
}
