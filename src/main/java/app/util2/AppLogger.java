/*
 * Thin wrapper over Logcat plus a file log. The debug, info and error methods write to Logcat
 * under a default or given tag, and they are silenced by the static enabled flag. Debug output is
 * split into chunks so long messages are not cut off. reportException and appendLogFile add lines
 * to the file log through LogFiles on a background thread. uploadLogs collects those files, hands
 * them to the file upload manager, and deletes them when the upload finishes.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.upload.FileUploadManager;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.upload.UploadCallback;
import com.dorlenia.quelian.upload.UploadStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.session.UserSession;
import callback.ResultCallback2;

public class AppLogger {

    /**
     * Public and mutable. It gates only the Logcat methods; appendLogFile, appendLogFileSync and
     * the file write in reportException ignore it.
     */
    public static boolean enabled = true;

    public static void log(String msg) {
        logDebug(msg);
    }

    public static void log(String tag, String msg) {
        logDebugChunked(tag, msg);
    }

    public static void logDebug(String msg) {
        logDebugChunked("log--->",msg);
    }

    /**
     * Splits the trimmed message into pieces of at most 3500 chars, one Log.d call each. An
     * 8000-char message logs 0–3500, 3500–7000 and 7000–8000. Each piece is trimmed again, so
     * whitespace at a cut point is dropped. A message that is only whitespace logs nothing.
     */
    public static void logDebugChunked(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if(TextUtils.isEmpty(msg)) {
            return;
        }
        msg = msg.trim();


        final int MAX_LENGTH = 3500;

        for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
            String chunk = msg.length() <= i + MAX_LENGTH ? msg.substring(i) : msg.substring(i, i + MAX_LENGTH);
            Log.d(tag, chunk.trim());
        }
    }

    /**
     * Null is ignored. Otherwise it logs the message to Logcat, then queues one "error:"-prefixed
     * JSON line with the exception, user id and app version for the log file.
     */
    public static void reportException(Exception e) {
        if(e == null) {
            return;
        }

        logError("ERROR:"+e.getMessage());

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Exception",e);
        jsonObject.put("uid",UserSession.getInstance().getUserId());
        jsonObject.put("version", AppVersionUtils.getVersionName());

        appendLogFile("error:"+jsonObject.toJSONString());

    }

    public static void logError(String msg) {
        logErrorTag("log--->",msg);
    }

    /**
     * Unlike the info and debug paths, there is no empty-message check here.
     */
    public static void logErrorTag(String tag,String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void logInfo(String msg) {
        logInfoTag("log--->",msg);
    }

    public static void logInfoTag(String tag,String msg) {
        if (!enabled) {
            return;
        }

        if(msg == null || msg.isEmpty()) {
            return;
        }

        Log.i(tag,msg);
    }

    /**
     * Runs on a background thread. Only regular, non-empty files become uploads, each tagged type
     * 4. If none qualify, it logs and stops. Otherwise it asks FileUploadManager for a strategy
     * and uploads the list.
     */
    public static void uploadLogs() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final File[] logFiles = LogFiles.listLogFiles();

                List<UploadBean> uploads = new ArrayList<>();
                for (File file : logFiles) {
                    if(!file.isFile()) {
                        continue;
                    }

                    if(file.length() <= 0) {
                        continue;
                    }

                    UploadBean uploadBean = new UploadBean();
                    uploadBean.setOriginFile(file);
                    uploadBean.setType(4);
                    uploads.add(uploadBean);

                }

                if(uploads.size() == 0) {
                    logInfo("上传0?");
                    return;
                }


                final List<UploadBean> uploads2 = uploads;
                FileUploadManager.getInstance().createUploadImpl(new ResultCallback2<UploadStrategy>() {
                    @Override
                    public void onResult(UploadStrategy uploadStrategy) {
                        try {
                            uploadStrategy.upload(uploads2, false, new UploadCallback() {
                                @Override
                                public void onFinish(List<UploadBean> uploadResults, boolean isSuccess) {
                                    logInfo("上传logSuccess:"+isSuccess);
                                    // Deletes every file from the original listing, including ones
                                    // skipped above, whatever isSuccess reports.
                                    for (File logFile : logFiles) {
                                        logFile.delete();
                                    }

                                }
                            });
                        } catch (Exception e) {
                            logInfo("上传logError:"+e.getMessage());


                        }
                    }
                });



            }
        });
    }

    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    public static void appendLogFile(String msg) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                LogFiles.append(msg+"\n");
            }
        });
    }

    /**
     * Runs LogFiles.append on the calling thread instead of queuing it on a background thread.
     */
    public static void appendLogFileSync(String msg) {
        LogFiles.append(msg+"\n");
    }
}
