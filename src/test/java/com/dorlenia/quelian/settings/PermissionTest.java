/*
 * Tests the permission broker screen, which stands between a caller and either a permission prompt
 * or another activity started for a result. The permission settings screen starts the broker with
 * type "permission" when the camera switch is tapped. When the broker reports a grant, the switch
 * shows checked. When it reports a denial, the system's app details page opens and the switch
 * stays unchecked. ActivityHelper starts the broker with type "intent" to launch a target and
 * route its result back. Robolectric delivers no activity results by itself, so each result is
 * passed on with receiveResult, which keeps the chain in order: target to broker, broker to
 * caller.
 */
package com.dorlenia.quelian.settings;

import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.base.ProcessActivity;
import com.dorlenia.quelian.ui.PermissionSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.ActivityHelper;
import router.Navigator;

/** Permission settings and the permission/intent broker screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Returns the resource the ImageView's drawable was created from, which the tests compare with
     * the checked and unchecked switch mipmaps.
     */
    private static int shownIcon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the broker screen started for the request and answers its permission prompt. */
    private static ProcessActivity answer(Intent started, int grant) {
        ProcessActivity process = open(ProcessActivity.class, started);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(process).getLastRequestedPermission().requestedPermissions);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // On a grant, the shadow application is granted the permission too, so a later
            // permission check agrees with the result array.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        process.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{grant});
        assertTrue(process.isFinishing());
        return process;
    }

    @Test
    public void tappingADeniedPermissionRequestsItAndShowsItGranted() {
        Navigator.toPermissionSetting(RuntimeEnvironment.getApplication());
        PermissionSettingActivity settings = open(PermissionSettingActivity.class, nextStarted());
        assertEquals(R.mipmap.ic_switch_unchecked, shownIcon(settings, R.id.cameraIcon));

        settings.findViewById(R.id.cameraIcon).performClick();
        Intent request = nextStarted();
        assertEquals("permission", request.getStringExtra("type"));
        ProcessActivity process = answer(request, PackageManager.PERMISSION_GRANTED);
        // The same request intent is used so the result is matched to the request the settings
        // screen started.
        shadowOf(settings).receiveResult(request, shadowOf(process).getResultCode(), shadowOf(process).getResultIntent());
        assertEquals(R.mipmap.ic_switch_checked, shownIcon(settings, R.id.cameraIcon));
    }

    @Test
    public void refusedPermissionOpensTheAppsSystemSettings() {
        Navigator.toPermissionSetting(RuntimeEnvironment.getApplication());
        PermissionSettingActivity settings = open(PermissionSettingActivity.class, nextStarted());
        settings.findViewById(R.id.cameraIcon).performClick();
        Intent request = nextStarted();
        ProcessActivity process = answer(request, PackageManager.PERMISSION_DENIED);
        shadowOf(settings).receiveResult(request, shadowOf(process).getResultCode(), shadowOf(process).getResultIntent());

        // A denial leads to the system details page for this app's package, and the switch icon is
        // left unchecked.
        Intent system = nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", system.getAction());
        assertEquals("package:com.dorlenia.quelian", system.getDataString());
        assertEquals(R.mipmap.ic_switch_unchecked, shownIcon(settings, R.id.cameraIcon));
    }

    @Test
    public void intentForResultGoesThroughTheBrokerAndHandsBackTheResult() {
        Navigator.toPermissionSetting(RuntimeEnvironment.getApplication());
        PermissionSettingActivity host = open(PermissionSettingActivity.class, nextStarted());
        Intent pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A one-element array lets the callback lambda store the result it receives, since a local
        // variable it captures cannot be reassigned.
        Intent[] got = new Intent[1];
        new ActivityHelper(host).startActivityForResult(pick, data -> got[0] = data);

        Intent wrapper = nextStarted();
        // The caller's intent is not started as is: it goes to the broker first, typed "intent".
        assertEquals(ProcessActivity.class.getName(), wrapper.getComponent().getClassName());
        assertEquals("intent", wrapper.getStringExtra("type"));
        ProcessActivity process = open(ProcessActivity.class, wrapper);
        Intent target = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, target.getAction());
        // The broker has started the capture intent itself; its result, carrying a path, is fed
        // back to the broker, which then finishes.
        shadowOf(process).receiveResult(target, Activity.RESULT_OK, new Intent().putExtra("path", "/photo.jpg"));
        assertTrue(process.isFinishing());
        // Handing the broker's result to the host must reach the callback with the path unchanged.
        shadowOf(host).receiveResult(wrapper, shadowOf(process).getResultCode(), shadowOf(process).getResultIntent());
        assertEquals("/photo.jpg", got[0].getStringExtra("path"));
    }
}
