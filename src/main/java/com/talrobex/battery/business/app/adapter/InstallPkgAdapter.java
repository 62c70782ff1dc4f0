/*
 * Binds the base install-package list adapter to InstallPkgViewHolder and passes the given entries
 * straight to the base constructor.
 */
package com.talrobex.battery.business.app.adapter;

import com.talrobex.function.appmanage.pkgclean.BaseInstallPkgAdapter;

import java.util.List;

import unnamed.InstallPkgViewHolder;
import unnamed.PackageInfoEntry;

public class InstallPkgAdapter extends BaseInstallPkgAdapter<InstallPkgViewHolder> {

    public InstallPkgAdapter(List<PackageInfoEntry> list) {
        super(list);
    }
}
