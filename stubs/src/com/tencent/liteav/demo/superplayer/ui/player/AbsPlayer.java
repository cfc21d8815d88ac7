// Stand-in for the player kit: a player's controls over the picture; a tap shows or hides them.
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.superplayer.R;

/**
 * Concrete here, unlike the player kit, where AbsPlayer is abstract.
 */
public class AbsPlayer extends FrameLayout {
    private final View controls;

    public AbsPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        controls = LayoutInflater.from(context).inflate(R.layout.superplayer_controls, this, false);
        addView(controls);
        setOnClickListener(v -> controls.setVisibility(controls.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    public void hide() {
        controls.setVisibility(GONE);
    }
}
