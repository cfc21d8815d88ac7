/*
 * Hosts a scanning RemoteView in a full-size FrameLayout and passes each host lifecycle call on to
 * it. Use the two-argument constructor, because every scan, light and lifecycle method
 * dereferences remoteView, and only initScanView assigns it. The scanning flag follows only
 * pauseScan and resumeScan. onDestroy tears down the remote view first and then runs the optional
 * destroy listener.
 */
package com.lt.plugin.scan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.lt.plugin.AppActivity;
import com.lt.plugin.LifecycleView;
import com.lt.plugin.ProcessListener;

class ScanView extends FrameLayout implements LifecycleView {

    private RemoteView remoteView;
    private boolean scanning;
    private ProcessListener destroyListener;

    public ScanView(Context context) {
        super(context);
    }

    public ScanView(AppActivity context, Rect boundingBox) {
        this(context);
        initScanView(boundingBox);
    }

    private void initScanView(Rect boundingBox) {
        // The builder casts getContext() to Activity, so this view must be created with an
        // Activity context, as the AppActivity constructor guarantees.
        remoteView = new RemoteView.Builder()
                .setContext((Activity) getContext())
                .setBoundingBox(boundingBox)
                .setContinuouslyScan(true)
                .setFormat(0)
                .enableReturnBitmap()
                .build();
        // The remote view gets onCreate before it is added, so the later onStart/onResume forwards
        // arrive in the order it expects.
        remoteView.onCreate(null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(remoteView, params);

        // Continuous scanning was enabled in the builder, so the flag starts true. After this,
        // only pauseScan and resumeScan change it; lifecycle onPause/onResume calls leave it
        // untouched.
        scanning = true;
    }

    void setResultCallback(OnResultCallback callback) {
        remoteView.setOnResultCallback(callback);
    }

    public void setDestroyListener(ProcessListener destroyListener) {
        this.destroyListener = destroyListener;
    }

    void pauseScan() {
        remoteView.pauseContinuouslyScan();
        scanning = false;
    }

    void resumeScan() {
        remoteView.resumeContinuouslyScan();
        scanning = true;
    }

    void toggleLight() {
        remoteView.switchLight();
    }

    boolean isLightOn() {
        return remoteView.getLightStatus();
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onStart() {
        remoteView.onStart();
    }

    @Override
    public void onResume() {
        remoteView.onResume();
    }

    @Override
    public void onPause() {
        remoteView.onPause();
    }

    @Override
    public void onStop() {
        remoteView.onStop();
    }

    @Override
    public void onDestroy() {
        // The remote view is destroyed before the listener runs, so the listener sees a finished
        // scanner.
        remoteView.onDestroy();
        if (destroyListener != null) {
            destroyListener.process();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
