/*
 * Records a voice clip in one or more segments, lets the user play it back, and uploads it as the
 * account's voice signature. Recording, playback and reset share the flags isRecording, isPlaying
 * and needNewFile and a Handler ticking once a second: message 2 counts recorded seconds and
 * auto-stops at maxSeconds, message 1 counts played seconds. Segments are merged into audioFile
 * lazily, only when playback or submit needs a file. Submitting uploads that file through a
 * strategy from FileUploadManager, then posts the remote name with HttpUtils.updateInfo, runs the
 * success callback and dismisses, which releases the player, recorder and timer.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.media.AudioRecorder;
import app.util2.DensityUtils;
import app.util2.DialogUtils;
import app.util2.FileUtils2;
import app.util2.StringResources;
import app.util2.ToastUtils;

import cn.bar.R;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.upload.FileUploadManager;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.upload.UploadCallback;
import com.dorlenia.quelian.upload.UploadStrategy;

import app.player.AudioPlayer;
import callback.ResultCallback2;
import callback.ActionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录制并上传语音签名
 */

public class VoiceSignatureDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Loading dialog created on the first upload and reused; closed on upload failure, on a
     * missing strategy, or when this dialog is dismissed.
     */
    private Dialog progressDialog;
    /**
     * Seconds recorded across all segments since the last reset; the three-second minimum for
     * stopping and submitting is checked against it.
     */
    private int recordedSeconds = 0;
    private AudioRecorder recorder;
    private boolean isRecording;
    /**
     * Set when a new segment starts, so the next play or submit merges all segments into a fresh
     * audioFile and then clears it.
     */
    private boolean needNewFile;
    private AudioPlayer player;
    /**
     * Playback seconds, capped at recordedSeconds and set back to zero when playback ends or
     * recording is toggled.
     */
    private int playedSeconds = 0;
    private boolean isPlaying;
    /**
     * Merged recording used for playback and upload; null until the first merge.
     */
    private File audioFile;
    private View recordButton;
    private View stopButton;
    private TextView timerText;
    private TextView hintText;
    private View resetButton;
    private View submitButton;
    private View controlsView;
    /**
     * Type kept for the asynchronous finish callback: 2 saves the remote name as video_signature,
     * 3 as voice_signature, and only 1 passes true as the strategy's second upload argument.
     */
    private int uploadType;
    private UploadStrategy uploadStrategy;
    private ActionCallback successCallback;
    /**
     * Each message reschedules itself one second later, so a tick chain runs until its code is
     * removed. Example with maxSeconds 15: the fifteenth type-2 tick sets the counter to 15 and
     * calls toggleRecording, which stops the recorder instead of scheduling another tick.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:// 录音计时模式
                    recordedSeconds++;
                    timerText.setText(recordedSeconds + "s");
                    if (recordedSeconds >= maxSeconds) {
                        toggleRecording();
                    } else {
                        timerHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 1: // 录音播放模式
                    playedSeconds++;
                    // Clamps the played counter to the recorded length; the chain itself keeps
                    // running until playback is paused or the player reports its end.
                    if (playedSeconds > recordedSeconds) {
                        playedSeconds = recordedSeconds;
                    }
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static, so configure changes the limit for every instance; show sets it to 15.
     */
    private static int maxSeconds = 60;
    /**
     * Reused for each upload; uploadFile clears it so it holds exactly one entry.
     */
    private List<UploadBean> uploadBeans = new ArrayList<>();


    @Override
    protected int getThemeRes() {
        return R.style.NoHeaderDialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_voice_signature;
    }

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.dp2px(300);
        params.height = DensityUtils.dp2px(280);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recorder = AudioRecorder.create(getActivity().getApplicationContext());
        recordButton = findView(R.id.picker_btn);
        stopButton = findView(R.id.stop);
        timerText = findView(R.id.second);
        hintText = findView(R.id.voice_tips);
        resetButton = findView(R.id.reset);
        controlsView = findView(R.id.controls);
        submitButton = findView(R.id.submit);
        // Controls and the stop button stay hidden until a long press starts the first recording.
        controlsView.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        findView(R.id.close).setOnClickListener(this);
        findView(R.id.ok).setOnClickListener(this);
        findView(R.id.play).setOnClickListener(this);
        findView(R.id.record).setOnClickListener(this);
        findView(R.id.btn_reset).setOnClickListener(this);

        // 长按录音
        recordButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Swaps the record prompt for the stop button and controls, then starts recording;
                // returning true consumes the press so no ordinary click follows.
                recordButton.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                controlsView.setVisibility(View.VISIBLE);
                toggleRecording();
                return true;
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRecording();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecording();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecording();
            }
        });
    }


    // 提交
    private void submitRecording() {
        // Refuses submits under three seconds, which also covers pressing submit before anything
        // was recorded.
        if (recordedSeconds < 3) {
            ToastUtils.showToast(StringResources.getString(R.string.voice_signature_min_tips));
            return;
        }
        // A running segment is finished before merging.
        if (isRecording) {
            toggleRecording();
        }
        // Merging only when a segment was added since the last merge avoids rebuilding the file
        // when the user already played it.
        if (needNewFile) {
            audioFile = recorder.mergeSegments();
            needNewFile = false;
        }
        // Type 3 marks the upload as audio, so its remote name is later saved as voice_signature.
        uploadFile(audioFile, 3);
    }

    // 重录
    private void resetRecording() {
        // Stops any running recording, then clears the counter and all segments so the next
        // recording starts from zero.
        if (isRecording) {
            if (null != timerHandler) {
                timerHandler.removeMessages(2);
            }
            recorder.stop();
            isRecording = false;
        }
        recordedSeconds = 0;
        recorder.reset();
        recorder.clearSegments();
        // Passes the last merged file, which is still null if no play or submit has merged
        // anything yet.
        recorder.deleteNonMp3Files(audioFile);
        timerText.setText(recordedSeconds + "秒");
    }

    /**
     * Builds a JSON body holding only the non-null signature key, so one call sets either the
     * voice or the video signature without sending the other. On success it toasts, runs
     * successCallback if set and dismisses, which also closes the loading dialog.
     */
    private void updateSignature(String videoSignature, String voiceSignature) {
        JSONObject jsonObject = new JSONObject();
        if (voiceSignature != null) {
            jsonObject.put("voice_signature", voiceSignature);
        }
        if (videoSignature != null) {
            jsonObject.put("video_signature", videoSignature);
        }
        HttpUtils.updateInfo(jsonObject, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> response, String resp) {
                ToastUtils.showToast("设置成功");
                if (successCallback != null) {
                    successCallback.onAction();
                }
                dismiss();
            }
        });
    }

    // 播放/暂停
    private void togglePlayback() {
        // Pausing stops the type-1 tick chain but keeps playedSeconds, so resuming continues the
        // count.
        if (isPlaying) {
            isPlaying = false;
            if (player != null) {
                player.pause();
            }
            timerHandler.removeMessages(1);
        } else {
            // Playing before any recording has started leaves audioFile null, since needNewFile is
            // set only when a recording begins.
            if (needNewFile) {
                audioFile = recorder.mergeSegments();
                needNewFile = false;
            }

            // The player is created once and reused; its end listener clears the playing flag,
            // stops the tick chain and zeroes the counter so the next press starts over.
            if (player == null) {
                player = new AudioPlayer(context);
                player.setOnPlayEndListener(new AudioPlayer.PlayEndListener() {
                    @Override
                    public void onPlayEnd() {
                        isPlaying = false;
                        timerHandler.removeMessages(1);
                        playedSeconds = 0;
                    }
                });
            }

            isPlaying = true;
            // A paused player resumes where it stopped; otherwise the merged file is played from
            // its path.
            if (player.isPaused()) {
                player.resume();
            } else {
                player.play(audioFile.getAbsolutePath());
            }
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    // 录音/停止录音
    private void toggleRecording() {
        // Every toggle, start or stop, resets the playback counter.
        playedSeconds = 0;
        if (!isRecording) {
            // Each segment goes to a new timestamp-named mp3 under the audioRecorderEx folder, so
            // earlier segments remain for merging.
            recorder.setOutputPath(FileUtils2.getFilePath(context, "audioRecorderEx", System.currentTimeMillis() + ".mp3"));
            recorder.prepare();
            recorder.start();
            isRecording = true;
            needNewFile = true;
            if (null != timerHandler) {
                timerHandler.sendEmptyMessageDelayed(2, 1000); // 开始计时
            }
        } else {
            // Stopping with fewer than three seconds is refused with a toast, and the recorder and
            // its tick chain keep running.
            if (recordedSeconds < 3) {
                ToastUtils.showToast(StringResources.getString(R.string.voice_signature_min_tips));
                return;
            }
            if (null != timerHandler) {
                timerHandler.removeMessages(2); // 停止计时
            }
            recorder.stop();
            recorder.reset();
            isRecording = false;
        }
    }

    /**
     * Builds the dialog with a 15-second limit and the given callback, attaches an empty argument
     * bundle and shows it tagged with the class's simple name.
     */
    public static void show(AbsActivity fragment, ActionCallback callback) {
        VoiceSignatureDialog dialog = new VoiceSignatureDialog();
        Bundle bundle = new Bundle();
        dialog.configure(15, callback);
        dialog.setArguments(bundle);
        dialog.show(fragment.getSupportFragmentManager(), VoiceSignatureDialog.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        // Routes the ids wired in onActivityCreated: close dismisses, ok submits, play toggles
        // playback, record toggles recording and btn_reset clears the recording.
        int viewId = v.getId();
        if (viewId == R.id.close) {
            dismiss();
        } else if (viewId == R.id.ok) {
            submitRecording();
        } else if (viewId == R.id.play) {
            togglePlayback();
        } else if (viewId == R.id.record) {
            toggleRecording();
        } else if (viewId == R.id.btn_reset) {
            resetRecording();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the inherited context before the base teardown runs.
        context = null;
        super.onDestroy();
    }

    /**
     * Stores the type for the finish callback, replaces the upload list with this single file and
     * shows the loading dialog before starting the upload. Types other than 2 or 3 leave the
     * bean's type unset.
     */
    protected void uploadFile(File file, int type) {
        uploadType = type;
        UploadBean uploadBean = new UploadBean();
        if (type == 2) {
            uploadBean.setType(2);
        } else if (type == 3) {
            uploadBean.setType(3);//音频3
        }
        uploadBean.setOriginFile(file);
        uploadBeans.clear();
        uploadBeans.add(uploadBean);
        if (progressDialog == null) {
            progressDialog = DialogUtils.createLoadingDialog(context, StringResources.getString(R.string.star_waiting_for_upload));
        }
        progressDialog.show();
        uploadRecording();
    }

    private void uploadRecording() {
        // The strategy arrives through a callback, so the upload starts only once it has been
        // created.
        FileUploadManager.getInstance().createUploadImpl(new ResultCallback2<UploadStrategy>() {
            @Override
            public void onResult(UploadStrategy strategy) {
                // If no upload strategy is available, a toast is shown, the loading dialog is
                // closed and nothing is uploaded.
                if (strategy == null) {
                    ToastUtils.showToast(StringResources.getString(R.string.create_upload_impl_failure));
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                uploadStrategy = strategy;
                uploadStrategy.upload(uploadBeans, uploadType == 1, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> uploadBeans, boolean success) {
                        // On success the loading dialog stays up until updateSignature's request
                        // succeeds and its dismiss closes it.
                        if (success) {
                            if (uploadBeans != null && uploadBeans.size() > 0) {
                                //上传完成的回调
                                if (uploadType == 2) {
                                    String remotePath = uploadBeans.get(0).getRemoteFileName();
                                    updateSignature(remotePath, null);
                                } else if (uploadType == 3) {
                                    String remotePath = uploadBeans.get(0).getRemoteFileName();
                                    updateSignature(null, remotePath);
                                }
                            }
                        } else {
                            ToastUtils.showToast(StringResources.getString(R.string.upload_failure));
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the callback run after a successful signature update and the recording limit in
     * seconds; the limit is static, so it applies to all instances.
     */
    public void configure(int time, ActionCallback successCallback) {
        this.successCallback = successCallback;
        maxSeconds = time;
    }

    @Override
    public void dismiss() {
        // After the base dismiss, closes the loading dialog, releases the player, stops and resets
        // the recorder, then drops the recorder and handler. Pending ticks are removed before the
        // handler is nulled so no queued message runs against released objects.
        super.dismiss();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (null != player) {
            player.release();
        }
        if (null != recorder) {
            recorder.stop();
            recorder.reset();
        }
        recorder = null;
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
    }
}
