/*
 * Plays animated gift effects from SVGA sources one at a time, and queues requests that arrive
 * while one is playing. A request whose content ends in .svga is downloaded to a file and decoded
 * from a stream; otherwise a non-null url is decoded from app assets. The parser result goes to
 * showVideo, which either starts the view directly or first loads replacement bitmaps on a worker
 * thread. When playback finishes or a step fails, stopCurrent clears playing, and playNext reports
 * the item to its callback and starts the next queued request. playing, currentItem and
 * pendingQueue are the state shared across these asynchronous callbacks.
 */
package gift.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import cn.bar.R;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.utils.SVGARect;
import com.dorlenia.quelian.base.presenter.bean.SVGAImgBean;

import app.util2.AppLogger;
import app.util2.GifDownloader;
import app.util2.ThreadUtils;

import app.image.ImageLoader;
import app.holder.BaseHolder;

import callback.ResultCallback2;

import push.model.MessageBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SvgaGiftView extends BaseHolder implements SVGACallback {


    /**
     * Receives the item's content and extra when the player moves past that item, whether it
     * finished or failed.
     */
    public interface PlayCallback {
        void onResult(String content, Object extra);
    }


    private static final int MAX_DURATION = 30 * 1000;
    private boolean playing;
    private SVGAImageView svgaView;
    private SVGAParser parser;
    private SVGAParser.ParseCompletion parseCallback;
    /**
     * Only mode 1 resizes the view in adjustHeight, and no other value is assigned here.
     */
    private int scaleMode = 1;
    /**
     * Holds requests that arrive while playing is true; playNext takes one each time an item ends.
     */
    private ConcurrentLinkedQueue<MessageBean> pendingQueue;
    /**
     * The item being played, or the last one played; it is not cleared when playback ends.
     */
    private MessageBean currentItem;
    private ResultCallback2<File> downloadCallback;
    private SVGAVideoEntity videoEntity;
    private Runnable timeoutCheck = new Runnable() {
        @Override
        public void run() {
            if (currentItem != null) {
                long timets = currentItem.timestamp;
                if (timets > 0) {
                    long now = System.currentTimeMillis();
                    if (now - timets > MAX_DURATION) {
                        if (playing) {
                            stopCurrent();
                        }
                    }
                }
            }
        }
    };


    private void notifyCurrentCallback() {
        if (currentItem != null) {
            final PlayCallback sender = currentItem.sender;
            if (sender != null) {
                sender.onResult(currentItem.content, currentItem.extra);
            }
        }
    }

    /**
     * Zeroing the timestamp once parsing ends means the timeout check, which acts only on positive
     * timestamps, no longer applies to this item. Requires currentItem to be set.
     */
    private void resetStartTime() {
        currentItem.timestamp = 0;
    }


    /**
     * Common end path for a finished animation, a decode error and a failed download.
     */
    private void stopCurrent() {
        if (videoEntity != null) {
            videoEntity = null;
        }
        playing = false;
        playNext();
    }

    /**
     * Items marked unread by playForced stop here: their last frame stays on screen, no callback
     * fires and the queue is not advanced. Otherwise the view is cleared, the finished item's
     * sender is told, and the head of the queue is played; playing is already false, so that item
     * starts instead of being queued again.
     */
    private void playNext() {
        if (currentItem != null && currentItem.unread) {
            return;
        }
        svgaView.setImageDrawable(null);
        notifyCurrentCallback();
        if (pendingQueue.size() > 0) {
            playItem(pendingQueue.poll());
        }
    }


    private void decodeAsset(String path) {
        parser.decodeFromAssets(path, parseCallback);
    }


    /**
     * Synchronized so that concurrent download results decode one at a time. Any failure to open
     * or decode the file ends the current item.
     */
    private synchronized void decodeFile(File f) {
        try {
            log("decodeSvga:" + f.getPath());
            BufferedInputStream fin = new BufferedInputStream(new FileInputStream(f));
            parser.decodeFromInputStream(fin, f.getAbsolutePath(), parseCallback, true);
            log("decodeSvga:End");
        } catch (Exception e) {
            e.printStackTrace();
            log("decodeSvga:" + e.getMessage());
            stopCurrent();
        }
    }

    private void log(String message) {
        AppLogger.logInfoTag("SVGA", message);
    }

    private void postStopCurrent() {
        // Loader-thread failures go through the view's message queue, so stopCurrent and the next
        // playItem run on the UI thread.
        svgaView.post(new Runnable() {
            @Override
            public void run() {
                stopCurrent();
            }
        });
    }

    /**
     * With no current item the video plays at once. An item with images has each key's bitmap
     * placed in a dynamic entity before drawing; an item without images plays the video as parsed.
     */
    private void showVideo(final SVGAVideoEntity videoItem) {
        if (svgaView == null) {
            return;
        }
        if (currentItem == null) {
            final SVGARect rect = videoItem.getVideoSize();
            adjustHeight(rect.getWidth(), rect.getHeight());
            svgaView.setVideoItem(videoItem);
            svgaView.startAnimation();
            return;
        }
        final List<SVGAImgBean> images = currentItem.images;
        if (images != null) {
            // Bitmaps load off the UI thread. If any image fails to load, the item is dropped
            // without starting playback and the queue advances.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SVGADynamicEntity obj = new SVGADynamicEntity();
                        for (SVGAImgBean entity : currentItem.images) {
                            Bitmap img = ImageLoader.loadBitmap(svgaView.getContext(), entity.url);
                            if (img == null) {
                                postStopCurrent();
                                return;
                            }
                            obj.setDynamicImage(img, entity.key);
                        }
                        final SVGADrawable ds = new SVGADrawable(videoItem, obj);
                        // Back on the UI thread, installs the drawable, resizes the view and steps
                        // to frame 0 with the play flag set to begin playback.
                        svgaView.post(new Runnable() {
                            @Override
                            public void run() {
                                svgaView.setImageDrawable(ds);
                                SVGARect rect = videoItem.getVideoSize();
                                adjustHeight(rect.getWidth(), rect.getHeight());
                                svgaView.stepToFrame(0, true);
                            }
                        });
                    } catch (Exception e) {
                        AppLogger.logInfoTag("socket", e.getMessage());
                        postStopCurrent();
                    }
                }
            });
        } else {
            final SVGARect rect = videoItem.getVideoSize();
            adjustHeight(rect.getWidth(), rect.getHeight());
            svgaView.setVideoItem(videoItem);
            svgaView.startAnimation();
        }
    }

    /**
     * Example: content a/b/rose.svga is downloaded under the name gif_gift_rose.svga. Content that
     * is null, empty or not .svga falls back to url, and if url is also null the request is
     * dropped without touching playing.
     */
    private void playItem(MessageBean obj) {
        String url = obj.content;
        if (url != null && !url.isEmpty() && url.endsWith(".svga")) {
            if (playing) {
                pendingQueue.add(obj);
            } else {
                log("Play:" + obj.content);
                playing = true;
                currentItem = obj;
                String[] farr = obj.content.split("/");
                GifDownloader.downloadGif("gif_gift_" + farr[farr.length - 1], currentItem.content, downloadCallback);
            }
            return;
        }
        if (obj.url != null) {
            playAsset(obj);
        }
    }

    private void playAsset(MessageBean obj) {
        if (playing) {
            pendingQueue.add(obj);
        } else {
            playing = true;
            currentItem = obj;
            decodeAsset(obj.url);
        }
    }

    /**
     * Example in mode 1: a view 1080 px wide and a 750 x 1334 video give a height of 1080 * 1334 /
     * 750 = 1920.96, truncated to 1920.
     */
    private void adjustHeight(double videoWidth, double videoHeight) { // fit the view height to the video's aspect ratio
        ViewGroup.LayoutParams params = svgaView.getLayoutParams();
        if (scaleMode == 1) {
            params.height = (int) (svgaView.getWidth() * videoHeight / videoWidth);
            svgaView.setLayoutParams(params);
        }
    }

    public SvgaGiftView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void onAddToParent() {
        super.onAddToParent();
        log("addToParent");
    }

    @Override
    public void initViews() {
        svgaView = findView(R.id.imp_svga_view);
        svgaView.setCallback(this);
        pendingQueue = new ConcurrentLinkedQueue<>();
        downloadCallback = new ResultCallback2<File>() {
            @Override
            public void onResult(File file) {
                // A null file means the download produced nothing, so the item is ended and the
                // queue moves on.
                if (file != null) {
                    log("SVGA:" + file.getName());
                    decodeFile(file);
                } else {
                    log("SVGA:下载null？");
                    stopCurrent();
                }
            }
        };
        parser = new SVGAParser(context);
        parseCallback = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(final SVGAVideoEntity videoItem) {
                resetStartTime();
                log("onPlay:onComplete");
                videoEntity = videoItem;
                showVideo(videoItem);
            }

            @Override
            public void onError() {
                log("onPlay:onError");
                resetStartTime();
                stopCurrent();
            }
        };
    }

    @Override
    public void release() {
        super.release();
        pendingQueue.clear();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void playUrl(String url) {
        log("play3:");
        MessageBean obj = new MessageBean();
        obj.content = url;
        playItem(obj);
    }

    public void playWithCallback(String url, Object extra, PlayCallback sender) {
        MessageBean obj = new MessageBean();
        obj.content = url;
        obj.extra = extra;
        obj.sender = sender;
        playItem(obj);
    }

    /**
     * Empties the queue and stops the view, then plays url at once as an unread item. When that
     * item ends, playNext leaves it on screen and fires no callback.
     */
    public void playForced(String url) {
        stopPlayback();
        MessageBean obj = new MessageBean();
        obj.content = url;
        obj.unread = true;
        playItem(obj);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFinished() {
        log("onFinished");
        stopCurrent();
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int i, double v) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Neither currentItem nor its callback is touched here; only the view, the queue and the
     * playing flag change.
     */
    public void stopPlayback() {
        svgaView.setLoops(0);
        if (svgaView.isAnimating()) {
            svgaView.stopAnimation();
        }
        pendingQueue.clear();
        playing = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_svga;
    }
}
