/*
 * Mirrors the ad icon LiveData into the main page's icon view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.lifecycle.Observer;

import com.talrobex.battery.home.MainActivity;

/** Shows the home page's ad icon while there is one. */
public class AdIconObserver implements Observer<Drawable> {

    public final MainActivity activity;

    public AdIconObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Drawable icon) {
        activity.adIconView.setImageDrawable(icon);
        // A null icon hides the view with GONE, so it takes no layout space; any drawable makes it
        // visible.
        activity.adIconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }
}
