package unnamed;

import android.view.View;

/**
 * What a shown ad reports to its page or loader. Each event is a no-op unless overridden.
 */
public interface AdEventListener {

    /** A feed ad's view is ready to be placed. */
    default void onRender(AdWrapper ad, View view) {
    }

    default void onShow(AdWrapper ad) {
    }

    default void onClick(AdWrapper ad) {
    }

    default void onClose(AdWrapper ad) {
    }

    default void onComplete(AdWrapper ad) {
    }

    default void onSkip(AdWrapper ad) {
    }
}
