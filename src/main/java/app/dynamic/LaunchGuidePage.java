/*
 * Runs the launch guide. initViews shows the launcher image saved last time and builds a
 * main-thread timer; loadGuidePages then fetches the guide config and shows either timed image
 * slides or a muted video. Slides advance on a 100 ms tick that also fills the progress ring,
 * while the video ends the guide when it stops or fails. Tapping the page opens the current item's
 * link in a WebPageHolder. Every ending goes through finishGuide, which runs once, releases the
 * video, calls the finish callback and stops the timer.
 */
package app.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.custom.CircleProgress;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.GuideList;
import com.dorlenia.quelian.entity.GuidePageEntity;
import com.dorlenia.quelian.entity.LuncherEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.views.view.VideoView;

import app.util2.Md5Util;
import app.util2.SharedPrefs;
import app.util2.AppLogger;
import app.util2.FileDownloader;
import app.session.UserSession;
import app.image.ImageLoader;
import callback.ActionCallback;
import app.holder.BaseHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LaunchGuidePage extends BaseHolder implements View.OnClickListener {
    private static final String TAG = "Launcher";
    private ImageView backgroundImage;
    private ViewGroup bannerContainer;
    private ImageView placeholderView;
    private CircleProgress progressRing;
    private ViewGroup pageContainer;
    private View enterButton, skipButton;
    private View linkHint;
    /**
     * Created in initViews on the main looper. finishGuide removes the pending tick and nulls this
     * field, so advanceProgress stops reposting.
     */
    private Handler timerHandler;
    private ActionCallback finishCallback;
    private List<GuideList> guideItems;
    private List<ImageView> slideViews;
    private VideoView videoView;
    /**
     * Created on the first link tap only, so repeated taps never stack pages.
     */
    private WebPageHolder adPage;
    private int currentIndex;
    /**
     * Milliseconds shown so far, growing by 100 per tick. totalDuration is the slide count times
     * slideInterval.
     */
    private int elapsedTime;
    private int totalDuration;
    private boolean guideFinished;

    /**
     * Milliseconds each slide stays on screen. The default 2000 is replaced by the server's time
     * in seconds times 1000.
     */
    private int slideInterval = 2000;

    private Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            advanceProgress();
        }
    };

    public LaunchGuidePage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    private void updateLinkHint(final int index) {
        // An index outside the list leaves the hint as it is. Inside the list, the hint shows only
        // for items that have a link.
        if (index >= 0 && index < guideItems.size()) {
            GuideList item = guideItems.get(index);
            if (item != null && !TextUtils.isEmpty(item.getHref())) {
                if (linkHint.getVisibility() != View.VISIBLE) {
                    linkHint.setVisibility(View.VISIBLE);
                }
            } else if (linkHint.getVisibility() == View.VISIBLE) {
                linkHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 引导页结束
     */
    private void finishGuide() {
        // Guards against a second run, because the video end, video error, download error, both
        // buttons, the web page and the last tick can each call this.
        if (guideFinished) {
            return;
        }
        guideFinished = true;
        releaseVideo();
        if (finishCallback != null) {
            finishCallback.onAction();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(advanceTask);
            timerHandler = null;
        }
    }

    /**
     * 引导页的广告点击事件.打开广告页
     */
    private void openAdPage() {
        // Uses the slide currently showing. In video mode the index stays 0, so the first item's
        // link opens.
        if (guideItems != null && guideItems.size() > currentIndex) {
            GuideList item = guideItems.get(currentIndex);
            if (item != null) {
                String linkUrl = item.getHref();
                if (!TextUtils.isEmpty(linkUrl)) {
                    if (timerHandler != null) {
                        // Stops all pending ticks but keeps the handler, so the guide does not end
                        // on its own while the page shows. It ends when the page reports loaded.
                        timerHandler.removeCallbacksAndMessages(null);
                    }
                    if (pageContainer != null) {
                        // The container stops taking taps while the web page is up.
                        pageContainer.setClickable(false);
                    }
                    releaseVideo();
                    if (adPage == null) {
                        adPage = new WebPageHolder(mContext, bannerContainer, linkUrl);
                        adPage.addToParent();
                        adPage.prepare();
                        adPage.show();
                        adPage.setListener(new WebPageHolder.PageLoadListener() {
                            @Override
                            public void onLoaded() {
                                finishGuide();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 下载并播放视频广告
     * @param videoUrl 下载地址
     * @param fileName 保存文件名
     */
    private void downloadAdVideo(String videoUrl, String fileName) {
        // Saved under UserSession.videoDir with the given name, which is the MD5 of the URL, so
        // showGuideSlides finds the file there on a later launch. A failed download ends the
        // guide.
        new FileDownloader().download(
                "ad_video",
                UserSession.videoDir,
                fileName,
                videoUrl,
                new FileDownloader.DownloadCallback() {
                    @Override
                    public void onError(Throwable ex) {
                        finishGuide();
                    }
                    @Override
                    public void onSuccess(File file) {
                        playAdVideo(file);
                    }
                    @Override
                    public void onProgress(int percent) {
                    }
                }
        );
    }

    /**
     * 加载开屏图片，并缓存最新的图片地址
     */
    private void loadLauncherImage() {
        // The URL saved on the previous launch is displayed at once. The URL fetched below is
        // saved for the next launch, and its bitmap is loaded without being shown.
        String lastUrl = SharedPrefs.getInstance().getString("luncher_image");
        if (!TextUtils.isEmpty(lastUrl)) {
            ImageLoader.display(mContext, lastUrl, backgroundImage);
        }
        HttpUtils.getLauncherPage(new HttpEntityCallBack<BaseEntity<LuncherEntity>>() {
            @Override
            public void onSuccess(BaseEntity<LuncherEntity> entity, String msg) {
                LuncherEntity data = entity.getData();
                if (data == null) {
                    // No data or an empty URL clears the saved value, so no launcher image shows
                    // next time.
                    SharedPrefs.getInstance().putString("luncher_image", null);
                } else {
                    String imageUrl = data.getUrl();
                    if (TextUtils.isEmpty(imageUrl)){
                        SharedPrefs.getInstance().putString("luncher_image", null);
                    } else {
                        SharedPrefs.getInstance().putString("luncher_image", imageUrl);
                        ImageLoader.loadBitmap(AppContext.getInstance(), imageUrl, new ImageLoader.BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {

                            }
                        });
                    }
                }
            }
        });
    }

    private void showGuideSlides(boolean isImageMode) {
        if (pageContainer == null) {
            return;
        }
        if (isImageMode) {
            int count = guideItems.size();
            if (count > 0) {
                slideViews = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final ImageView slideImage = new ImageView(mContext);
                    slideImage.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                    slideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    slideImage.setBackgroundColor(Color.WHITE);
                    slideViews.add(slideImage);
                    AppLogger.log(TAG, guideItems.get(i).getThumb() + "");
                    ImageLoader.loadDrawable(mContext, guideItems.get(i).getThumb(), new ImageLoader.DrawableCallback() {
                        @Override
                        public void onLoadFailed() {
                        }
                        
                        @Override
                        public void onLoadSuccess(Drawable drawable) {
                            slideImage.setImageDrawable(drawable);
                            if (placeholderView != null && placeholderView.getVisibility() == View.VISIBLE) {
                                placeholderView.setVisibility(View.INVISIBLE);
                            }
                            AppLogger.log(TAG, "onLoadSuccess");
                        }
                    });
                }
                // Slides are added in reverse so the first item is the last child and draws on
                // top. advanceProgress hides the top slide to reveal the next one below it.
                for (int i = count - 1; i >= 0; i--) {
                    pageContainer.addView(slideViews.get(i));
                }
                if (enterButton != null && enterButton.getVisibility() != View.VISIBLE) {
                    enterButton.setVisibility(View.VISIBLE);
                }
                // For 3 items and a 2000 ms interval, the run lasts 6000 ms and the ring's maximum
                // is 6000.
                totalDuration = count * slideInterval;
                if (progressRing != null) {
                    progressRing.setMaxProgress(totalDuration);
                }
                if (timerHandler != null) {
                    // Runs the first tick immediately rather than after 100 ms.
                    advanceProgress();
                }
                updateLinkHint(0);
            } else {
                finishGuide();
            }
        } else {
            // Video mode plays only the first item, whose thumb field holds the video URL. No
            // item, no URL or no hash ends the guide.
            if (guideItems == null || guideItems.size() == 0) {
                finishGuide();
                return;
            }
            String videoUrl = guideItems.get(0).getThumb();
            if (TextUtils.isEmpty(videoUrl)) {
                finishGuide();
                return;
            }
            String fileNameMd5 = Md5Util.md5(videoUrl);
            if (TextUtils.isEmpty(fileNameMd5)) {
                finishGuide();
                return;
            }
            File cacheFile = new File(UserSession.videoDir, fileNameMd5);
            // A file cached by an earlier download plays without being fetched again.
            if (cacheFile.exists()) {
                playAdVideo(cacheFile);
            } else {
                downloadAdVideo(videoUrl, fileNameMd5);
            }
        }
    }

    private void playAdVideo(File videoFile) {
        // A download that finishes after the guide has ended must not add a video.
        if (guideFinished) {
            return;
        }
        if (skipButton != null && skipButton.getVisibility() != View.VISIBLE) {
            skipButton.setVisibility(View.VISIBLE);
        }
        videoView = new VideoView(mContext);
        pageContainer.addView(videoView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        videoView.setPlayUrl(videoFile.getAbsolutePath());
        videoView.setLooping(false);
        // Muted and not looping, so the guide ends when the clip reaches its end.
        videoView.setMute(true);
        videoView.setPlayEventListener(new VideoView.PlayEventListener() {
            @Override
            public void onPlayEnd() {
                finishGuide();
            }
            @Override
            public void onPlayErr() {
                finishGuide();
            }
            @Override
            public void onStartPlay() {
            }
            @Override
            public void onPausePlay() {
            }
            @Override
            public void onResumePlay() {
            }
        });
        videoView.play();
        updateLinkHint(0);
    }

    private void releaseVideo() {
        if (videoView != null) {
            videoView.destroy();
        }
        videoView = null;
    }

    private void advanceProgress() {
        // Trace with a 2000 ms interval and 3 slides. At 2000 ms newIndex is 1 and slide 0 is
        // hidden; at 4000 slide 1 is hidden. At 6000 newIndex 3 is out of range, so no slide
        // changes and the guide finishes.
        elapsedTime += 100;
        // Ticks past the end are ignored. Because slideInterval is a whole number of seconds,
        // elapsedTime lands on totalDuration exactly, which is what triggers finishGuide below.
        if (elapsedTime > totalDuration) {
            return;
        }
        if (progressRing != null) {
            progressRing.setCurProgress(elapsedTime);
        }
        // 计算当前显示幻灯片
        int newIndex = elapsedTime / slideInterval;
        // The index changes only at interval boundaries, and only while it stays inside the list.
        if (newIndex < guideItems.size() && currentIndex != newIndex) {
            View oldView = slideViews.get(currentIndex);
            if (oldView != null && oldView.getVisibility() == View.VISIBLE) {
                oldView.setVisibility(View.INVISIBLE);
            }
            currentIndex = newIndex;
            updateLinkHint(currentIndex);
        }
        // 判断是否播放结束
        if (elapsedTime < totalDuration) {
            if (timerHandler != null) {
                timerHandler.postDelayed(advanceTask, 100);
            }
        } else if (elapsedTime == totalDuration) {
            finishGuide();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.page_guide;
    }

    @Override
    public void initViews() {
        backgroundImage = findViewById(R.id.imageView);
        bannerContainer = findViewById(R.id.bannercontainer);
        placeholderView = findViewById(R.id.imageview);
        progressRing = findViewById(R.id.zprogressbar);
        pageContainer = findViewById(R.id.container);
        enterButton = findViewById(R.id.txv_go);
        skipButton = findViewById(R.id.txv_skip);
        enterButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        linkHint = findViewById(R.id.imageView6);
        // The timer must exist before loadGuidePages; otherwise image slides never advance.
        timerHandler = new Handler(mContext.getMainLooper());
        // A local drawable is set first. The launcher image saved last time, if any, is displayed
        // over it.
        backgroundImage.setImageResource(R.drawable.perfect_little_progress);
        loadLauncherImage();
    }

    public void loadGuidePages() {
        HttpUtils.getGuidePage(new HttpEntityCallBack<BaseEntity<GuidePageEntity>>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                finishGuide();
            }
            @Override
            public void onSuccess(BaseEntity<GuidePageEntity> entity, String msg) {
                GuidePageEntity data = entity.getData();
                if (data != null) {
                    String isOn = data.getGuide_switch();
                    // Only "1" turns the guide on. Any other value, no data, an empty list or a
                    // network error finishes the guide at once.
                    if (isOn.equals("1")) {
                        List<GuideList> list = data.getList();
                        if (list != null && list.size() > 0) {
                            guideItems = list;
                            // The server time is in seconds, so "3" gives 3000 ms per slide.
                            slideInterval = Integer.parseInt(data.getTime()) * 1000;
                            if (pageContainer != null) {
                                // The container listens for taps only once a guide is showing, so
                                // a tap can open the current item's link.
                                pageContainer.setOnClickListener(LaunchGuidePage.this);
                            }
                            String type = data.getType();
                            // Type "0" means image slides; any other type is treated as video.
                            boolean isImageMode = type.equals("0");
                            showGuideSlides(isImageMode);
                        } else {
                            finishGuide();
                        }
                    } else {
                        finishGuide();
                    }
                } else {
                    finishGuide();
                }
            }
        });
    }

    public void setFinishCallback(ActionCallback callback) {
        this.finishCallback = callback;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.txv_go || viewId == R.id.txv_skip) {
            if (enterButton != null) {
                // Both buttons stop taking clicks, so a second tap cannot start another finish.
                enterButton.setClickable(false);
            }
            if (skipButton != null) {
                skipButton.setClickable(false);
            }
            finishGuide();
        } else if (viewId == R.id.container) {
            openAdPage();
        }
    }
}
