/*
 * Tests the embeddable container as a host would use it. The host puts it, with id 5 and 300 px
 * high, into an activity's FrameLayout, records every callback message, and controls it only
 * through broadcasts handled on the main looper. Each source lasts 2500 ms, so idle(2600) runs a
 * video to its end.
 */
package com.lt.plugin.videotx;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lt.plugin.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerContainerViewTest {
    private static final String VIDEO = "{\"url\":\"https://m.example/a.mp4\"}";
    private final List<String> messages = new ArrayList<>();
    private AppActivity activity;
    private FrameLayout root;
    private PlayerContainerView view;

    @Before
    public void host() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        view = new PlayerContainerView(activity);
        view.setId(5);
        view.setCallback((code, message, keep) -> messages.add(message));
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 300);
    }

    @Test
    public void broadcastPlaysAndEventsReachTheCallback() {
        broadcast(5, VIDEO);
        idle(2600);
        // One video gives six messages, each tagged with the player id in p. The e 12 messages
        // carry duration and progress in whole seconds, so 2500 ms shows as duration 2 and
        // progress runs 0, 1, 2.
        assertEquals(Arrays.asList("{\"p\":5,\"e\":10}", "{\"p\":5,\"e\":11}",
                "{\"p\":5,\"d\":{\"duration\":2,\"progress\":0},\"e\":12}",
                "{\"p\":5,\"d\":{\"duration\":2,\"progress\":1},\"e\":12}",
                "{\"p\":5,\"d\":{\"duration\":2,\"progress\":2},\"e\":12}", "{\"p\":5,\"e\":13}"), messages);
    }

    @Test
    public void onlyItsOwnValidBroadcastsPlayUntilDestroyed() {
        // Id 6 belongs to another player, so nothing plays.
        broadcast(6, VIDEO);
        assertTrue(messages.isEmpty());
        broadcast(5, VIDEO);
        // {} only toasts; the video already playing still sends its six messages.
        broadcast(5, "{}");
        assertEquals("invalid params", ShadowToast.getTextOfLatestToast());
        idle(2600);
        assertEquals(6, messages.size());
        // After onDestroy a broadcast to the view's own id is ignored, so the count stays at 6.
        view.onDestroy();
        broadcast(5, VIDEO);
        assertEquals(6, messages.size());
    }

    @Test
    public void fullscreenMovesTheViewIntoADialogAndBack() {
        broadcast(5, VIDEO);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Fullscreen moves the view out of root into the v_fullscreen dialog, hides the fullscreen
        // button and turns the activity to landscape.
        view.findViewById(R.id.superplayer_iv_fullscreen).performClick();
        idle(0);
        assertNotSame(root, view.getParent());
        assertEquals(View.GONE, view.getChildAt(0).findViewById(R.id.superplayer_iv_fullscreen).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("v_fullscreen");
        // Back in the dialog puts the view back in root with the very LayoutParams object it had,
        // so the host's sizing survives the round trip.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
        assertSame(root, view.getParent());
        assertSame(params, view.getLayoutParams());
        assertEquals(View.VISIBLE, view.getChildAt(0).findViewById(R.id.superplayer_iv_fullscreen).getVisibility());
    }

    private void broadcast(int id, String resource) {
        // The action and extras the container listens for; v_action 1 with v_resource is the play
        // request these tests use.
        activity.sendBroadcast(new Intent("v_action_tx_player")
                .putExtra("v_player_id", id).putExtra("v_action", 1).putExtra("v_resource", resource));
        idle(0);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
