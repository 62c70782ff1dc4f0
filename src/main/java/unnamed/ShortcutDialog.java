/*
 * Asks whether to pin a game's shortcut; showWith stores the ShortcutInfo and fills in the text,
 * so it must run before the add button is tapped. Adding builds an intent for the game page,
 * requests a pinned shortcut keyed by the info's key with the platform's default app icon, and
 * appends that key to the "click_create_shortcut_game" string. Cancel only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.H5GameActivity;

/** Offers to add a game's shortcut to the home screen; once added it is not offered again. */
public class ShortcutDialog extends Dialog {
    /**
     * Set by showWith and read by the add button's handler.
     */
    private ShortcutInfo info;

    public ShortcutDialog(final Context context) {
        super(context, R.style.cmgamesdk_dialog);
        setContentView(R.layout.cmgame_sdk_shortcut_dialog);
        findViewById(R.id.cmgame_sdk_shortcut_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shortcut opens the game page with the game's id, name and url as extras.
                Intent game = new Intent(context, H5GameActivity.class).setAction(Intent.ACTION_VIEW)
                        .putExtra(H5GameActivity.EXTRA_GAME_ID, info.gameId)
                        .putExtra(H5GameActivity.EXTRA_GAME_NAME, info.title)
                        .putExtra(H5GameActivity.EXTRA_GAME_URL, info.targetUrl);
                // With a null callback, no intent comes back when the user confirms the pin.
                ShortcutManagerCompat.requestPinShortcut(context, new ShortcutInfoCompat.Builder(context, info.getKey())
                        .setShortLabel(info.title).setIntent(game)
                        .setIcon(IconCompat.createWithResource(context, android.R.drawable.sym_def_app_icon)).build(), null);
                // Keys are appended with no separator; the brackets from getKey keep them apart,
                // so "[a]" then "[b]" gives "[a][b]" and a search for "[a]" cannot match inside
                // "[ab]".
                GameSdkUtils.putString("click_create_shortcut_game", GameSdkUtils.getString("click_create_shortcut_game", "") + info.getKey());
                dismiss();
            }
        });
        findViewById(R.id.cmgame_sdk_shortcut_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The add button reads info, so this must be called before the dialog is used.
     */
    public void showWith(ShortcutInfo info) {
        this.info = info;
        ((TextView) findViewById(R.id.cmgame_sdk_shortcut_text)).setText(getContext().getString(R.string.cmgame_sdk_shortcut_text, info.title));
        show();
    }
}
