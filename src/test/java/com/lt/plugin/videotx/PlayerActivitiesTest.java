/*
 * Runs both player activities under Robolectric with a media engine whose every source lasts 1000
 * ms and is recorded in played, so assertPlayed can check what reached the engine and in what
 * order. start builds an activity from an intent carrying ym_data, and idle then advances the
 * looper by hand to let sources end. The tests cover fullscreen and back in the single player;
 * loop, keepOrientation and cutout; rejection of invalid data; list order and highlighting; and
 * the list's reaction to fullscreen switches.
 */
package com.lt.plugin.videotx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivitiesTest {
    /**
     * Every data source the engine opened, in order; JUnit builds a new instance per test, so it
     * starts empty each time.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @Test
    public void singlePlaysFullscreenAndClosesWhenLeavingIt() {
        // The single player starts fullscreen and in landscape because keepOrientation is absent;
        // back then finishes the activity.
        Activity activity = start(PlayerSingleActivity.class, "{\"url\":\"https://m.example/a.mp4\",\"title\":\"A\"}");
        YmPlayerView view = activity.findViewById(R.id.superPlayerView);
        assertPlayed("https://m.example/a.mp4");
        assertTrue(view.isFullscreen());
        assertEquals("A", ((TextView) view.findViewById(R.id.superplayer_tv_title)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        view.findViewById(R.id.superplayer_iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleHonoursLoopKeepOrientationAndCutout() {
        Activity activity = start(PlayerSingleActivity.class,
                "{\"url\":\"https://m.example/a.mp4\",\"loop\":true,\"keepOrientation\":true,\"cutout\":true}");
        // 1100 ms passes the 1000 ms source's end, and loop plays it a second time, so played
        // holds the URL twice.
        idle(1100);
        assertPlayed("https://m.example/a.mp4", "https://m.example/a.mp4");
        // keepOrientation leaves the orientation unspecified instead of landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        // cutout true shows up as the short-edges cutout mode in the activity's theme.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, activity.getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.windowLayoutInDisplayCutoutMode}).getInt(0, -1));
    }

    @Test
    public void invalidDataToastsAndFinishes() {
        // Null data and data with no source each finish the activity with their own toast.
        String[][] cases = {{null, "missing params"}, {"{}", "invalid params"}};
        for (String[] c : cases) {
            assertTrue(start(PlayerSingleActivity.class, c[0]).isFinishing());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // One bad item fails the whole list: its index prefixes the message, and nothing reaches
        // the engine.
        assertTrue(start(PlayerListActivity.class, "{\"items\":[{\"url\":\"u\"},{\"multiURLs\":[{}]}]}").isFinishing());
        assertEquals("item 1:multiURLs[0].url is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(played.isEmpty());
    }

    @Test
    public void listPlaysDefaultAdvancesAndWrapsOnlyWithLoop() {
        String items = "\"items\":[{\"url\":\"u0\",\"title\":\"T0\",\"desc\":\"D0\"},{\"url\":\"u1\",\"title\":\"T1\"}]";
        // playDefaultIndex 1 starts at u1. After 1050 ms u1 has ended, and with loop the list
        // wraps to u0. Tapping row 1 then plays u1 again.
        Activity activity = start(PlayerListActivity.class, "{\"title\":\"L\",\"loop\":true,\"playDefaultIndex\":1," + items + "}");
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals("L", ((TextView) activity.findViewById(R.id.list_title)).getText().toString());
        // Only T0 has a desc, so row 1 hides its description; a row with no poster shows
        // txvideo_poster.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.desc).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.desc).getVisibility());
        assertEquals(R.drawable.txvideo_poster,
                shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.poster)).getDrawable()).getCreatedFromResId());
        assertHighlighted(list, 1);
        idle(1050);
        assertHighlighted(list, 0);
        list.getChildAt(1).performClick();
        idle(0);
        assertHighlighted(list, 1);
        assertPlayed("u1", "u0", "u1");

        activity.finish();
        played.clear();
        // Same items without loop: 2100 ms is long enough for two sources, yet only u1 played, so
        // the list stops after its last item instead of wrapping.
        start(PlayerListActivity.class, "{\"playDefaultIndex\":1," + items + "}");
        idle(2100);
        assertPlayed("u1");
    }

    @Test
    public void listHearsFullscreenSwitches() {
        Activity activity = start(PlayerListActivity.class, "{\"items\":[{\"url\":\"u0\"}]}");
        // Entering fullscreen sets translucent status and the short-edges cutout on the window;
        // back clears both and, unlike in the single player, leaves the activity open.
        activity.findViewById(R.id.superplayer_iv_fullscreen).performClick();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
        activity.findViewById(R.id.superplayer_iv_back).performClick();
        attributes = activity.getWindow().getAttributes();
        assertEquals(0, attributes.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, attributes.layoutInDisplayCutoutMode);
        assertFalse(activity.isFinishing());
    }

    private static Activity start(Class<? extends Activity> type, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("ym_list", type == PlayerListActivity.class).putExtra("ym_data", data);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, intent).create();
        // An activity that finished during create, as with invalid data, is not started.
        if (!controller.get().isFinishing()) {
            controller.start().resume().visible();
        }
        idle(0);
        return controller.get();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertPlayed(String... sources) {
        List<DataSource> expected = new ArrayList<>();
        for (String source : sources) {
            // Compared as DataSource values, so the whole list must match in order and length.
            expected.add(DataSource.toDataSource(source));
        }
        assertEquals(expected, played);
    }

    /**
     * Exactly the given row uses txvideo_title_on, and every other row on screen uses
     * txvideo_title_off.
     */
    private static void assertHighlighted(RecyclerView list, int row) {
        for (int i = 0; i < list.getChildCount(); i++) {
            int color = list.getResources().getColor(i == row ? R.color.txvideo_title_on : R.color.txvideo_title_off);
            assertEquals(color, ((TextView) list.getChildAt(i).findViewById(R.id.title)).getCurrentTextColor());
        }
    }
}
