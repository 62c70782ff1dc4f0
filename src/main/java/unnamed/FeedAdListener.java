package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.talrobex.newad.cache.AdBridgeLoader;

/**
 * A feed ad's events: its rendered view goes into the loader's container, the rest as for any ad.
 */
public class FeedAdListener extends AdBridgeEventListener {

    public FeedAdListener(AdBridgeLoader loader) {
        super(loader);
    }

    @Override
    public void onRender(AdWrapper ad, View view) {
        ViewGroup container = loader.container;
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
        }
    }
}
