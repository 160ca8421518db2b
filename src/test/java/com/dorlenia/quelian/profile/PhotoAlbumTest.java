/*
 * Tests the photo album against the test server's ProfileApi: publishing gallery pictures as paid
 * photos, the owner's menu on a photo (set as cover, make public, delete), and which photos
 * another user gets back. The photo helper writes rows straight into the server's photo list with
 * an uploaded thumb. photosOf reads them back through the app's own HttpUtils client, so
 * visibility is checked at the request level. Gallery is a content provider registered under the
 * MediaStore authority for the chooser test, whose selection event reaches this test instance
 * through EventBus.
 */
package com.dorlenia.quelian.profile;

import static com.dorlenia.quelian.TestApp.choose;
import static com.dorlenia.quelian.TestApp.grant;
import static com.dorlenia.quelian.TestApp.list;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.pick;
import static com.dorlenia.quelian.TestApp.picture;
import static com.dorlenia.quelian.TestApp.shareSessionFiles;
import static com.dorlenia.quelian.TestApp.target;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.PhotoBean;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.event.ImgEvent;
import com.dorlenia.quelian.ui.ChooseImageActivity;
import com.dorlenia.quelian.ui.ImageSelectActivity;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.ui.MyPhotoActivity;
import com.dorlenia.quelian.ui.MyPhotoPubActivity;
import com.dorlenia.quelian.ui.PhotoDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import imageselect.ImageSelectAdapter;
import router.Navigator;
import server.ProfileApi;

/** The photo album: publishing photos, the owner's actions on a photo, who sees which photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {
    /**
     * Each test gets its own TestApp, with its own server and signed-in user.
     */
    @Rule
    public TestApp app = new TestApp();

    /** A photo the user already has on the server. */
    JSONObject photo(JSONObject user, String id, int status, int isPrivate) {
        // Seeds a photo. The id is also the file name of a 3-byte thumb uploaded under image/, and
        // status and isprivate are stored as given. A private photo costs "10" coins and a public
        // one "0". The same JSONObject goes into the server's list, so later server changes show
        // in the returned object.
        JSONObject photo = new JSONObject();
        photo.put("id", id);
        photo.put("uid", user.getString("id"));
        photo.put("thumb", app.server.putFile("image/" + id + ".png", new byte[]{1, 2, 3}));
        photo.put("views", "0");
        photo.put("status", status);
        photo.put("isprivate", isPrivate);
        photo.put("coin", isPrivate == 1 ? "10" : "0");
        app.server.module(ProfileApi.class).photos.add(photo);
        return photo;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp")
    public void photosChosenFromTheGalleryArePublishedToTheAlbum() throws Exception {
        JSONObject me = app.signIn("13900000011", "sex", 2);
        // The album is reached through Navigator. The intent it starts builds MyPhotoActivity with
        // a controller, so the screen can be paused and resumed later.
        Navigator.openPhotoIncome(RuntimeEnvironment.getApplication());
        ActivityController<MyPhotoActivity> albumScreen = Robolectric.buildActivity(MyPhotoActivity.class, nextStarted()).setup();
        MyPhotoActivity album = albumScreen.get();
        album.findViewById(R.id.btn_pub).performClick();
        MyPhotoPubActivity pub = open(MyPhotoPubActivity.class, nextStarted());
        View screen = pub.getWindow().getDecorView();
        // The publish screen must show exactly one "返回" text, and that text must be btn_back.
        assertEquals(1, java.util.Collections.frequency(TestApp.texts(screen), "返回"));
        assertEquals(pub.findViewById(R.id.btn_back), TestApp.find(screen, "返回"));
        RecyclerView grid = pub.findViewById(R.id.recyclerView);
        // With nothing picked, the cover shows the given colour and the grid's tile at position 0
        // is saved as an image.
        TestApp.showsColour(pub.findViewById(R.id.img_cover), 0x757575);
        TestApp.addTile(pub, grid, 0, "photo-pub-empty");

        // The cover opens a chooser. "从相册选择" leads through permissions to the image selector,
        // which returns two pictures.
        pub.findViewById(R.id.img_cover).performClick();
        choose("从相册选择");
        grant(pub);
        File a = picture("a.png", Color.RED);
        File b = picture("b.png", Color.GREEN);
        pick(pub, ImageSelectActivity.class, a, b);
        // The two pictures plus one more tile give 3 items, and position 2 is the last of them.
        assertEquals(3, grid.getAdapter().getItemCount());
        TestApp.addTile(pub, grid, 2, "photo-pub-photos");

        // Paid viewing at the price the user sets on this screen.
        pub.findViewById(R.id.checkbox).performClick();
        // rtv_vip opens an AlertDialog titled "设置价格" whose view is an EditText. Confirming 20
        // makes the price label read "20钻石", and every uploaded photo then stores coin "20".
        pub.findViewById(R.id.rtv_vip).performClick();
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置价格", String.valueOf(shadowOf(price).getTitle()));
        ((EditText) shadowOf(price).getView()).setText("20");
        price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView priceLabel = pub.findViewById(R.id.tv_price);
        until(() -> "20钻石".contentEquals(priceLabel.getText()));

        // The first upload click runs while uploadChannelFails is in effect, so the second click
        // is the one that must succeed and finish the screen.
        app.uploadChannelFails(() -> pub.findViewById(R.id.btn_upload).performClick());
        pub.findViewById(R.id.btn_upload).performClick();
        until(pub::isFinishing);
        // Both pictures become photos of the signed-in user, with status 0 and with isprivate 1
        // from the checkbox. The order of the two is not checked, so the first photo's file may
        // match either a or b.
        List<JSONObject> photos = app.server.module(ProfileApi.class).photos;
        assertEquals(2, photos.size());
        for (JSONObject photo : photos) {
            assertEquals(me.getString("id"), photo.getString("uid"));
            assertEquals(0, photo.getIntValue("status"));
            assertEquals(1, photo.getIntValue("isprivate"));
            assertEquals("20", photo.getString("coin"));
        }
        // The server's file key is the thumb URL with the server URL and "/files/" stripped off
        // the front.
        String key = photos.get(0).getString("thumb").substring((app.server.url() + "/files/").length());
        byte[] first = app.server.file(key);
        assertTrue(Arrays.equals(Files.readAllBytes(a.toPath()), first) || Arrays.equals(Files.readAllBytes(b.toPath()), first));

        // Pausing and resuming the album makes it show both new photos. Its list sits under a
        // container whose id comes from com.mobile.auth.R.
        albumScreen.pause().resume();
        RecyclerView shown = list(album.findViewById(com.mobile.auth.R.id.container));
        until(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2);
    }

    @Test
    public void ownerSetsAnApprovedPhotoAsCover() throws Exception {
        JSONObject me = app.signIn("13900000012", "sex", 2);
        // One approved public photo (status 1, isprivate 0) is enough for the owner's album to
        // show a first item.
        photo(me, "p1", 1, 0);
        shareSessionFiles();
        Navigator.openPhotoIncome(RuntimeEnvironment.getApplication());
        MyPhotoActivity album = open(MyPhotoActivity.class, nextStarted());
        RecyclerView shown = list(album.findViewById(com.mobile.auth.R.id.container));
        until(() -> shown.findViewHolderForAdapterPosition(0) != null);
        shown.findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoDetailActivity detail = open(PhotoDetailActivity.class, nextStarted());

        // adAction opens the owner's menu; after permissions, "设为封面" starts a crop request.
        detail.findViewById(R.id.adAction).performClick();
        choose("设为封面");
        grant(detail);
        // target unwraps the started intent to the crop intent. The test writes a yellow picture
        // to the path in EXTRA_OUTPUT as the crop's output, then sends RESULT_OK back.
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", target(crop).getAction());
        File cropped = new File(((Uri) target(crop).getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(Files.readAllBytes(picture("crop.png", Color.YELLOW).toPath()));
        }
        org.robolectric.Shadows.shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // After the "设置成功" toast, the server's covers map holds a URL for this user whose file
        // bytes equal the cropped picture.
        toast("设置成功");
        String cover = app.server.module(ProfileApi.class).covers.get(me.getString("id"));
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), app.server.file(cover.substring((app.server.url() + "/files/").length())));
    }

    static List<PhotoBean> photosOf(String uid) {
        // Fetches a user's photos through HttpUtils as the signed-in user: page 1, up to 100 per
        // page. The callback only adds the page to a list, until waits for that list to fill, and
        // the first answer is returned.
        List<List<PhotoBean>> out = new ArrayList<>();
        HttpUtils.getPhotoList(uid, 1, 100, new HttpEntityCallBack<BaseEntity<ListEntity<PhotoBean>>>() {
            @Override
            public void onSuccess(BaseEntity<ListEntity<PhotoBean>> entity, String msg) {
                out.add(entity.getData().getData());
            }
        });
        until(() -> !out.isEmpty());
        return out.get(0);
    }

    @Test
    public void othersSeeOnlyApprovedPublicPhotosAndGetNoOwnerMenu() {
        JSONObject owner = app.user("13900000013");
        // Three photos are seeded: pending (status 0), approved but private, and approved and
        // public. Another user must get back only the public one.
        photo(owner, "pending", 0, 0);
        photo(owner, "private", 1, 1);
        photo(owner, "public", 1, 0);
        app.signIn("13900000014", "sex", 1);
        List<PhotoBean> seen = photosOf(owner.getString("id"));
        assertEquals(1, seen.size());
        assertEquals("public", seen.get(0).getId());

        // The detail screen is opened straight from the bean by a user who is not the owner, so
        // adAction is INVISIBLE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class).putExtra("photoBean", seen.get(0));
        PhotoDetailActivity detail = open(PhotoDetailActivity.class, intent);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.adAction).getVisibility());
    }

    @Test
    public void ownerMakesAPrivatePhotoPublicThenDeletesIt() {
        JSONObject me = app.signIn("13900000015", "sex", 2);
        JSONObject photo = photo(me, "p9", 1, 1);
        // The owner's own list includes the private photo, unlike the list another user gets.
        assertEquals(1, photosOf(me.getString("id")).size());
        Navigator.openPhotoIncome(RuntimeEnvironment.getApplication());
        MyPhotoActivity album = open(MyPhotoActivity.class, nextStarted());
        RecyclerView shown = list(album.findViewById(com.mobile.auth.R.id.container));
        until(() -> shown.findViewHolderForAdapterPosition(0) != null);
        shown.findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoDetailActivity detail = open(PhotoDetailActivity.class, nextStarted());

        detail.findViewById(R.id.adAction).performClick();
        // "设为公开" asks for confirmation. Once its positive button exists it is clicked, and the
        // server sets isprivate from 1 to 0 on the same object the helper returned.
        choose("设为公开");
        until(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> photo.getIntValue("isprivate") == 0);

        detail.findViewById(R.id.adAction).performClick();
        // "删除" removes the photo from the server and closes the detail screen.
        choose("删除");
        until(detail::isFinishing);
        assertTrue(app.server.module(ProfileApi.class).photos.isEmpty());
    }

    /** The device's picture gallery as MediaStore lists it. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because Robolectric builds the provider instance rather than the test. The test
         * clears it before adding pictures.
         */
        static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores projection, selection and order. Every query returns one "_data" column with
            // a row per picture's absolute path, in list order.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (File picture : pictures) {
                cursor.addRow(new Object[]{picture.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Receives ImgEvent posts while this test instance is registered on the default EventBus.
     */
    @Subscribe
    public void onChosen(ImgEvent event) {
        chosen.add(event);
    }

    /**
     * Events collected by onChosen; each test instance has its own list.
     */
    final List<ImgEvent> chosen = new ArrayList<>();

    @Test
    public void choosingOneOfTheGalleryPicturesPostsTheChoice() throws Exception {
        app.signIn("13900000016", "sex", 2);
        // The provider lists two pictures and is registered under MediaStore.AUTHORITY, so the
        // chooser's media queries reach it.
        Gallery.pictures.clear();
        Gallery.pictures.add(picture("g1.png", Color.RED));
        Gallery.pictures.add(picture("g2.png", Color.BLUE));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The instance is registered only for this test, and the finally block takes it off the
        // shared bus even when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            // Nothing in the app opens this chooser; it is opened as its start() would.
            ChooseImageActivity choose = open(ChooseImageActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChooseImageActivity.class).putExtra("imgSelect", 0));
            RecyclerView grid = choose.findViewById(R.id.recyclerView);
            until(() -> grid.findViewHolderForAdapterPosition(1) != null);
            // With imgSelect 0, clicking the second picture after the first leaves a single
            // selection: the second picture's file.
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            until(() -> grid.findViewHolderForAdapterPosition(1) != null);
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            List<UploadBean> selected = ((ImageSelectAdapter) grid.getAdapter()).getSelectedItems();
            assertEquals(1, selected.size());
            assertEquals(Gallery.pictures.get(1), selected.get(0).getOriginFile());
            // Committing posts one ImgEvent and finishes the chooser.
            choose.findViewById(R.id.btn_commit).performClick();
            assertTrue(choose.isFinishing());
            assertEquals(1, chosen.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
