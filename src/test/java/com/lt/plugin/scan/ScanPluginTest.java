/*
 * Checks that a scan result reaches the host callback as {"value": text} only while scanning. A
 * and C are fed while scanning and arrive, while B is fed while paused and is dropped. The light
 * toggle and the destroy listener are checked on the same plugin.
 */
package com.lt.plugin.scan;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.huawei.hms.hmsscankit.RemoteView;
import com.lt.plugin.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanPluginTest {

    @Test
    public void resultsReachTheHostWhileScanning() {
        List<String> messages = new ArrayList<>();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ScanPlugin scan = new ScanPlugin(activity, new Rect(0, 0, 100, 100), (code, message, keep) -> messages.add(message));
        RemoteView camera = (RemoteView) ((ViewGroup) scan.getView().getView()).getChildAt(0);
        scan.getView().onStart();
        scan.getView().onResume();
        camera.onCodeSeen("A");
        scan.pauseScan();
        assertFalse(scan.isScanning());
        camera.onCodeSeen("B");
        scan.resumeScan();
        assertTrue(scan.isScanning());
        camera.onCodeSeen("C");
        scan.toggleLight();
        assertTrue(scan.isLightOn());

        scan.setDestroyListener(() -> {
            // The expected list ends in destroyed without D, so by the time the listener runs, the
            // camera no longer reports codes.
            camera.onCodeSeen("D");
            messages.add("destroyed");
        });
        scan.getView().onDestroy();
        assertEquals(Arrays.asList("{\"value\":\"A\"}", "{\"value\":\"C\"}", "destroyed"), messages);
    }
}
