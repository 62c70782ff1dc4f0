package com.talrobex.function.mm.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

import com.power.talrobex.R;
import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.BaseAdTrigger;

/**
 * The general pop page of a placement (extra "ad_type", whose trigger popped it): its content and
 * its ad. Closing it, by its close button, back or the content, runs onPopClose and ends the page.
 */
public abstract class BaseGeneralPopAdActivity extends BaseFrameActivity {
    public BaseAdTrigger adConfig;
    public String adType;
    public int contentStyle;
    public ViewGroup contentContainer;
    public FrameLayout adContainer;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        currentActivity = this;
        adType = getIntent().getStringExtra("ad_type");
        adConfig = adType != null ? BaseAdTrigger.TRIGGERS.get(adType) : null;
        if (adConfig == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_general_pop);
        initView();
        loadPopAd();
    }

    public void initView() {
        contentContainer = findViewById(R.id.content_container);
        adContainer = findViewById(R.id.ad_container);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public abstract void loadPopAd();

    public abstract void onPopClose();

    /** Fills the content container; the plain pop page has no content besides its ad. */
    public void addAdContent(int style, ViewGroup container) {
    }

    public void onClickNext() {
    }

    @Override
    public void onBackPressed() {
        onPopClose();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
