/*
 * Runs the camera check before a one-to-one match. onCreate builds the views and fires the prop
 * list request, whose result fills the props panel. onResume checks the camera permission and then
 * opens the front camera into mCamera. CameraPreviewActivity starts the preview once the surface
 * also exists and releases the camera on every pause, so each resume opens it again. The screen
 * closes when the close button is tapped, when the camera permission is refused, or when the
 * closeCameraAdjust local broadcast arrives.
 */
package com.jallavo.bobo.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.jallavo.bobo.R;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.broadcast.LocalBroadCastConst;
import com.jallavo.bobo.presenter.PropPresenter;
import com.jallavo.bobo.ui.view.ToolEffectView;
import com.jallavo.boboapi.pojo.PropEntity;

/**
 * 一对一匹配前的镜头调整: front camera preview with the beauty and filter panel (MegicEffectView,
 * which saves the chosen levels) or the props panel (ToolEffectView, fed by PropPresenter);
 * "start" goes on to the match condition screen.
 */
public class CameraAdjustActivity extends CameraPreviewActivity implements PropPresenter.IPropPresenter {
    /**
     * Matched in onRequestPermissionsResult so the answer to this screen's camera request is told
     * apart from other permission results.
     */
    private static final int REQUEST_CODE_CAMERA = 10;
    /**
     * Kept so onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver mCloseReceiver;
    private ToolEffectView mToolEffectView;
    private PropPresenter mPropPresenter;

    /**
     * Starts the screen itself and returns the intent only for reference; starting the returned
     * intent again would open a second copy.
     */
    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, CameraAdjustActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_camera_adjust);
        setupView(savedInstanceState);
        // Closed when a video call takes over the camera.
        mCloseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager()
                .registerReceiver(mCloseReceiver, new IntentFilter(LocalBroadCastConst.LocalBroadIntentAction_closeCameraAdjust));
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mSurfaceView = (SurfaceView) findViewById(R.id.sv_camera_adjust_preview);
        mSurfaceView.getHolder().addCallback(this);
        findViewById(R.id.btn_camera_adjust_match).setOnClickListener(this);
        findViewById(R.id.ib_camera_adjust_close).setOnClickListener(this);
        findViewById(R.id.btn_camera_adjust_prop).setOnClickListener(this);
        mToolEffectView = (ToolEffectView) findViewById(R.id.tev_camera_adjust);
        // Created after mToolEffectView is assigned, because the prop list result is handed
        // straight to that view in onGetpropListSuccess; the request is sent at once and its
        // failure only shows a toast.
        mPropPresenter = new PropPresenter(this);
        mPropPresenter.getPropList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_camera_adjust_match) {
            ScreeningConditionMatchActivity.launchIntent(this);
        } else if (view.getId() == R.id.ib_camera_adjust_close) {
            finish();
        } else if (view.getId() == R.id.btn_camera_adjust_prop) {
            // props is true when the props panel is hidden now. A tap then shows props, hides the
            // beauty panel (mev_camera_adjust) and relabels the button to offer beauty; the next
            // tap reverses all three.
            boolean props = mToolEffectView.getVisibility() != View.VISIBLE;
            mToolEffectView.setVisibility(props ? View.VISIBLE : View.GONE);
            findViewById(R.id.mev_camera_adjust).setVisibility(props ? View.GONE : View.VISIBLE);
            ((Button) view).setText(props ? R.string.props_camera_adjust_beauty : R.string.props_camera_adjust_props);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, because the base class releases the camera in onPause. Without
        // the permission the system dialog is shown, and its answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    protected void onDestroy() {
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mCloseReceiver);
        mPropPresenter.onDestoryView();
        super.onDestroy();
    }

    @Override
    public void onGetpropListSuccess(PropEntity propEntity) {
        mToolEffectView.setEffect(propEntity);
    }

    @Override
    public void onGetpropListFailed(Throwable e) {
        showToast(e.getMessage());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which Android gives when the request is cancelled, counts as a
        // refusal like an explicit denial; either way there is nothing to preview, so the screen
        // closes.
        if (requestCode == REQUEST_CODE_CAMERA && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            showToast(getString(R.string.uib_camera_permission));
            finish();
        }
    }

    private void openCamera() {
        // Returns early while a camera is held, so a second resume without a pause does not open
        // it twice; releaseCamera clears mCamera on pause.
        if (mCamera != null)
            return;
        try {
            // Stays 0 when no camera faces front. The loop runs from the highest id down and takes
            // the first front camera it meets: with front cameras at ids 1 and 2, id 2 is used.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            mCamera = Camera.open(cameraId);
            // For a front camera mounted at 270 degrees, getRotation gives (360 - 270) % 360 = 90;
            // a back camera at 90 gives 90 unchanged.
            mCamera.setDisplayOrientation(getRotation(cameraId));
            // Does nothing yet if the surface has not been created; surfaceCreated in the base
            // class then starts the preview.
            startPreview();
        } catch (Exception e) {
            showToast(getString(R.string.uib_camera_open_failed));
        }
    }

    @Override
    protected void onPreviewFailed(Exception e) {
        showToast(getString(R.string.uib_camera_open_failed));
    }
}
