/*
 * Drives the plugin's four host-facing paths under Robolectric: a single-video activity, a
 * playlist activity, an embedded container and a scanner. Each step and what it shows are written
 * to standard output rather than asserted. Time advances only through run, which idles the paused
 * main looper for a given span and then reports any new toast. Every tap or broadcast is followed
 * by run so that its effects are printed.
 */
package com.lt.plugin;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.RemoteView;
import com.lt.plugin.scan.ScanPlugin;
import com.lt.plugin.videotx.PlayerContainerView;
import com.lt.plugin.videotx.PlayerListActivity;
import com.lt.plugin.videotx.PlayerSingleActivity;
import com.lt.plugin.videotx.R;
import com.lt.plugin.videotx.YmPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the app host's part under Robolectric and prints what a user would see. Started by the
 * README's commands: -Dym.data is the user's JSON (the code's text for scan), -Dym.tap a row to
 * tap, -Dym.ms how long each media source lasts.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Null when ym.data is not set, which the two activities treat as missing data and finish.
     */
    private final String data = System.getProperty("ym.data");
    /**
     * Duration in milliseconds given to every source the engine opens; the waits below add 600 or
     * 50 to it so that a source has ended before the next print.
     */
    private final int ms = Integer.getInteger("ym.ms", 3000);
    /**
     * Toast count already printed, so run prints each toast only once.
     */
    private int toasts;
    private int results;

    @Before
    public void media() {
        // Every source the engine opens lasts ms milliseconds with no preparation delay; the
        // dataSource field is read by reflection only to print it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            print("engine plays " + ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
    }

    @Test
    public void single() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerSingleActivity.class);
        ActivityController<PlayerSingleActivity> controller =
                Robolectric.buildActivity(PlayerSingleActivity.class, intent.putExtra("ym_data", data)).create();
        PlayerSingleActivity activity = controller.get();
        // Invalid data finishes the activity during create, so no player is set up; only the
        // finishing state is printed.
        if (!activity.isFinishing()) {
            YmPlayerView view = activity.findViewById(R.id.superPlayerView);
            // Set before start and resume so the first play events are printed too; event 2005 is
            // printed with its progress and duration from the bundle.
            view.setVodPlayEventListener((event, param) -> print("event " + event + (event == 2005
                    ? " " + param.getInt("EVT_PLAY_PROGRESS_MS") + "/" + param.getInt("EVT_PLAY_DURATION_MS") + " ms" : "")));
            controller.start().resume();
            print("title shown: " + ((TextView) view.findViewById(R.id.superplayer_tv_title)).getText()
                    + ", fullscreen: " + view.isFullscreen());
            // With the default 3000 this idles 3600 ms, past the source's end, so the end and any
            // loop restart are printed.
            run(ms + 600);
            print("presses the fullscreen player's back");
            // In this activity the fullscreen player's back finishes the activity, which the last
            // print shows.
            view.findViewById(R.id.superplayer_iv_back).performClick();
        }
        run(0);
        print("finishing: " + activity.isFinishing());
    }

    @Test
    public void list() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerListActivity.class)
                .putExtra("ym_list", true).putExtra("ym_data", data);
        ActivityController<PlayerListActivity> controller = Robolectric.buildActivity(PlayerListActivity.class, intent).create();
        PlayerListActivity activity = controller.get();
        // Runs the looper before checking finishing, so the toast for invalid data gets printed.
        run(0);
        if (!activity.isFinishing()) {
            controller.start().resume().visible();
            run(0);
            print("title: " + ((TextView) activity.findViewById(R.id.list_title)).getText());
            RecyclerView list = activity.findViewById(R.id.list);
            rows(list);
            // One wait per item, each ms + 50 long, so every item in turn ends and the list moves
            // on; the rows printed after each wait show which title is highlighted.
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                run(ms + 50);
                rows(list);
            }
            Integer tap = Integer.getInteger("ym.tap");
            if (tap != null) {
                print("taps row " + tap);
                // ym.tap indexes the list's child views, which are the rows on screen, not adapter
                // positions.
                list.getChildAt(tap).performClick();
                run(0);
                rows(list);
            }
        }
        print("finishing: " + activity.isFinishing());
    }

    @Test
    public void container() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        PlayerContainerView view = new PlayerContainerView(activity);
        // Broadcasts must carry this id in v_player_id; the one sent to 6 shows that another id
        // does nothing.
        view.setId(5);
        view.setCallback((code, message, keep) -> print("callback " + message));
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 400);

        print("broadcast to id 6");
        broadcast(activity, 6, data);
        print("broadcast to id 5");
        broadcast(activity, 5, data);
        run(ms + 600);

        print("presses the window player's fullscreen button");
        view.findViewById(R.id.superplayer_iv_fullscreen).performClick();
        run(0);
        where(view, root);
        print("presses back in the dialog");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("v_fullscreen");
        // Back goes to the dialog itself because the view now lives in its window; it brings the
        // view back into root.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(0);
        where(view, root);

        print("broadcast {} to id 5");
        broadcast(activity, 5, "{}");
        print("host destroys the view, then broadcasts to id 5");
        view.onDestroy();
        broadcast(activity, 5, data);
        print("after destroy: " + (toasts == ShadowToast.shownToastCount() ? "nothing happened" : "toast"));
    }

    @Test
    public void scan() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ScanPlugin scan = new ScanPlugin(controller.get(), new Rect(0, 0, 600, 600),
                (code, message, keep) -> {
                    results++;
                    print("callback " + message);
                });
        LifecycleView view = scan.getView();
        controller.get().setContentView(view.getView());
        // Child 0 of the scan view is the camera view, which takes a code's text through
        // onCodeSeen as if the camera had seen it.
        RemoteView camera = (RemoteView) ((ViewGroup) view.getView()).getChildAt(0);
        // Feeds a code inside the destroy listener and compares results before and after, to show
        // whether the camera still reports at that point.
        scan.setDestroyListener(() -> {
            int before = results;
            camera.onCodeSeen(data);
            print("destroy listener ran; the kit's view " + (results == before ? "was already destroyed" : "still scans"));
        });
        // The camera reports codes only after start and resume.
        view.onStart();
        view.onResume();
        print("camera sees " + data + ", scanning: " + scan.isScanning());
        camera.onCodeSeen(data);
        scan.pauseScan();
        print("paused, scanning: " + scan.isScanning() + "; camera sees " + data);
        camera.onCodeSeen(data);
        scan.resumeScan();
        print("resumed, scanning: " + scan.isScanning() + "; camera sees " + data);
        camera.onCodeSeen(data);
        scan.toggleLight();
        print("light on: " + scan.isLightOn());
        scan.toggleLight();
        print("light on: " + scan.isLightOn());
        view.onDestroy();
    }

    private void broadcast(AppActivity activity, int id, String resource) {
        // v_action 1 with a v_resource is the play request the container reacts to; run(0) then
        // delivers the broadcast on the main looper.
        activity.sendBroadcast(new Intent("v_action_tx_player")
                .putExtra("v_player_id", id).putExtra("v_action", 1).putExtra("v_resource", resource));
        run(0);
    }

    private void where(PlayerContainerView view, ViewGroup root) {
        // The fullscreen button shows only in the window player, so its visibility tells which
        // layout the container holds.
        boolean window = view.getChildAt(0).findViewById(R.id.superplayer_iv_fullscreen).getVisibility() == View.VISIBLE;
        print("view is in the " + (view.getParent() == root ? "activity" : "dialog") + ", holding the "
                + (window ? "window" : "fullscreen") + " player");
    }

    private void rows(RecyclerView list) {
        int on = list.getResources().getColor(R.color.txvideo_title_on);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView desc = row.findViewById(R.id.desc);
            TextView title = row.findViewById(R.id.title);
            // A hidden description prints as -, and on or off compares the title colour with
            // txvideo_title_on.
            print("row " + i + ": " + title.getText() + " | " + (desc.getVisibility() == View.VISIBLE ? desc.getText() : "-")
                    + " | " + (title.getCurrentTextColor() == on ? "on" : "off"));
        }
    }

    private void run(int millis) {
        // Runs every main-looper task due within millis; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Only the latest text is printed, so two toasts in one run show as one.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
