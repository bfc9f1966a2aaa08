package com.jallavo.bobo.ui.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A screen showing the preview of the camera its subclass opens into mCamera: the preview starts
 * once both the camera and the surface are there, and the camera is released on pause.
 */
public abstract class CameraPreviewActivity extends ActivityBase implements SurfaceHolder.Callback {
    protected SurfaceView mSurfaceView;
    protected Camera mCamera;
    private boolean mSurfaceReady;

    /**
     * Portrait screen: the picture is turned by the sensor's mounting angle, mirrored for the
     * front camera.
     */
    static int getRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - info.orientation) % 360 : info.orientation;
    }

    protected void onPreviewFailed(Exception e) {
        e.printStackTrace();
    }

    protected void startPreview() {
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            onPreviewFailed(e);
        }
    }

    protected void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }
}
