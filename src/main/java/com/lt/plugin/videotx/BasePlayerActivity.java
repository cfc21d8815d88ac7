/*
 * Base activity for the full-screen players. It reads the "ym_data" string extra and the "ym_list"
 * flag from the intent and parses them as a playlist or as a single video. It then inflates the
 * subclass layout and passes the parsed value to onPlaylistLoaded or onSingleLoaded. Missing or
 * invalid input shows a toast and finishes the activity. Subclasses supply getLayoutId and
 * override the load hooks and player callbacks they need.
 */
package com.lt.plugin.videotx;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.lt.plugin.PlayerUtils;
import com.lt.plugin.videotx.model.PlaylistParam;
import com.lt.plugin.videotx.model.VideoParam;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

public abstract class BasePlayerActivity extends AppCompatActivity implements SuperPlayerView.OnSuperPlayerViewCallback {

    protected YmPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String data = getIntent().getStringExtra("ym_data");
        if (TextUtils.isEmpty(data)) {
            PlayerUtils.showToast(this, "missing params");
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getWindow() != null) {
            getWindow().setStatusBarColor(Color.BLACK);
        }

        boolean list = getIntent().getBooleanExtra("ym_list", false);
        PlaylistParam pp = null;
        VideoParam vp = null;
        if (list) {
            // Parsing happens before setContentView, but validity is checked only afterwards. This
            // way playerView exists, and finish can reset it, on the error path.
            pp = PlaylistParam.create(this, data);
        } else {
            vp = VideoParam.create(this, data);
            // setTheme has to run before setContentView, otherwise the cutout theme would not
            // apply to the inflated views.
            if (vp.model != null && vp.model.cutout) {
                setTheme(R.style.YmPlayerTheme_FullScreenCutout);
            }
        }

        setContentView(getLayoutId());

        // Every subclass layout must contain a YmPlayerView with id superPlayerView. This activity
        // registers itself for that view's mode callbacks.
        playerView = findViewById(R.id.superPlayerView);
        playerView.setPlayerViewCallback(this);

        if (list) {
            if (!pp.valid) {
                PlayerUtils.showToast(this, pp.errorMessage);
                finish();
                return;
            }
            onPlaylistLoaded(pp);

        } else {
            if (!vp.valid) {
                PlayerUtils.showToast(this, vp.errorMessage);
                finish();
                return;
            }
            onSingleLoaded(vp);
        }
    }

    protected void onSingleLoaded(VideoParam params) {
    }

    protected void onPlaylistLoaded(PlaylistParam params) {
    }

    abstract int getLayoutId();

    @Override
    public void finish() {
        // The player view is not created yet when finishing early in onCreate
        if (playerView != null) {
            playerView.resetPlayer();
        }

        super.finish();
    }

    /**
     * Pause and resume are forwarded to the player view so playback follows the activity's
     * visibility.
     */
    @Override
    public void onPause() {
        super.onPause();
        playerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    public void onStartFloatWindowPlay() {
    }

    @Override
    public void onStopFullScreenPlay() {
    }

    @Override
    public void onStartFullScreenPlay() {
        // The base class only reacts to the fullscreen request; the other player callbacks do
        // nothing unless a subclass overrides them.
        playerView.enterFullscreen();
    }

    @Override
    public void onClickFloatCloseBtn() {
    }

    @Override
    public void onClickSmallReturnBtn() {
        finish();
    }
}
