/*
 * Bottom-sheet dialog that records voice in one or more takes up to a 60-second total, plays the
 * result back and hands the file to the hosting publish screen. One Handler runs two one-second
 * tick loops: message 2 counts recording seconds and stops recording at 60, and message 1 advances
 * the playback bar. Starting a take writes to a fresh timestamped .mp3 path and sets needNewFile,
 * so the next play or save merges the recorder's segments into audioFile once. reset clears
 * segments and the counter, and dismiss and onDestroy release the player, the recorder and any
 * pending ticks.
 */
package app.dialog2;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player.AudioPlayer;
import app.dialog.BaseDialog;
import app.media.AudioRecorder;
import app.util2.FileUtils2;
import app.util2.StringResources;
import app.util2.ToastUtils;

import cn.bar.R;

import com.dorlenia.quelian.custom.DrawableTextView;
import com.dorlenia.quelian.ui.DynamicPublishActivity;

import java.io.File;

public class AudioRecordDialog extends BaseDialog implements View.OnClickListener {
    @Override
    protected int getThemeRes() {
        return R.style.runtimeDialog1;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_audio_record;
    }

    @Override
    protected void configureWindow(Window window) {
        // Full width, content height, pinned to the bottom edge of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private View saveView;
    private DrawableTextView playButton;
    private View playContainer;
    private TextView timeText;
    private ProgressBar progressBar;
    private ImageView recordIcon;
    private TextView statusText;
    private View playProgressView;
    private View resetView;

    private boolean playing;
    private boolean recording;
    private Drawable pauseIcon;
    private Drawable playIcon;
    private AnimationDrawable recordAnimation;
    private String recordHint;
    private String recordingHint;

    private AudioRecorder recorder;
    private AudioPlayer player;
    /**
     * Total recorded seconds since the last reset. A stop does not clear it, so a second take
     * keeps counting from where the first ended, and this total is the length passed on save.
     */
    private int seconds;
    /**
     * Playback position in seconds. The tick handler caps it at seconds, and it is zeroed when
     * playback ends or a recording toggle runs.
     */
    private int playSeconds;
    private File audioFile;
    /**
     * Set by every recording start and cleared once save or togglePlayback merges the segments;
     * while true, audioFile does not cover the latest take.
     */
    private boolean needNewFile;

    /**
     * Built with the no-argument constructor, so ticks run on the looper of the thread that
     * creates the dialog and may update views. dismiss nulls it, which is why the recording paths
     * check it first.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Recording tick: each message adds one second and schedules the next until the count
            // reaches 60.
            if (msg.what == 2) {
                seconds++;
                progressBar.setProgress(seconds);
                timeText.setText(seconds + "s");
                // At the 60-second limit no next tick is scheduled, and the record icon is hidden
                // so a new take cannot start before reset. toggleRecording then performs the stop,
                // since 60 passes its 3-second minimum.
                if (seconds == 60) {
                    if (playContainer != null) {
                        playContainer.setVisibility(View.VISIBLE);
                    }
                    if (recordIcon != null) {
                        recordIcon.setVisibility(View.INVISIBLE);
                    }
                    if (statusText != null) {
                        statusText.setVisibility(View.INVISIBLE);
                    }
                    if (resetView != null) {
                        resetView.setVisibility(View.VISIBLE);
                    }
                    if (saveView != null) {
                        saveView.setVisibility(View.VISIBLE);
                    }
                    toggleRecording();
                } else {
                    timerHandler.sendEmptyMessageDelayed(2, 1000);
                }
            } else if (msg.what == 1) {
                playSeconds++;
                if (playSeconds > seconds) {
                    playSeconds = seconds;
                }
                progressBar.setProgress(playSeconds);
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        saveView = findView(R.id.save);
        playButton = findView(R.id.play);
        playContainer = findView(R.id.play_container);
        timeText = findView(R.id.time);
        progressBar = findView(R.id.progress_bar);
        recordIcon = findView(R.id.record_icon);
        statusText = findView(R.id.status);
        playProgressView = findView(R.id.play_progress);
        resetView = findView(R.id.reset);
        saveView.setOnClickListener(this);
        recordIcon.setOnClickListener(this);
        resetView.setOnClickListener(this);
        findView(R.id.play_container).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
        // Matches the 60-second recording limit, so each second is one progress step.
        progressBar.setMax(60);
        recordHint = StringResources.getString(R.string.press_to_record);
        recordingHint = StringResources.getString(R.string.recording);
        // pauseIcon holds the play artwork and is shown while playback is idle; playIcon holds the
        // pause artwork and is shown while playing.
        pauseIcon = context.getDrawable(R.drawable.icon_play);
        playIcon = context.getDrawable(R.drawable.icon_pause);
        recorder = AudioRecorder.create(context);
        // The record icon's drawable must be an AnimationDrawable, or this cast throws.
        recordAnimation = (AnimationDrawable) recordIcon.getDrawable();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            dismiss();
        } else if (id == R.id.save) {
            save();
        } else if (id == R.id.play_container) {
            togglePlayback();
        } else if (id == R.id.record_icon) {
            toggleRecording();
        } else if (id == R.id.reset) {
            reset();
        }
    }

    @Override
    protected boolean isCancelableDialog() {
        return false;
    }

    /**
     * Merges pending segments first so the host receives a file covering every take, then passes
     * it with the total seconds. The hosting activity must be a DynamicPublishActivity, or the
     * cast throws.
     */
    private void save() {
        if (needNewFile) {
            audioFile = recorder.mergeSegments();
            needNewFile = false;
        }
        ((DynamicPublishActivity) context).onAudioRecorded(audioFile, seconds);   //保存音频文件
        dismiss();
    }

    /**
     * Returns the counter, segments, progress and buttons to their initial state. The player,
     * audioFile and needNewFile are left as they are.
     */
    private void reset() {
        seconds = 0;
        recorder.reset();
        recorder.clearSegments();
        recorder.deleteNonMp3Files(audioFile);
        progressBar.setProgress(0);
        recordAnimation.stop();
        statusText.setText(recordHint);
        timeText.setText(seconds + "s");
        recordIcon.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        if (playContainer != null) {
            playContainer.setVisibility(View.INVISIBLE);
        }
        if (saveView != null) {
            saveView.setVisibility(View.GONE);
        }
    }

    /**
     * The pause branch keeps playSeconds, so the bar continues from the same point on resume. The
     * other branch merges new segments if needed, creates the player lazily, then resumes a paused
     * player or starts from audioFile.
     */
    private void togglePlayback() {
        if (playing) {
            playing = false;
            if (playProgressView != null) {
                playProgressView.setVisibility(View.VISIBLE);
            }
            if (resetView != null) {
                resetView.setVisibility(View.VISIBLE);
            }
            if (player != null) {
                player.pause();
            }
            playButton.setLeftDrawable(pauseIcon);
            playButton.setText(StringResources.getString(R.string.play_audio));
            timerHandler.removeMessages(1);
        } else {
            // The old player was opened on the previous merged file, so it is released and the
            // next one plays the new file from the start.
            if (needNewFile) {
                audioFile = recorder.mergeSegments();
                needNewFile = false;
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
            playButton.setLeftDrawable(playIcon);
            playButton.setText(StringResources.getString(R.string.stop_play));
            if (playProgressView != null) {
                playProgressView.setVisibility(View.INVISIBLE);
            }
            if (resetView != null) {
                resetView.setVisibility(View.INVISIBLE);
            }
            if (player == null) {
                player = new AudioPlayer(context);
                // Restores the idle UI and zeroes playSeconds, so the next play counts from 0.
                player.setPlayEndListener(new AudioPlayer.PlayEndListener() {
                    @Override
                    public void onPlayEnd() {
                        playing = false;
                        if (playProgressView != null) {
                            playProgressView.setVisibility(View.VISIBLE);
                        }
                        if (resetView != null) {
                            resetView.setVisibility(View.VISIBLE);
                        }
                        playButton.setLeftDrawable(pauseIcon);
                        playButton.setText(StringResources.getString(R.string.play_audio));
                        timerHandler.removeMessages(1);
                        playSeconds = 0;
                    }
                });
            }
            playing = true;
            // A paused player resumes in place; otherwise playback starts from the file path.
            if (player.isPaused()) {
                player.resume();
            } else {
                player.play(audioFile.getAbsolutePath());
            }
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void toggleRecording() {
        // Zeroed on every toggle, including a stop that is refused below.
        playSeconds = 0;
        if (!recording) {
            // Each take gets its own output path, built from the name audioRecorderEx and the
            // current time in milliseconds.
            recorder.setOutputPath(FileUtils2.getFilePath(context, "audioRecorderEx", System.currentTimeMillis() + ".mp3"));
            recorder.prepare();
            recorder.start();
            recording = true;
            // Marks audioFile as behind the segments, so the next play or save merges again.
            needNewFile = true;
            if (timerHandler != null) {
                timerHandler.sendEmptyMessageDelayed(2, 1000);
            }
            if (recordIcon != null) {
                recordAnimation.start();
                statusText.setText(recordingHint);
            }
            if (playContainer != null) {
                playContainer.setVisibility(View.INVISIBLE);
            }
            if (resetView != null) {
                resetView.setVisibility(View.INVISIBLE);
            }
            if (saveView != null) {
                saveView.setVisibility(View.GONE);
            }
        } else {
            // A stop before 3 seconds is refused with a toast and recording continues. For
            // example, a tap at 2 s leaves the tick loop running.
            if (seconds < 3) {
                ToastUtils.showToast(StringResources.getString(R.string.record_time_short));
                return;
            }
            // The tick loop is removed before the recorder stops, so no later message 2 advances
            // the counter.
            if (timerHandler != null) {
                timerHandler.removeMessages(2);
            }
            recorder.stop();
            recorder.reset();
            recordAnimation.stop();
            statusText.setText(recordHint);
            if (playContainer != null) {
                playContainer.setVisibility(View.VISIBLE);
            }
            if (resetView != null) {
                resetView.setVisibility(View.VISIBLE);
            }
            if (saveView != null) {
                saveView.setVisibility(View.VISIBLE);
            }
            recording = false;
        }
    }

    /**
     * Media is released after the parent dismiss, then the Handler is dropped so later toggles
     * skip scheduling ticks.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        releaseMedia();
        timerHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMedia();
    }

    /**
     * Can run twice, first from dismiss and then from onDestroy. Each field is nulled after
     * release and checked before use, so the second run does nothing.
     */
    private void releaseMedia() {
        if (player != null) {
            player.release();
        }
        player = null;
        if (recorder != null) {
            recorder.stop();
            recorder.reset();
        }
        recorder = null;
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }
}
