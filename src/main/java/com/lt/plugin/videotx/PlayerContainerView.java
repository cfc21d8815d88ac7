/*
 * Embeddable player view for host pages. It plays resources sent to it by broadcast, moves itself
 * into a fullscreen dialog on mode switches, and reports player events to a callback. The receiver
 * is registered in the constructor and unregistered in onDestroy, so each instance should be
 * destroyed exactly once. handleSwitchPlayMode casts the context to AppActivity, so the view must
 * live in one. Fullscreen works by lending this whole view to FullscreenDialogFragment, which
 * returns it to its original parent on dismiss.
 */
package com.lt.plugin.videotx;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lt.plugin.AppActivity;
import com.lt.plugin.LifecycleView;
import com.lt.plugin.MessageSender;
import com.lt.plugin.PlayerEventCallback;
import com.lt.plugin.PlayerUtils;
import com.lt.plugin.videotx.model.VideoParam;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.ui.player.AbsPlayer;

import java.util.HashMap;
import java.util.Map;

public class PlayerContainerView extends YmPlayerView implements LifecycleView {

    private PlayerEventCallback callback = null;

    /**
     * Last mode applied by handleSwitchPlayMode; a request for the mode it already holds is
     * ignored.
     */
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    /**
     * Non-null while a fullscreen dialog is shown. handleSwitchPlayMode and the dialog's dismissal
     * clear it together.
     */
    private FullscreenDialogFragment fullscreenDialog;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are filtered by action and then by view id. An intent without
            // "v_player_id" counts as id 0, so it reaches only a view whose id is 0. An action
            // value of 1 plays the resource; any other value is ignored.
            if (!"v_action_tx_player".equals(intent.getAction())) {
                return;
            }

            if (intent.getIntExtra("v_player_id", 0) != getId()) {
                return;
            }

            int action = intent.getIntExtra("v_action", 0);
            if (action == 1) { // 播放
                playFromIntent(intent);
            }
        }
    };

    private void playFromIntent(Intent intent) {
        String data = intent.getStringExtra("v_resource");
        // The resource string is parsed like the activity extras. If it is invalid, the user sees
        // a toast and the current playback goes on untouched.
        VideoParam params = VideoParam.create(getContext(), data);
        if (!params.valid) {
            PlayerUtils.showToast(getContext(), params.errorMessage);
            return;
        }
        play(params.model);
    }

    public PlayerContainerView(Context context) {
        super(context);
        // The receiver is registered here, which pairs it with the unregisterReceiver call in
        // onDestroy.
        registerActionReceiver();
    }

    private void registerActionReceiver() {
        PlayerUtils.registerReceiver(getContext(), receiver, "v_action_tx_player");
    }

    @Override
    public boolean handleSwitchPlayMode(SuperPlayerDef.PlayerMode playerMode, AbsPlayer newPlayer, AbsPlayer hiddenPlayer) {
        // Every path returns true, so the switch is always reported as handled here.
        AppActivity activity = (AppActivity) getContext();

        // While already fullscreen, this call only shows the dialog if none exists, or otherwise
        // dismisses it and drops the reference. The player children and the stored mode stay
        // unchanged.
        if (isFullscreen()) {
            if (fullscreenDialog == null) {
                fullscreenDialog = new FullscreenDialogFragment();
                fullscreenDialog.showFullscreen(activity.getSupportFragmentManager(), this);
            } else {
                fullscreenDialog.dismiss();
                fullscreenDialog = null;
            }
            return true;
        }

        // Switching to the mode already stored changes nothing. For WINDOW to FULLSCREEN, both
        // players are hidden and removed, the activity turns landscape, the dialog is shown if
        // absent, and newPlayer is added. For FULLSCREEN to WINDOW, the activity turns portrait
        // and the dialog is dismissed, which puts this view back; then hiddenPlayer is added.
        if (this.playerMode == playerMode) {
            return true;
        }
        newPlayer.hide();
        hiddenPlayer.hide();
        removeView(hiddenPlayer);
        removeView(newPlayer);

        // For any mode other than FULLSCREEN or WINDOW, both players stay removed and only the
        // mode is recorded.
        if (playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (fullscreenDialog == null) {
                fullscreenDialog = new FullscreenDialogFragment();
                fullscreenDialog.showFullscreen(activity.getSupportFragmentManager(), this);
            }
            addView(newPlayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            enterFullscreen();
        } else if (playerMode == SuperPlayerDef.PlayerMode.WINDOW) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullscreenDialog != null) {
                fullscreenDialog.dismiss();
                fullscreenDialog = null;
            }
            addView(hiddenPlayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        this.playerMode = playerMode;
        return true;
    }

    @Override
    void hideTitleBar() {
        // Each lookup is null-checked, so a layout without these views is skipped silently.
        // Clearing the click listener leaves the top bar with no click handling.
        super.hideTitleBar();
        View titleView = findViewById(R.id.superplayer_rl_top);
        if (titleView != null) {
            titleView.setOnClickListener(null);
        }
        View backView = findViewById(R.id.superplayer_iv_back);
        if (backView != null) {
            backView.setVisibility(GONE);
        }
        View infoView = findViewById(R.id.superplayer_tv_title);
        if (infoView != null) {
            infoView.setVisibility(GONE);
        }
    }

    /**
     * Borrows the player view: it takes the view from its parent when the dialog content is
     * created and puts it back with the saved layout params on dismiss. Use showFullscreen,
     * because onCreate and onCreateView read playerView, which only showFullscreen sets.
     */
    public static class FullscreenDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

        /**
         * Set only by showFullscreen before show, and read by onCreate, onCreateView, onDismiss
         * and onKey.
         */
        private PlayerContainerView playerView;
        private ViewGroup contentContainer;

        /**
         * Saved in onCreateView and used in onDismiss to reattach the view exactly as it was laid
         * out.
         */
        private ViewGroup.LayoutParams originalLayoutParams;
        private ViewGroup originalParent;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A cutout model picks the cutout fullscreen theme, so the video can extend into the
            // display cutout.
            int theme = playerView.getModel() != null && playerView.getModel().cutout ?
                    R.style.YmPlayerTheme_FullScreenCutout : R.style.YmPlayerTheme_FullScreen;
            setStyle(STYLE_NORMAL, theme);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (getDialog() != null) {
                getDialog().setOnKeyListener(this);
            }

            if (container != null) {
                container.setBackgroundColor(Color.BLACK);
            }

            // Move the player view from its original parent into this dialog
            originalLayoutParams = playerView.getLayoutParams();
            // originalParent is assumed non-null: the view must already be attached when the
            // dialog opens, or this cast and removeView fail.
            originalParent = (ViewGroup) playerView.getParent();
            originalParent.removeView(playerView);
            // If removeView left the parent still set, removeViewInLayout detaches it, because
            // addView below rejects a view that still has a parent.
            if (playerView.getParent() != null) {
                originalParent.removeViewInLayout(playerView);
            }

            contentContainer = new FrameLayout(inflater.getContext());
            contentContainer.setBackgroundColor(Color.BLACK);
            contentContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentContainer.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return contentContainer;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The dialog window gets a fixed brightness of 0.75 and fullscreen window settings
                // from PlayerUtils before it is shown.
                params.screenBrightness = 0.75f;
                dialog.getWindow().setAttributes(params);
                PlayerUtils.makeFullscreen(dialog.getWindow());
            }
            return dialog;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Put the player view back into its original parent
            contentContainer.removeView(playerView);
            // The view must leave the dialog's container before it can be added back to its
            // original parent. Restoring it before super.onDismiss keeps the host layout complete
            // as the dialog closes.
            originalParent.addView(playerView, originalLayoutParams);
            super.onDismiss(dialog);
        }

        public void showFullscreen(FragmentManager fm, PlayerContainerView playerView) {
            this.playerView = playerView;
            super.show(fm, "v_fullscreen");
        }

        @Override
        public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
            // Back dismisses the dialog while the view reports fullscreen; otherwise it requests
            // WINDOW mode.
            if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
                if (playerView.isFullscreen()) {
                    dismiss();
                } else {
                    playerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
                }
            }
            // Returning true consumes every key delivered to the dialog, not only back.
            return true;
        }
    }

    public void setCallback(PlayerEventCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts at -1, so the first progress event is always reported, even at second 0.
     */
    private int lastProgressSec = -1;

    @Override
    public void onPlayEvent(int playerState, Bundle param) {
        super.onPlayEvent(playerState, param);

        if (callback == null) {
            return;
        }

        // Map player event codes to the event ids reported through the callback
        int event = 0;
        switch (playerState) {
            case 2013:
                event = 10;
                break;
            case 2004:
                event = 11;
                break;
            case 2005: {
                // Progress is reported at most once per whole second. For example, 3500 ms gives 3
                // and is sent; 3900 ms gives 3 again and is dropped; 4100 ms gives 4 and is sent
                // with the duration, also in seconds.
                int progressSec = param.getInt("EVT_PLAY_PROGRESS_MS") / 1000;
                if (progressSec == lastProgressSec) {
                    return;
                }
                lastProgressSec = progressSec;

                Map<String, Object> data = new HashMap<>(2);
                data.put("progress", progressSec);
                data.put("duration", param.getInt("EVT_PLAY_DURATION_MS") / 1000);
                reportEvent(12, data);
                return;
            }
            // These cases return directly; only 2013 and 2004 fall through to the shared report
            // below, and any other code reports nothing.
            case 2006:
                reportEvent(13, null);
                return;
        }

        if (event > 0) {
            reportEvent(event, null);
        }
    }

    private void reportEvent(int event, Object data) {
        // The payload holds "p" for this view's id, "e" for the event id and, only when data is
        // given, "d". It is serialized with PlayerUtils.toJson before sending.
        Map<String, Object> map = new HashMap<>(3);
        map.put("p", getId());
        map.put("e", event);
        if (data != null) {
            map.put("d", data);
        }
        MessageSender.send(0, PlayerUtils.toJson(map), callback, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the player is reset. A second onDestroy on the same
        // instance would make unregisterReceiver throw, because the receiver is already gone.
        getContext().unregisterReceiver(receiver);
        resetPlayer();
    }

    @Override
    public View getView() {
        return this;
    }
}
