/*
 * Collects one post's text and media and publishes it in two steps. The media kinds push each
 * other out: adding images clears video and voice, a chosen video clears images and voice, and a
 * recording clears images and video, so type() finds one kind at most. publish builds the upload
 * list for that kind and uploads it through the strategy from FileUploadManager. addDynamic then
 * sends the remote names with the text. The publishing flag blocks a second tap until a failure
 * resets it; on success the screen finishes instead.
 */
package com.dorlenia.quelian.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.upload.FileUploadManager;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.upload.UploadCallback;
import com.dorlenia.quelian.upload.UploadStrategy;
import com.dorlenia.quelian.video.LocalVideoChooseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.dialog2.AudioRecordDialog;
import app.image.ImageLoader;
import app.listener.ImagePickCallback;
import app.util2.ImagePicker;
import app.util2.ToastUtils;
import callback.ResultCallback2;

/**
 * Writes a post: text with up to 9 images, or one local video, or one recorded voice clip. The
 * files go up through FileUploadManager, then addDynamic stores the post; RESULT_OK tells the
 * opener to reload.
 */
public class DynamicPublishActivity extends AbsActivity {
    /**
     * Cap applied in addImages; picks beyond nine are dropped without a message.
     */
    private static final int MAX_IMAGES = 9;

    private EditText contentInput;
    private TextView mediaText;
    /**
     * Local paths of the chosen images, in order and without duplicates. ImagesAdapter reads this
     * list directly.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private ImagesAdapter imagesAdapter;
    private ImagePicker imagePicker;
    /**
     * Set by onVideoChosen; null when no video is chosen.
     */
    private String videoPath;
    /**
     * Whole seconds, sent as the post length for a video.
     */
    private int videoDuration;
    private File voiceFile;
    private int voiceLength;
    /**
     * True from the start of a publish until a failure resets it, so a second tap cannot send the
     * post twice.
     */
    private boolean publishing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_publish;
    }

    @Override
    protected boolean isFullScreenLayout() {
        return false;
    }

    @Override
    protected void initView() {
        setTitleText("发布动态");
        contentInput = findViewById(R.id.et_content);
        mediaText = findViewById(R.id.tv_media);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        imagesAdapter = new ImagesAdapter();
        list.setAdapter(imagesAdapter);
        imagePicker = new ImagePicker(this);
        imagePicker.setSelectListener(imagePickCallback);
        bindClickById(R.id.btn_image);
        bindClickById(R.id.btn_video);
        bindClickById(R.id.btn_voice);
        bindClickById(R.id.btn_publish);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_image) {
            imagePicker.chooseSelectedImages(false, images);
        } else if (id == R.id.btn_video) {
            Intent intent = new Intent(this, LocalVideoChooseActivity.class);
            intent.putExtra("videoDuration", 15000L);
            // The callback clears itself first, so this registration serves one launch only. Only
            // RESULT_OK with data reaches onVideoChosen.
            registerResultCallback(result -> {
                clearResultCallback();
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    onVideoChosen(data.getStringExtra("videoPath"), data.getStringExtra("videoDuration"));
                }
            }).launch(intent);
        } else if (id == R.id.btn_voice) {
            new AudioRecordDialog().show(getSupportFragmentManager(), "AudioRecordDialog");
        } else if (id == R.id.btn_publish) {
            publish();
        }
    }

    /**
     * A single file is appended to the current images, while a list result replaces them entirely.
     */
    private final ImagePickCallback imagePickCallback = new ImagePickCallback() {
        @Override
        public void onSuccess(File file) {
            if (file != null) {
                addImages(java.util.Collections.singletonList(file.getAbsolutePath()));
            }
        }

        @Override
        public void onSuccess(List<String> paths) {
            images.clear();
            addImages(paths);
        }
    };

    private void addImages(List<String> paths) {
        for (String path : paths) {
            // Skips duplicates and stops adding at nine. For example, 7 chosen plus 4 new keeps
            // only the first 2 new ones.
            if (images.size() < MAX_IMAGES && !images.contains(path)) {
                images.add(path);
            }
        }
        // Other media are cleared only when images remain, so an empty pick leaves a chosen video
        // or clip in place.
        if (!images.isEmpty()) {
            videoPath = null;
            voiceFile = null;
            mediaText.setVisibility(View.GONE);
        }
        imagesAdapter.notifyDataSetChanged();
    }

    public void onVideoChosen(String path, String duration) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        videoPath = path;
        // The duration may be fractional and is truncated: "12.7" gives 12, and an empty string
        // gives 0.
        videoDuration = TextUtils.isEmpty(duration) ? 0 : (int) Double.parseDouble(duration);
        // Images and voice are dropped so that only the video remains.
        clearOtherMedia();
        mediaText.setText("视频 " + new File(path).getName() + " " + videoDuration + "s");
        mediaText.setVisibility(View.VISIBLE);
    }

    /**
     * The recording dialog hands over its clip here.
     */
    public void onAudioRecorded(File file, int seconds) {
        if (file == null) {
            return;
        }
        voiceFile = file;
        voiceLength = seconds;
        // A recording replaces any video and images.
        videoPath = null;
        images.clear();
        imagesAdapter.notifyDataSetChanged();
        mediaText.setText("语音 " + seconds + "s");
        mediaText.setVisibility(View.VISIBLE);
    }

    private void clearOtherMedia() {
        images.clear();
        imagesAdapter.notifyDataSetChanged();
        voiceFile = null;
    }

    /**
     * The media kind sent to the server: 1 images, 2 video, 3 voice, 0 text only, checked in that
     * order.
     */
    private int type() {
        if (!images.isEmpty()) {
            return 1;
        }
        if (videoPath != null) {
            return 2;
        }
        if (voiceFile != null) {
            return 3;
        }
        return 0;
    }

    private void publish() {
        if (publishing) {
            return;
        }
        final String title = contentInput.getText().toString().trim();
        final int type = type();
        // Text alone is enough, and so is media alone; only when both are empty is the post
        // refused.
        if (type == 0 && title.isEmpty()) {
            ToastUtils.showToast("请输入内容或选择图片、视频、语音");
            return;
        }
        final List<UploadBean> files = new ArrayList<>();
        if (type == 1) {
            for (String path : images) {
                files.add(new UploadBean(new File(path), 1));
            }
        } else if (type == 2) {
            // The video goes first and its thumbnail second; addDynamic reads them back by these
            // positions.
            files.add(new UploadBean(new File(videoPath), 2));
            // May be null. The bean then has no file, the uploader skips it as done, and
            // addDynamic sends an empty thumbnail name.
            File thumb = videoThumb(videoPath);
            files.add(new UploadBean(thumb, 1));
        } else if (type == 3) {
            files.add(new UploadBean(voiceFile, 3));
        }
        // Set before any network work, so taps during the upload return early.
        publishing = true;
        // Text-only posts skip the upload step.
        if (files.isEmpty()) {
            addDynamic(title, type, files);
            return;
        }
        FileUploadManager.getInstance().createUploadImpl(new ResultCallback2<UploadStrategy>() {
            @Override
            public void onResult(UploadStrategy strategy) {
                // With no strategy there is no upload channel; the flag is reset so the user can
                // try again.
                if (strategy == null) {
                    publishing = false;
                    return;
                }
                // true asks for parallel uploads. The callback gets the same beans back with their
                // remote names filled in.
                strategy.upload(files, true, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> list, boolean success) {
                        if (!success) {
                            publishing = false;
                            ToastUtils.showToast("上传失败");
                            return;
                        }
                        addDynamic(title, type, list);
                    }
                });
            }
        });
    }

    /**
     * Turns the uploaded beans into request fields. Fields for the other kinds stay empty, and
     * length stays 0 for images and for text only.
     */
    private void addDynamic(String title, int type, List<UploadBean> uploaded) {
        StringBuilder thumbs = new StringBuilder();
        String href = "";
        String videoThumb = "";
        String voice = "";
        int length = 0;
        if (type == 1) {
            for (UploadBean bean : uploaded) {
                // Image names are joined with commas; for example, remote names a and b give
                // "a,b".
                if (thumbs.length() > 0) {
                    thumbs.append(',');
                }
                thumbs.append(bean.getRemoteFileName());
            }
        } else if (type == 2) {
            href = uploaded.get(0).getRemoteFileName();
            videoThumb = uploaded.get(1).getRemoteFileName() == null ? "" : uploaded.get(1).getRemoteFileName();
            length = videoDuration;
        } else if (type == 3) {
            voice = uploaded.get(0).getRemoteFileName();
            length = voiceLength;
        }
        HttpUtils.addDynamic(title, thumbs.toString(), videoThumb, href, voice, type, length,
                new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> entity, String msg) {
                        ToastUtils.showToast(msg);
                        // publishing is left true here because the screen closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // After the base handling, the flag is reset so that publish can run
                        // again.
                        super.onError(code, msg);
                        publishing = false;
                    }
                });
    }

    /**
     * A frame of the video saved as a picture, or null where none can be read (nothing is sent
     * for it then).
     */
    private File videoThumb(String path) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // The name carries the current time, so later publishes do not write over an earlier
        // thumbnail.
        File file = new File(getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 85. Any write error yields null, the same as a video with no
            // readable frame.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    private class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.publish_photo_recycle_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // path is captured per row, so delete removes by value rather than by a position that
            // may have shifted.
            final String path = images.get(position);
            ImageLoader.loadFile(DynamicPublishActivity.this, new File(path), (ImageView) holder.itemView.findViewById(R.id.photoView));
            holder.itemView.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    images.remove(path);
                    // The whole list rebinds, since every later row moves up by one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
