/*
 * Helper screen whose behaviour is chosen by the "type" extra. In "permission" mode it checks the
 * "permission" array, queues the permissions not yet held and requests them one at a time, showing
 * a title and explanation for each. The first denial ends the flow with AllGranted=false, and an
 * emptied queue ends it with AllGranted=true. In "intent" mode it launches the Intent from the
 * "intent" extra and relays its result; any other type closes the screen at once.
 */
package com.dorlenia.quelian.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bar.R;

import app.util2.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class ProcessActivity extends AbsActivity {
    private RelativeLayout permissionLayout;
    private TextView titleView;
    private TextView contentView;
    /**
     * Permissions still to ask for. The head is the one currently shown and in flight; it is
     * removed only once granted.
     */
    private Queue<String> pendingPermissions;
    /**
     * Collects the permissions already held at the start plus each one granted during the flow.
     */
    private List<String> grantedPermissions;


    /**
     * Moves the queue head into the granted list and asks for the next, so each grant advances the
     * flow by exactly one permission.
     */
    private void onPermissionGranted() {
        String permission = pendingPermissions.poll();
        grantedPermissions.add(permission);
        requestNextPermission();
    }

    /**
     * Shows the explanation panel for the queue head and requests only that permission with
     * request code 0. Once the queue is empty it returns AllGranted=true with RESULT_OK and
     * finishes.
     */
    private void requestNextPermission() {
        if (pendingPermissions.size() > 0) {
            String permission = pendingPermissions.peek();
            permissionLayout.setVisibility(View.VISIBLE);
            titleView.setText(getPermissionTitle(permission));
            contentView.setText(getPermissionDescription(permission));
            requestPermissions(new String[]{permission}, 0);
        } else {
            Intent result = new Intent();
            result.putExtra("AllGranted", true);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Storage read and write share one text; any permission without a case yields an empty string,
     * which leaves the panel body blank.
     */
    private String getPermissionDescription(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "您可以通过开通相册权限,以便上传设备中的图片或视频。若您不开启此权限,您将无法使用图片或视频上传相关的功能,但不影响您使用其他服务。";
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "您可以通过开启位置权限,以便查看或获取当前所在区域的服务。若您不开启此权限,您将无法收到基于当前所在位置进行的推荐,但不影响您使用其他服务。";
            case Manifest.permission.RECORD_AUDIO:
                return "您可以开启麦克风权限,点击语音录制或发送按钮进行录制语音或发送语音,以便我们收集您的语音內容并进行必要的处理。若您不开启此权限,您将无法使用语音输入相关的功能,但不影响您使用其他服务。";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "您可以通过开启存储权限使用或保存图片、视频或文件。若您不开启此权限,您将无法使用与存储卡读取或缓存相关的功能,但不影响您使用其他服务。";
            case Manifest.permission.READ_PHONE_STATE:
                return "包括您使用设备及服务过程中的操作系统版本号、应用程序信息（包括应用安装列表）、设备标识符（如IMEI、ICCID 、EMMCID/UFSID 、oaid/vaid/aaid 、SN码 和 IMSI、android id、移动国家码和Android设备的移动网号等）、MAC地址、移动运营商、使用语言、系统设置等系统、设备和应用程序数据.";
            default:
                return "";
        }
    }

    /**
     * Unlisted permissions also fall back to an empty string; the set of cases differs from
     * getPermissionDescription.
     */
    private String getPermissionTitle(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机权限使用说明";
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位权限使用说明";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风权限使用说明";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取设备及应用信息使用说明";
            case Manifest.permission.READ_MEDIA_IMAGES:
                return "读写图片权限使用说明";
            default:
                return "";
        }
    }

    /**
     * A denial ends the whole flow, but the result code is still RESULT_OK, so callers must read
     * the AllGranted extra rather than the code.
     */
    private void finishDenied() {
        Intent result = new Intent();
        result.putExtra("AllGranted", false);
        setResult(RESULT_OK, result);
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_process;
    }

    /**
     * Example: asking for CAMERA and RECORD_AUDIO while CAMERA is already held gives queue
     * [RECORD_AUDIO] and granted [CAMERA], so one request is shown. If everything is already held,
     * the screen returns AllGranted=true at once. A null or empty array finishes without setting a
     * result.
     */
    private void checkPermissions(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        // The collections are reused and cleared, so a repeat call starts from a clean state.
        if (pendingPermissions == null) {
            pendingPermissions = new LinkedBlockingDeque<>();
        } else {
            pendingPermissions.clear();
        }
        if (grantedPermissions == null) {
            grantedPermissions = new ArrayList<>();
        } else {
            grantedPermissions.clear();
        }
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted)
                pendingPermissions.add(permission);
            else
                grantedPermissions.add(permission);
        }
        requestNextPermission();
    }

    @Override
    protected void initView() {
        super.initView();
        context = this;
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        if (type.equals("permission")) {
            permissionLayout = findViewById(R.id.permissionLayout);
            // The panel stays hidden until requestNextPermission has a permission to explain.
            permissionLayout.setVisibility(View.GONE);
            titleView = findViewById(R.id.title);
            contentView = findViewById(R.id.text);
            checkPermissions(intent.getStringArrayExtra("permission"));
        } else if (type.equals("intent")) {
            // In "intent" mode the wrapped Intent is started and its outcome is relayed through
            // onActivityResult.
            Intent target = intent.getParcelableExtra("intent");
            permissionLayout = findViewById(R.id.permissionLayout);
            permissionLayout.setVisibility(View.GONE);
            startActivityForResult(target, 0);
        } else {
            finish();
        }
    }

    /**
     * Passes the launched activity's result code and data back unchanged, then closes this relay
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which Android returns when the request is interrupted,
        // counts as denied; requestCode is not checked.
        boolean allGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            onPermissionGranted();
        } else {
            finishDenied();
        }
        AppLogger.logInfo("onRequestPermissionsResult:" + allGranted);
    }
}
