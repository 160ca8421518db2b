package app.push.stat;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.mode.MessageStat;

import java.util.List;

/**
 * Hands message statistics to the OPPO push service; without that service (not an OPPO-family
 * device) nothing takes them and upload answers false.
 */
public final class StatUploader {
    public static boolean upload(Context context, List<MessageStat> stats) {
        return HeytapPushManager.isSupportPush(context) && HeytapPushManager.statisticMessage(context, stats);
    }
}
