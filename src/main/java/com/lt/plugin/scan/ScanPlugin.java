/*
 * Wraps one ScanView. The constructor installs a result callback that turns every code in a result
 * array into its own JSON message, in array order, so an array of two codes gives the host two
 * callbacks. Every other method only delegates to the view, which holds the scanning state and the
 * light. The destroy listener is handed to the view, which runs it when it is destroyed, as the
 * tests show.
 */
package com.lt.plugin.scan;

import android.graphics.Rect;

import com.huawei.hms.ml.scan.HmsScan;
import com.lt.plugin.AppActivity;
import com.lt.plugin.LifecycleView;
import com.lt.plugin.MessageSender;
import com.lt.plugin.PlayerEventCallback;
import com.lt.plugin.PlayerUtils;
import com.lt.plugin.ProcessListener;

import java.util.Collections;

/**
 * What the app host calls to open the scanner: it creates a ScanView for the activity and the
 * bounding box, sends each scan result to the callback as {"value": text}, and passes the host's
 * controls on to the view.
 */
public class ScanPlugin {

    private final ScanView scanView;

    public ScanPlugin(AppActivity activity, Rect boundingBox, PlayerEventCallback callback) {
        scanView = new ScanView(activity, boundingBox);
        scanView.setResultCallback(result -> {
            for (HmsScan scan : result) {
                MessageSender.send(0, PlayerUtils.toJson(Collections.singletonMap("value", scan.getOriginalValue())), callback, true);
            }
        });
    }

    public LifecycleView getView() {
        return scanView;
    }

    public void pauseScan() {
        scanView.pauseScan();
    }

    public void resumeScan() {
        scanView.resumeScan();
    }

    public void toggleLight() {
        scanView.toggleLight();
    }

    public boolean isLightOn() {
        return scanView.isLightOn();
    }

    public boolean isScanning() {
        return scanView.isScanning();
    }

    public void setDestroyListener(ProcessListener listener) {
        scanView.setDestroyListener(listener);
    }
}
