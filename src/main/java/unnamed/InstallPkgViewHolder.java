package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.power.talrobex.R;

/** A row of the APK file list: icon, name, version and size, installed state, check box. */
public class InstallPkgViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView name;
    public final TextView info;
    public final TextView state;
    public final CheckBox check;

    public InstallPkgViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.pkg_icon);
        name = view.findViewById(R.id.pkg_name);
        info = view.findViewById(R.id.pkg_info);
        state = view.findViewById(R.id.pkg_state);
        check = view.findViewById(R.id.pkg_check);
    }
}
