/*
 * Shows share and cancel buttons: share looks the game up by id, sends its name and url as plain
 * text through a chooser and reports success, while cancel reports failure, and both then dismiss
 * the dialog. listener is dereferenced without a check, so it must be set before either button is
 * tapped.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

/** Offers to share a game: "share" hands its name and link to the system's share sheet. */
public class ShareDialog extends Dialog {

    public interface Listener {
        void onShareSuccess();

        void onShareFailed();
    }

    public Listener listener;

    public ShareDialog(final Activity activity, final String gameId, int type) {
        super(activity, R.style.cmgamesdk_dialog);
        setContentView(R.layout.cmgame_sdk_share_dialog);
        findViewById(R.id.cmgame_sdk_share_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameInfo info = GameInfoLoader.getGameInfo(gameId);
                // A game not in the list shares just its id; a known game named "Snake" with url u
                // shares "Snake u".
                String text = info == null ? gameId : info.getName() + " " + info.getUrl();
                activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                        .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null));
                // Success is reported as soon as the chooser starts, before the user picks a
                // target or sends anything.
                listener.onShareSuccess();
                dismiss();
            }
        });
        findViewById(R.id.cmgame_sdk_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareFailed();
                dismiss();
            }
        });
    }
}
