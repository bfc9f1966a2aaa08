/*
 * Records microphone audio to an AMR file in the cache while the speak button is held, and shows
 * this overlay with a hint during recording. The host forwards each touch on the button to
 * onPressToSpeakBtnTouch: down starts a MediaRecorder, move updates the hint, up either discards
 * the file or stops it and reports the path and whole seconds, and any other action discards.
 * mRecorder, mVoiceFile and mStartTime carry state across these calls, and releaseRecorder hides
 * the overlay whenever recording ends.
 */
package com.jallavo.bobo.ui.view.easechat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.view.ToastUtils;

import java.io.File;

/**
 * Press-to-talk overlay: records while the speak button is held, cancels when the finger slides
 * up out of the button, and hands the file and its length in seconds to the callback.
 */
public class EaseVoiceRecorderView extends RelativeLayout {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private TextView mTvHint;
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    private long mStartTime;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.abn_bobo_view_voice_recorder, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_voice_recorder_hint);
        // Stays hidden until a recording has actually started.
        setVisibility(INVISIBLE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Touch coordinates are relative to the button, so a negative y means the finger
                // is above its top edge, where releasing cancels.
                mTvHint.setText(event.getY() < 0 ? R.string.uic_voice_release_to_cancel : R.string.uic_voice_move_up_to_cancel);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    int length = stopRecording();
                    // A length above 0 means the recorder was running, so mVoiceFile is set; a
                    // denied permission or a failed start gives 0 and no callback.
                    if (length > 0 && callback != null) {
                        callback.onVoiceRecordComplete(mVoiceFile.getAbsolutePath(), length);
                    }
                }
                return true;
            // CANCEL and other actions throw the recording away, and returning false leaves them
            // unconsumed.
            default:
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        // Without the permission nothing is recorded: the request is made when the context is an
        // Activity, and the following up gets 0 from stopRecording.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (getContext() instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
            return;
        }
        // Falls back to the internal cache when there is no external cache; the timestamp in the
        // name keeps each press's file apart from the last.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        dir.mkdirs();
        mVoiceFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start succeeds, and only then is the overlay
            // shown.
            mStartTime = SystemClock.elapsedRealtime();
            mTvHint.setText(R.string.uic_voice_move_up_to_cancel);
            setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            ToastUtils.s(getContext(), getContext().getString(R.string.uic_voice_record_failed));
        }
    }

    /**
     * Returns the length in whole seconds, or 0 when nothing usable was recorded.
     */
    private int stopRecording() {
        if (mRecorder == null) {
            return 0;
        }
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // stop can throw when almost nothing was recorded; that is treated as an unusable
            // recording, like one that is too short.
            ok = false;
        }
        releaseRecorder();
        // Whole seconds, truncated: 1900 ms gives 1, and 900 ms gives 0, which deletes the file
        // and shows the too-short toast.
        int length = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        if (!ok || length < 1) {
            mVoiceFile.delete();
            ToastUtils.s(getContext(), getContext().getString(R.string.uic_voice_too_short));
            return 0;
        }
        return length;
    }

    private void discardRecording() {
        if (mRecorder != null) {
            try {
                // stop may throw here too; the exception is only logged, so the recorder is still
                // released and the file removed.
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            releaseRecorder();
            mVoiceFile.delete();
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        // Runs even when no recorder exists, so every way of ending hides the overlay.
        setVisibility(INVISIBLE);
    }
}
