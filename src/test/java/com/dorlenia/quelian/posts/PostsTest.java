/*
 * Drives the posts screens end to end under Robolectric against the test server behind app.server.
 * Each test seeds users, posts and comments through PostApi, signs in, clicks real views, and then
 * checks both what the screens show and what the server stored. The static helpers build the feed
 * or the my-posts screen and find rows in it. Row lookups only see rows that are laid out, so the
 * class runs on a tall 400×1600 dp screen. Asynchronous results are awaited with until, which is
 * handed a condition that later work makes true.
 */
package com.dorlenia.quelian.posts;

import static com.dorlenia.quelian.TestApp.grant;
import static com.dorlenia.quelian.TestApp.list;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.pick;
import static com.dorlenia.quelian.TestApp.row;
import static com.dorlenia.quelian.TestApp.texts;
import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.DynamicDetailsActivity;
import com.dorlenia.quelian.ui.DynamicPublishActivity;
import com.dorlenia.quelian.ui.ImageSelectActivity;
import com.dorlenia.quelian.ui.MyDyNamicActivity;
import com.dorlenia.quelian.views.view.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.dynamic.DynamicListHolder;
import app.dynamic.MineDynamicFragment;
import server.PostApi;

/** Feed and likes, post details and comments, my posts, publishing, voice posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PostsTest {
    /**
     * A fresh TestApp per test supplies the server, sign-in and the UI helpers. As a JUnit rule it
     * wraps each test method.
     */
    @Rule
    public TestApp app = new TestApp();

    /**
     * Shortcut to the server's post module, used both to seed posts and comments and to read back
     * likes and stored posts.
     */
    private PostApi posts() {
        return app.server.module(PostApi.class);
    }

    /**
     * Builds MyDyNamicActivity through its full setup and returns it. Tests either read its own
     * list or use it as the host context for other views.
     */
    static MyDyNamicActivity myPosts() {
        return Robolectric.buildActivity(MyDyNamicActivity.class).setup().get();
    }

    /** The feed's list as the main screen shows it. */
    static RecyclerView feed() {
        // Hosts the feed on a freshly set-up my-posts activity, so callers get back only the list
        // view.
        return feed(myPosts());
    }

    static RecyclerView feed(MyDyNamicActivity host) {
        // Replaces the host's content with an empty FrameLayout, so the only RecyclerView found
        // under it is the feed's. init runs before refreshData, which loads the posts into the
        // list that list(page) then returns.
        FrameLayout page = new FrameLayout(host);
        host.setContentView(page);
        DynamicListHolder feed = new DynamicListHolder(host, page, 0);
        feed.init();
        feed.refreshData();
        return list(page);
    }

    /** The comment row with a text containing the given one, once the list has it. */
    static View comment(RecyclerView list, String text) {
        // A one-slot array lets the lambda hand the match back, because a captured local cannot be
        // assigned. Only laid-out children are scanned, and the scan repeats until a row
        // containing the text appears. For example, comment(list, "一起吗") returns the row whose
        // texts include that substring.
        View[] found = new View[1];
        until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void feedListsPostsAndLikeTogglesServerStateAndCount() {
        // Two posts by another user give the feed more than one row; only the second one's id is
        // kept, because it is the post that gets liked. The viewer signs in last, so likes are
        // counted against me.
        JSONObject author = app.user("13900000001");
        posts().addPost(author.getString("id"), 0, "第一条动态", null, null, null, null, 0);
        JSONObject other = posts().addPost(author.getString("id"), 0, "第二条动态", null, null, null, null, 0);
        JSONObject me = app.signIn("13900000002", "sex", 1);

        RecyclerView list = feed();
        View row = row(list, "第二条动态");
        assertTrue(texts(list).contains("第一条动态"));

        // A like is checked twice: first on the server, then in the row looked up again, whose
        // texts must include the count 1.
        row.findViewById(R.id.tv_like).performClick();
        until(() -> posts().isLiked(other.getString("id"), me.getString("id")));
        until(() -> texts(row(list, "第二条动态")).contains("1"));
        assertEquals(1, posts().likeCount(other.getString("id")));

        // A second click on the same button unlikes, taking the server count from 1 back to 0.
        row(list, "第二条动态").findViewById(R.id.tv_like).performClick();
        until(() -> !posts().isLiked(other.getString("id"), me.getString("id")));
        assertEquals(0, posts().likeCount(other.getString("id")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishingAnImagePostUploadsItAndListsItInMyPosts() throws Exception {
        // The new user starts with no posts, so postsOf later must return exactly the one
        // published here.
        JSONObject me = app.signIn("13900000003", "sex", 2);
        MyDyNamicActivity mine = myPosts();
        mine.findViewById(R.id.iv_publish).performClick();
        // The publish screen is opened from the intent that my posts started. That same intent is
        // kept so its result can be delivered back below.
        Intent started = shadowOf(mine).getNextStartedActivity();
        DynamicPublishActivity publish = open(DynamicPublishActivity.class, started);

        // Writes a 4-byte picture file into the cache; its length is checked again on the server
        // after upload.
        File photo = new File(publish.getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // The image button requests permissions, which grant allows, before pick returns the file
        // from the image selector.
        publish.findViewById(R.id.btn_image).performClick();
        grant(publish);
        pick(publish, ImageSelectActivity.class, photo);
        ((EditText) publish.findViewById(R.id.et_content)).setText("海边的下午");
        publish.findViewById(R.id.btn_publish).performClick();

        // The screen finishes only after a successful publish. The stored post has type 1, and its
        // first thumb URL points at the test server. Adding 7, the length of "/files/", skips past
        // that marker, so ".../files/image/x.jpg" gives the key "image/x.jpg", whose bytes must
        // number the 4 written.
        until(publish::isFinishing);
        List<JSONObject> stored = posts().postsOf(me.getString("id"));
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getIntValue("type"));
        String thumb = stored.get(0).getJSONArray("thumbs").getString(0);
        assertTrue(thumb.startsWith(app.server.url()));
        assertEquals(4, app.server.file(thumb.substring(thumb.indexOf("/files/") + 7)).length);

        // Back on my posts, which lists the new post.
        shadowOf(mine).receiveResult(started, shadowOf(publish).getResultCode(), null);
        row(list(mine.getWindow().getDecorView()), "海边的下午");
        // Saves an image of the refreshed screen under the given name; the NATIVE graphics mode on
        // this test lets real drawing happen.
        TestApp.screenshot(mine.getWindow().getDecorView(), "my-posts-after-publishing");
    }

    @Test
    public void anEmptyPostIsRefused() {
        JSONObject me = app.signIn("13900000004", "sex", 1);
        DynamicPublishActivity publish = Robolectric.buildActivity(DynamicPublishActivity.class).setup().get();
        // Publishing with no text, picture, video or voice must show the refusal toast, keep the
        // screen open and store nothing.
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入内容或选择图片、视频、语音", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(posts().postsOf(me.getString("id")).isEmpty());
    }

    @Test
    public void afterAFullMinuteRecordingRerecordingCanStartAgain() {
        app.signIn("13900000006", "sex", 2);
        DynamicPublishActivity publish = Robolectric.buildActivity(DynamicPublishActivity.class).setup().get();
        publish.findViewById(R.id.btn_voice).performClick();
        // The voice button opens the dialog fragment tagged AudioRecordDialog, and clicking
        // record_icon starts a recording.
        DialogFragment audio = TestApp.dialog(publish, "AudioRecordDialog");
        audio.getDialog().findViewById(R.id.record_icon).performClick();
        // Recording stops by itself at 60 s; 重录 brings back the record button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        audio.getDialog().findViewById(R.id.reset).performClick();
        assertTrue(audio.getDialog().findViewById(R.id.record_icon).isShown());
    }

    @Test
    public void openingAPostShowsItsCommentsAndSendingAReplyStoresIt() {
        JSONObject author = app.user("13900000005", "userNickname", "阿远");
        JSONObject post = posts().addPost(author.getString("id"), 0, "周末去爬山", null, null, null, null, 0);
        JSONObject me = app.signIn("13900000006", "sex", 1);
        // The author's comment is seeded straight on the server, so the details screen loads it
        // when opened.
        posts().addComment(post.getString("id"), author.getString("id"), "0", "0", "", "一起吗", 0, null, 0);

        // Clicking the feed row starts DynamicDetailsActivity. The first child of its list carries
        // the comment count, which is 1 before the reply.
        row(feed(), "周末去爬山").performClick();
        DynamicDetailsActivity details = open(DynamicDetailsActivity.class, nextStarted());
        RecyclerView comments = details.findViewById(R.id.recycler_view);
        View comment = comment(comments, "一起吗");
        assertTrue(texts(comments.getChildAt(0)).contains("1"));

        // Clicking another user's comment opens the input dialog to reply to it. The dialog
        // appears later, hence the wait for its tag.
        comment.performClick();
        until(() -> details.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment") != null);
        DialogFragment input = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment");
        ((EditText) input.getDialog().findViewById(R.id.input)).setText("好呀");
        input.getDialog().findViewById(R.id.btn_comment_send).performClick();
        // Permissions requested on send are granted before the reply can be stored.
        grant(details);

        // The reply is the second stored comment. It carries my uid, and in commentid the id of
        // the comment answered. A signed-in user without a nickname is listed as "用户" plus their
        // id, and the count in the first child rises to 2.
        until(() -> posts().comments(post.getString("id")).size() == 2);
        JSONObject reply = posts().comments(post.getString("id")).get(1);
        assertEquals("好呀", reply.getString("content"));
        assertEquals(me.getString("id"), reply.getString("uid"));
        assertEquals(posts().comments(post.getString("id")).get(0).getString("id"), reply.getString("commentid"));
        comment(comments, "用户" + me.getString("id"));
        until(() -> texts(comments.getChildAt(0)).contains("2"));
    }

    @Test
    public void anotherUsersPostsListTheirPostsNotMine() {
        JSONObject author = app.user("13900000011");
        posts().addPost(author.getString("id"), 0, "别人的动态", null, null, null, null, 0);
        JSONObject me = app.signIn("13900000012", "sex", 1);
        posts().addPost(me.getString("id"), 0, "我的动态", null, null, null, null, 0);
        MyDyNamicActivity host = myPosts();
        FrameLayout page = new FrameLayout(host);
        host.setContentView(page);
        // MineDynamicFragment is built for the author's id, so it must list only that user's
        // posts, even though the signed-in user has one too. addToParent, init and refreshData run
        // in that order before the list is read.
        MineDynamicFragment theirs = new MineDynamicFragment(host, page, author.getString("id"), 0, 0, false, null);
        theirs.addToParent();
        theirs.init();
        theirs.refreshData();
        RecyclerView list = list(page);
        row(list, "别人的动态");
        assertFalse(texts(list).contains("我的动态"));
    }

    @Test
    public void ownPostIsNotLikedNorOwnCommentAnsweredAndAnEmptyCommentIsNotSent() {
        JSONObject me = app.signIn("13900000008", "sex", 1);
        JSONObject post = posts().addPost(me.getString("id"), 0, "今天的晚霞", null, null, null, null, 0);
        posts().addComment(post.getString("id"), me.getString("id"), "0", "0", "", "我自己说的", 0, null, 0);
        MyDyNamicActivity mine = myPosts();
        View own = row(list(mine.getWindow().getDecorView()), "今天的晚霞");
        // Liking one's own post only shows the self_like_self_comment toast; the like count,
        // checked at the end, stays 0.
        own.findViewById(R.id.tv_like).performClick();
        assertEquals(mine.getString(R.string.self_like_self_comment), ShadowToast.getTextOfLatestToast());
        own.performClick();
        DynamicDetailsActivity details = open(DynamicDetailsActivity.class, nextStarted());
        RecyclerView comments = details.findViewById(R.id.recycler_view);

        // Clicking one's own comment answers with the self_reply_self_comment toast instead of
        // opening a reply.
        comment(comments, "我自己说的").performClick();
        assertEquals(details.getString(R.string.self_reply_self_comment), ShadowToast.getTextOfLatestToast());
        // tv_input opens the plain comment dialog. Sending it empty must toast and leave the
        // single seeded comment as the only one.
        details.findViewById(R.id.tv_input).performClick();
        until(() -> details.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment") != null);
        DialogFragment input = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment");
        input.getDialog().findViewById(R.id.btn_comment_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, posts().comments(post.getString("id")).size());
        assertEquals(0, posts().likeCount(post.getString("id")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoPostInMyPostsPlaysOnlyWhileTheScreenIsShown() throws Exception {
        JSONObject me = app.signIn("13900000009", "sex", 2);
        // A type 2 post with a cover and a video file uploaded to the server makes its row embed a
        // VideoView in container_view.
        posts().addPost(me.getString("id"), 2, "海边的视频", null, app.server.putFile("image/sea.jpg", new byte[]{1}),
                app.server.putFile("video/sea.mp4", new byte[]{1}), null, 0);
        ActivityController<MyDyNamicActivity> screen = Robolectric.buildActivity(MyDyNamicActivity.class).setup();
        ViewGroup frame = row(list(screen.get().getWindow().getDecorView()), "海边的视频").findViewById(R.id.container_view);
        // The VideoView is added to the frame after setup, so the wait checks both that a child
        // exists and that it plays.
        until(() -> frame.getChildCount() > 0 && ((VideoView) frame.getChildAt(0)).isPlaying());
        TestApp.screenshot(screen.get().getWindow().getDecorView(), "my-posts-video-playing");
        VideoView video = (VideoView) frame.getChildAt(0);

        // Another screen on top pauses the clip, and coming back plays it on.
        screen.pause();
        assertFalse(video.isPlaying());
        screen.resume();
        assertTrue(video.isPlaying());
        // Stopping and destroying the screen must leave the clip stopped as well.
        screen.pause().stop().destroy();
        assertFalse(video.isPlaying());
    }

    @Test
    public void aVideoExpandedInTheFeedPausesWhileTheScreenIsHidden() {
        JSONObject author = app.user("13900000010");
        posts().addPost(author.getString("id"), 2, "山里的视频", null, app.server.putFile("image/hill.jpg", new byte[]{1}),
                app.server.putFile("video/hill.mp4", new byte[]{1}), null, 0);
        app.signIn("13900000011", "sex", 1);
        ActivityController<MyDyNamicActivity> screen = Robolectric.buildActivity(MyDyNamicActivity.class).setup();
        View row = row(feed(screen.get()), "山里的视频");
        // In the feed the clip plays only after its container is clicked; after that, the same
        // pause and resume rules hold.
        row.findViewById(R.id.container).performClick();
        ViewGroup frame = row.findViewById(R.id.container_view);
        until(() -> frame.getChildCount() > 0 && ((VideoView) frame.getChildAt(0)).isPlaying());
        VideoView video = (VideoView) frame.getChildAt(0);

        screen.pause();
        assertFalse(video.isPlaying());
        screen.resume();
        assertTrue(video.isPlaying());
    }

    @Test
    public void aVoicePostPlaysAndPausesFromMyPosts() {
        JSONObject me = app.signIn("13900000007", "sex", 1);
        String clip = app.server.putFile("audio/hello.mp3", new byte[]{1});
        // Registers media info for the clip's URL with ShadowMediaPlayer (8000 ms duration, no
        // preparation delay) so the player can prepare it. The post is type 3, with the same URL
        // and a length of 8 that the row shows as "8s".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(8000, 0));
        posts().addPost(me.getString("id"), 3, "听听我的声音", null, null, null, clip, 8);

        MyDyNamicActivity mine = myPosts();
        View row = row(list(mine.getWindow().getDecorView()), "听听我的声音");
        assertTrue(texts(row).contains("8s"));
        // The same container toggles playback: the first click starts it and the second stops it,
        // as isVoicePlaying reports.
        row.findViewById(R.id.dynamic_voice_container).performClick();
        assertTrue(mine.isVoicePlaying());
        row.findViewById(R.id.dynamic_voice_container).performClick();
        assertFalse(mine.isVoicePlaying());
    }
}
