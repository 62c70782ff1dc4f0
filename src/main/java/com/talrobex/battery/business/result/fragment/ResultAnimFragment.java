/*
 * Builds the result screen's opening animation from the fragment arguments, then hands off to the
 * next result fragment. onCreateView reads the page type and sets the icon and texts for it. It
 * then starts an endless rotation of the circle and a one-shot value animation whose listeners
 * receive this fragment, and reports a "done" event. showNextPage replaces this fragment with
 * ScreenAdFragment when a cached ad exists for the argument's ad position, and with
 * CommonResultFragment otherwise, passing the same arguments bundle on. The paused and
 * pendingShowAd flags, driven by onPause and onResume, hold the ad switch back until the fragment
 * is resumed.
 */
package com.talrobex.battery.business.result.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrobex.battery.business.result.CommonResultActivity;
import com.talrobex.framework.base.BaseFragment;
import com.talrobex.function.messagebox.activity.BaseMessageListActivity;
import com.power.talrobex.R;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdCache;
import unnamed.AnimEndListener;
import unnamed.AnimUpdateListener;
import unnamed.EventReporter;

public class ResultAnimFragment extends BaseFragment {
    /**
     * 页面类型
     */
    public int pageType;
    /**
     * Read in onCreateView and passed unchanged to whichever fragment showNextPage creates;
     * showNextPage dereferences it, so it relies on onCreateView having stored a non-null bundle.
     */
    public Bundle arguments;

    /**
     * 动画相关
     */
    public ImageView trashIconView;
    public ImageView circleView;
    public ImageView circleBgView;
    public TextView cleanedTextView;
    public TextView sizeTextView;
    public TextView unitTextView;
    /**
     * Every animator started in onCreateView is added here so that onDestroyView can cancel it;
     * the rotation repeats forever and would otherwise keep running after the view is gone.
     */
    public List<Animator> animators = new ArrayList<>();

    public boolean animStarted = false;

    public View rootView;

    /**
     * True from onPause until onResume; showNextPage checks it only on the ad path.
     */
    public boolean paused;
    /**
     * Set when an ad was ready while paused; onResume clears it before calling showNextPage again,
     * so the retry runs once and cannot re-enter itself.
     */
    public boolean pendingShowAd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_result_anim, null);
        arguments = getArguments();

        // Without arguments there is no page type or ad position to work with, so the host
        // activity is finished and no view is returned.
        if (arguments == null) {
            activity.finish();
            return null;
        }

        if (activity instanceof BaseMessageListActivity) {
            ((BaseMessageListActivity) activity).setMessageListEnabled(false);
        }

        // -1 is the fallback for a missing key, and it takes the same finish path as missing
        // arguments.
        pageType = arguments.getInt("extra_page_type", -1);
        if (pageType == -1) {
            activity.finish();
            return null;
        }

        trashIconView = rootView.findViewById(R.id.iv_trash_icon);
        circleView = rootView.findViewById(R.id.iv_circle);
        circleBgView = rootView.findViewById(R.id.iv_circle_bg);
        cleanedTextView = rootView.findViewById(R.id.tv_trash_cleaned);
        sizeTextView = rootView.findViewById(R.id.tv_trash_size);
        unitTextView = rootView.findViewById(R.id.tv_unit);

        // Page types other than 1, 3, 4, 5 and 6 keep the layout's default icon and texts; types 1
        // and 3 share the trash-size branch.
        switch (pageType) {
            case 4:
                trashIconView.setImageResource(R.drawable.result_tick);
                cleanedTextView.setText(R.string.common_result_no_msg);
                break;
            case 1:
            case 3:
                long trashSize = arguments.getLong("extra_trash_size", 0L);
                // A size of 0, also the default when the key is missing, shows only the generic
                // cleaned text and leaves the size and unit views as laid out; otherwise the
                // formatter's element 0 goes to the number view and element 1 to the unit view.
                if (trashSize > 0) {
                    String[] trashSizeTexts = FormatUtils.getFormatSizeSource(trashSize);
                    sizeTextView.setText(trashSizeTexts[0]);
                    unitTextView.setText(trashSizeTexts[1]);
                    cleanedTextView.setText(R.string.common_result_trash_cleaned);
                } else {
                    cleanedTextView.setText(R.string.common_result_cleaned);
                }
                break;
            case 5:
                trashIconView.setImageResource(R.drawable.result_phone_boost_icon);
                // From Android O onward the released-app count is shown with a literal unit; below
                // O the freed memory size is formatted like the trash size instead. In both
                // branches a zero value shows the finished text alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int releaseCount = arguments.getInt("extra_boost_total_release_count", 0);
                    if (releaseCount > 0) {
                        cleanedTextView.setText(R.string.common_result_kill_apps);
                        sizeTextView.setText("" + releaseCount);
                        unitTextView.setText("款");
                    } else {
                        cleanedTextView.setText(R.string.common_result_phone_boosted_finish);
                    }
                } else {
                    long totalReleaseMemorySize = arguments.getLong("extra_boost_released_freedsize", 0);
                    if (totalReleaseMemorySize == 0) {
                        cleanedTextView.setText(R.string.common_result_phone_boosted_finish);
                    } else {
                        cleanedTextView.setText(R.string.common_result_phone_boosted);
                        String[] sizeTrash = FormatUtils.getFormatSizeSource(totalReleaseMemorySize);
                        sizeTextView.setText(sizeTrash[0]);
                        unitTextView.setText(sizeTrash[1]);
                    }
                }
                break;
            case 6:
                trashIconView.setImageResource(R.drawable.result_tick);
                circleBgView.setImageResource(R.drawable.result_circle_bg_cooling);
                cleanedTextView.setText(R.string.common_result_just_cooling);
                break;
        }

        // 大圆圈旋转动画
        ValueAnimator circleRotationAnim = ObjectAnimator.ofFloat(circleView, View.ROTATION, 0f, 360f);
        // Linear interpolation with RESTART and INFINITE gives a constant full turn every 1500 ms
        // with no easing at the seam.
        circleRotationAnim.setInterpolator(new LinearInterpolator());
        circleRotationAnim.setRepeatMode(ObjectAnimator.RESTART);
        circleRotationAnim.setRepeatCount(ObjectAnimator.INFINITE);
        circleRotationAnim.setDuration(1500);
        circleRotationAnim.start();
        animators.add(circleRotationAnim);

        // 数值动画，由监听器更新视图
        ValueAnimator circleScaleAnim = ValueAnimator.ofFloat(0.5f, 1.2f, 1.0f);
        // The three values are evenly spaced keyframes, so the value goes from 0.5 to 1.2 over the
        // first 750 ms and from 1.2 to 1.0 over the last 750 ms; at 375 ms it is 0.85.
        circleScaleAnim.addUpdateListener(new AnimUpdateListener(this));
        circleScaleAnim.setDuration(1500);
        circleScaleAnim.setInterpolator(new LinearInterpolator());
        circleScaleAnim.addListener(new AnimEndListener(this));
        circleScaleAnim.start();
        animators.add(circleScaleAnim);

        // Reported once per view creation, after the views are filled and both animations have
        // started.
        EventReporter.getInstance().report(CommonResultActivity.getEventKey(pageType, false), "done");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the infinite rotation and ends the scale animation; null entries are
        // skipped.
        for (Animator animator : animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    public final void showNextPage() {
        // An empty or missing ad position skips the cache check and goes straight to
        // CommonResultFragment.
        String adPos = arguments.getString("extra_process_ad_pos", "");
        if (!TextUtils.isEmpty(adPos) && AdCache.Holder.INSTANCE.hasAd(adPos)) {
            // While paused the switch is postponed rather than made, and onResume replays this
            // method; the plain result switch below is not postponed.
            if (paused) {
                pendingShowAd = true;
            } else {
                activity.switchFragment(ScreenAdFragment.newInstance(arguments), R.anim.right_enter_anim, R.anim.left_exit_anim, true);
            }
            return;
        }
        activity.switchFragment(CommonResultFragment.newInstance(arguments), R.anim.right_enter_anim, R.anim.left_exit_anim, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (pendingShowAd) {
            pendingShowAd = false;
            showNextPage();
        }
    }

}
