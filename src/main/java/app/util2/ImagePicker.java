/*
 * Drives photo capture, in-app image choosing, multi-image selection, cropping and short video
 * recording for a host activity. Each public entry point stores the crop flag, asks for a
 * permission group and, once it is granted, launches the matching screen. Results come back to one
 * of the prebuilt IntentResultCallback fields, which either hand a file to the select or file
 * listener or start a square crop whose output is delivered afterwards. The needCrop flag and the
 * photo, crop and video files are shared state written before a launch and read in the callbacks,
 * so each new request overwrites the previous one's values.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.crop.CropBuilder;
import app.listener.FileCallback;
import app.listener.ImagePickCallback;
import app.listener.IntentResultCallback;
import app.callback.PermissionCallback;
import app.session.UserSession;
import app.util.FilePathUtil;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.ui.ChatChooseImageActivity;
import com.dorlenia.quelian.ui.ImageSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker extends ActivityHelper {
    private Context context;
    /**
     * Output file of the most recent camera capture, which photoResultCallback crops or delivers.
     */
    private File photoFile;
    /**
     * Destination of the latest crop; it is recreated on every cropImage call and handed to the
     * select listener when the crop screen returns.
     */
    private File cropFile;
    private File videoFile;
    private ImagePickCallback selectListener;
    /**
     * Sent to the multi-image selector under the "imgList" extra; chooseSelectedImages replaces it
     * with the caller's own list and does not copy it.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private FileCallback fileListener;
    private boolean needCrop;

    // 权限处理相关
    private String[] cameraPermissions;
    private String[] storagePermissions;
    private String[] videoPermissions;

    private IntentResultCallback photoResultCallback;
    private IntentResultCallback chooseResultCallback;
    private IntentResultCallback multiSelectCallback;
    private IntentResultCallback fileChooseCallback;
    private IntentResultCallback cropResultCallback;
    private IntentResultCallback videoResultCallback;

    public ImagePicker(AbsActivity activity) {
        super(activity);
        context = activity;
        cameraPermissions = PermissionGroups.getCameraPermissions();
        storagePermissions = PermissionGroups.getImagePermissions();
        // Video recording asks for the same permission group as photo capture.
        videoPermissions = PermissionGroups.getCameraPermissions();

        photoResultCallback = new IntentResultCallback() {
            @Override
            public void onResult(Intent intent) {
                // When cropping is on, the captured file is turned into a FileProvider content URI
                // on Android 7 (N) and later, or a file URI before that. Otherwise the file goes
                // straight to the select listener.
                if (needCrop) {
                    // 照片拍摄完成 裁剪
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, getFileProviderAuthority(), photoFile);
                    } else {
                        uri = Uri.fromFile(photoFile);
                    }
                    if (uri != null) {
                        cropImage(uri);
                    }
                } else {
                    if (selectListener != null) {
                        selectListener.onSuccess(photoFile);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        };

        chooseResultCallback = new IntentResultCallback() {
            @Override
            public void onResult(Intent intent) {
                // In crop mode the chooser's data URI is cropped. Otherwise a path string under
                // "selectedImagePath" is expected, and an empty or missing path is ignored.
                if (needCrop) {
                    // 选择完成 裁剪
                    Uri uri = intent.getData();
                    cropImage(uri);
                } else {
                    String path = intent.getStringExtra("selectedImagePath");
                    if (!TextUtils.isEmpty(path)) {
                        if (selectListener != null) {
                            selectListener.onSuccess(new File(path));
                        }

                    }
                }
            }

            @Override
            public void onCancel() {

            }
        };
        multiSelectCallback = new IntentResultCallback() {
            @Override
            public void onResult(Intent intent) {
                // The multi-image selector returns the whole path list under the same
                // "selectedImagePath" key, read here as a serializable extra.
                List<String> paths = (List<String>) intent.getSerializableExtra("selectedImagePath");
                selectListener.onSuccess(paths);
            }

            @Override
            public void onCancel() {

            }
        };
        fileChooseCallback = new IntentResultCallback() {
            @Override
            public void onResult(Intent intent) {
                // FilePathUtil resolves the picked URI to a filesystem path, and the listener
                // receives it with 0 as the second argument.
                String path = FilePathUtil.getPath(context, intent.getData());
                if (!TextUtils.isEmpty(path)) {
                    if (fileListener != null) {
                        fileListener.onFileSelected(new File(path), 0);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        };
        cropResultCallback = new IntentResultCallback() {
            @Override
            public void onResult(Intent intent) {
                // The cropped image is read from cropFile, set before the crop was launched, not
                // from the returned intent.
                if (selectListener != null) {
                    selectListener.onSuccess(cropFile);
                }
            }

            @Override
            public void onCancel() {

            }
        };
        videoResultCallback = new IntentResultCallback() {
            @Override
            public void onResult(Intent intent) {
                // The returned intent is not read. The file prepared in launchVideoCamera is
                // delivered only when it exists as a field and a file listener is set.
                if (videoFile != null && fileListener != null) {
                    fileListener.onFileSelected(videoFile, 0);
                }
            }
        };
    }


    private void launchCamera() {
        // The listener is notified before the camera opens, so onStart fires even if the capture
        // is later cancelled.
        if (selectListener != null) {
            selectListener.onStart();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh timestamped file is passed as EXTRA_OUTPUT so the camera writes the full image
        // there; the result callback then reads photoFile, not the intent.
        photoFile = createPhotoFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getFileProviderAuthority(), photoFile);
            // On N and later the file is shared through FileProvider with read and write grants
            // for the handling app; older releases pass a plain file URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(photoFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, photoResultCallback);
    }

    // 从聊天图片列表中选择
    private void launchChatImageChooser() {
        Intent imageIntent = new Intent();
        // Targets the in-app chooser activity by class name instead of a system picker.
        imageIntent.setClassName(context, ChatChooseImageActivity.class.getName());
        startActivityForResult(imageIntent, chooseResultCallback);
    }

    // 从图片列表中选择多张图片
    private void launchImageSelector() {
        Intent imageIntent = new Intent();
        imageIntent.setClassName(context, ImageSelectActivity.class.getName());
        imageIntent.putExtra("imgList", selectedImages);
        startActivityForResult(imageIntent, multiSelectCallback);
    }

    /**
     * Requests a fixed 1:1 crop capped at 400x400 into a new cropFile, first using a plain file
     * URI as the destination. If building or starting that intent throws, it retries once with a
     * FileProvider URI for the same file.
     */
    private void cropImage(Uri source) {
        cropFile = createPhotoFile();
        try {
            Uri destination = Uri.fromFile(cropFile);
            // The crop starts only while a host activity and a context exist; otherwise nothing is
            // launched and no callback fires.
            if (destination != null && !isActivityGone() && context != null) {
                Intent intent = CropBuilder.of(source, destination)
                        .aspectRatio(1, 1)
                        .maxSize(400, 400)
                        .getIntent(context);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, cropResultCallback);
            }
        } catch (Exception e) {
            // 尝试使用fileProvider
            try {
                // A failure of this second attempt is only printed, so the caller gets no result
                // and no error.
                Uri destination = FileProvider.getUriForFile(context, getFileProviderAuthority(), cropFile);
                if (destination != null && !isActivityGone() && context != null) {
                    Intent intent = CropBuilder.of(source, destination)
                            .aspectRatio(1, 1)
                            .maxSize(400, 400)
                            .getIntent(context);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, cropResultCallback);

                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Package name plus ".fileprovider"; getUriForFile throws unless a provider with exactly this
     * authority is registered.
     */
    private String getFileProviderAuthority() {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * Makes the camera directory from UserSession.cameraDir if it is missing; only the directory
     * is created, and the file itself appears when something writes to it.
     */
    private File createPhotoFile() {
        File dir = new File(UserSession.cameraDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name is a 17-digit millisecond timestamp with a .png suffix.
        String fileName = TimestampUtil.compactTimestamp() + ".png";
        return new File(dir, fileName);
    }

    /**
     * Same pattern as createPhotoFile, using the video directory and an .mp4 suffix.
     */
    private File createVideoFile() {
        File dir = new File(UserSession.videoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fileName = TimestampUtil.compactTimestamp() + ".mp4";
        return new File(dir, fileName);
    }

    public void recordVideo() {
        requestPermissions(videoPermissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                launchVideoCamera();
            }
        });
    }

    /**
     * Requests no permissions itself; recordVideo is the entry point that asks first.
     */
    public void launchVideoCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoFile = createVideoFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getFileProviderAuthority(), videoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(videoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Limits recording to 15 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        startActivityForResult(intent, videoResultCallback);
    }

    public void setSelectListener(ImagePickCallback selectListener) {
        this.selectListener = selectListener;
    }

    public void setFileListener(FileCallback fileListener) {
        this.fileListener = fileListener;
    }

    /**
     * Clears only the select listener, so later image results are dropped. The file listener and
     * the pending files are kept.
     */
    @Override
    public void reset() {
        super.reset();
        selectListener = null;
    }

    /**
     * Crops an existing image file, building its source URI by platform level the same way capture
     * does. The crop runs whatever needCrop holds, and the result reaches the select listener
     * through cropResultCallback.
     */
    public void cropFile(File image) {
        Uri source;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            source = FileProvider.getUriForFile(context, getFileProviderAuthority(), image);
        } else {
            source = Uri.fromFile(image);
        }
        if (source != null) {
            cropImage(source);
        }
    }

    public void chooseChatImage(boolean crop) {
        needCrop = crop;
        requestPermissions(storagePermissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                launchChatImageChooser();
            }
        });
    }

    public void chooseSelectedImages(boolean crop, ArrayList<String> selectedImages) {
        needCrop = crop;
        this.selectedImages = selectedImages;

        requestPermissions(storagePermissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                launchImageSelector();
            }
        });
    }

    public void takePhoto(boolean crop) {
        needCrop = crop;
        requestPermissions(cameraPermissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                launchCamera();
            }
        });
    }

}
