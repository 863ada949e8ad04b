/*
 * LinearLayout that records from the microphone while pressed. ACTION_DOWN creates a MediaRecorder
 * writing an AMR_NB file in the cache dir, and ACTION_UP or ACTION_CANCEL stops and releases it.
 * Only an UP reports the seconds and the path to the listener. A null recorder means nothing is
 * recording, which stopRecording checks first.
 */
package com.custom.record.manager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

/**
 * Press to record, release to finish: the listener gets the length and the file.
 */
public class RecordLinearlayoutEx extends LinearLayout {

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    public RecordLinearlayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording();
                // Returning true on down claims the gesture, so the later UP or CANCEL events
                // arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                stopRecording(event.getAction() == MotionEvent.ACTION_UP);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    protected void startRecording() {
        // A millisecond timestamp names each file, so recordings don't overwrite one another.
        filePath = new File(getContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, then format, then encoder and file, then
            // prepare and start; calls out of order throw IllegalStateException, which the catch
            // below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            Log.e("RecordLinearlayout", "can't record", e);
            // Releasing and nulling on failure leaves stopRecording with nothing to stop when the
            // finger lifts.
            recorder.release();
            recorder = null;
        }
    }

    /** A cancelled press keeps nothing; a press too short to record anything is dropped too. */
    private void stopRecording(boolean finished) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            finished = false;
        }
        recorder.release();
        recorder = null;
        if (finished && listener != null) {
            // The length is converted from elapsed-realtime milliseconds to seconds: a 2350 ms
            // press reports 2.35.
            listener.onFinish((SystemClock.elapsedRealtime() - startTime) / 1000f, filePath);
        }
    }
}
