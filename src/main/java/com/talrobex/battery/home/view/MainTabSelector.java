package com.talrobex.battery.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import unnamed.MainTabGroup;

/**
 * A bottom tab of the home page. It joins a tab group under its name; checking it (a tap) makes
 * it the group's selected tab, shown by the checked colours of its style.
 */
public class MainTabSelector extends RadioButton {

    public String tabName;

    public MainTabSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroup(String tab, MainTabGroup group) {
        tabName = tab;
        group.add(this);
    }
}
