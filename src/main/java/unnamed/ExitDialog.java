/*
 * Builds the dialog a game page shows when a game is left: a title with the game's name, one
 * clickable row per recommended game id, and continue and quit buttons. Every choice dismisses the
 * dialog first. Quit and a recommended row end the game through the activity's finishAndReport,
 * and a row then starts its game by id. Continue sets CubeConfig's exiting flag back to false and
 * resumes play timing. The type and listener are only stored here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

/**
 * Asked on leaving a game: "continue" goes back to it, "exit" ends it, and a recommended game ends
 * it and starts that one.
 */
public class ExitDialog extends Dialog {

    /** Told of the dialog's choices; the game page acts on them through the dialog itself. */
    public interface Listener {
    }

    public final int type;
    public final Listener listener;

    public ExitDialog(final BaseH5GameActivity activity, int type, List<String> recommendGameIds, String gameName,
                      String gameId, Listener listener) {
        super(activity, R.style.cmgamesdk_dialog);
        this.type = type;
        this.listener = listener;
        setContentView(R.layout.cmgame_sdk_exit_dialog);
        ((TextView) findViewById(R.id.cmgame_sdk_exit_title)).setText(activity.getString(R.string.cmgame_sdk_exit_title, gameName));
        LinearLayout games = findViewById(R.id.cmgame_sdk_exit_games);
        for (final String id : recommendGameIds) {
            // A game missing from the loaded list shows its raw id instead of a name.
            GameInfo info = GameInfoLoader.getGameInfo(id);
            TextView item = new TextView(activity);
            item.setText(info == null ? id : info.getName());
            // The padding is in raw pixels, not dp.
            item.setPadding(0, 16, 0, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The current game is finished before startGame launches the recommended one.
                    activity.finishAndReport();
                    GameSdkEntry.startGame(id);
                }
            });
            games.addView(item);
        }
        findViewById(R.id.cmgame_sdk_exit_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // exiting goes back to false so the page no longer counts as on its way out, and
                // play timing carries on.
                CubeConfig.setExiting(false);
                PlayTimeTracker.getInstance().resumeTiming();
            }
        });
        findViewById(R.id.cmgame_sdk_exit_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finishAndReport();
            }
        });
    }
}
