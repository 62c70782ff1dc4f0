package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Finds the share code the user copied before opening the app. */
public final class ShareCodeManager {

    private ShareCodeManager() {
    }

    /** The code on the clipboard; an empty code, which is not valid, when there is none. */
    public static ShareCodeInfo getCurrent() {
        ClipboardManager clipboard = (ClipboardManager) AppEnvironment.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        return new ShareCodeInfo(text == null ? "" : text.toString().trim());
    }
}
