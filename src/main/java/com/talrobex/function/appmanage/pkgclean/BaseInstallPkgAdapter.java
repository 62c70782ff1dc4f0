/*
 * A RecyclerView adapter over a caller-owned list of APK file entries. onCreateViewHolder inflates
 * install_pkg_item and builds the row holder by reflection from the concrete subclass's type
 * argument. onBindViewHolder fills in the icon, label, version and file size, and installed state.
 * It ties the check box to the entry's checked flag, which is the only thing the adapter writes
 * back to the data.
 */
package com.talrobex.function.appmanage.pkgclean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.power.talrobex.R;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import unnamed.InstallPkgViewHolder;
import unnamed.AppUtils;
import unnamed.PackageInfoEntry;

/**
 * Lists APK file entries, each with its installed state and a check box that marks it for
 * deletion. The row holder is the subclass's type argument, made through its (View) constructor.
 */
public class BaseInstallPkgAdapter<T extends InstallPkgViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Held by reference, not copied: check-box changes are written into these entries, and the
     * caller's edits show after a notify call.
     */
    public final List<PackageInfoEntry> entries;

    public BaseInstallPkgAdapter(List<PackageInfoEntry> entries) {
        this.entries = entries;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.install_pkg_item, parent, false);
        try {
            // getGenericSuperclass must be a parameterized type, so this works for a direct
            // subclass such as one declared extending BaseInstallPkgAdapter<SomeHolder>. Otherwise
            // the cast throws ClassCastException, which the catch below does not handle.
            Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // The holder class needs a public constructor taking a View, since getConstructor
            // finds only public ones; any reflective failure is rethrown as IllegalStateException.
            return type.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        final PackageInfoEntry entry = entries.get(position);
        if (entry.icon != null) {
            holder.icon.setImageDrawable(entry.icon);
        } else {
            holder.icon.setImageResource(R.drawable.appm_icon_placeholder);
        }
        holder.name.setText(entry.label);
        String size = AppUtils.formatSize(entry.file.length(), true);
        // With versionName "1.2" the line reads "1.2" plus two spaces plus the size; with a null
        // versionName it is the size alone.
        holder.info.setText(entry.versionName == null ? size : entry.versionName + "  " + size);
        holder.state.setText(entry.installed ? R.string.apk_installed : R.string.apk_not_installed);
        // The old listener is removed before setChecked. Otherwise setting a recycled row's state
        // would fire the previous entry's listener and overwrite that entry's checked flag.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(entry.checked);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                entry.checked = checked;
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
