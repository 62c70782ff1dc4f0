/*
 * Builds the error state in code as a centred vertical column of picture, message and refresh
 * button. The button's label comes from a string resource. Callers set the picture and the message
 * by resource id. They also hand in a listener, and the button's click forwards to it. Until
 * setOnRefreshClick is called, the button has no click handler.
 */
package com.cmcm.cmgame.misc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.R;

/** An error state: a picture, a message and a refresh button. */
public class RefreshNotifyView extends LinearLayout {

    public interface RefreshClickListener {
        void onClick();
    }

    public final ImageView refreshImage;
    public final TextView refreshText;
    public final Button refreshButton;

    public RefreshNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        refreshImage = new ImageView(context);
        refreshText = new TextView(context);
        refreshButton = new Button(context);
        refreshButton.setText(R.string.cmgame_sdk_refresh);
        addView(refreshImage);
        addView(refreshText);
        addView(refreshButton);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setRefreshText(int textRes) {
        refreshText.setText(textRes);
    }

    public void setRefreshImage(int imageRes) {
        refreshImage.setImageResource(imageRes);
    }

    /**
     * Each call replaces the button's previous click handler, so only the latest listener is told
     * of a click.
     */
    public void setOnRefreshClick(final RefreshClickListener listener) {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }
}
