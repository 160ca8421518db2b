/*
 * Builds one message statistic for the given event and uploads it through StatUploader, returning
 * its result. Without a DataMessage only the package name and event id are recorded. With one, the
 * message type, global id, task id and both extras are added as well.
 */
package app.push;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

import app.push.stat.StatUploader;

public class MessageStatReporter {
    public static boolean reportMessage(Context context, String eventId, DataMessage dataMessage) {
        List<MessageStat> stats = new ArrayList<>();
        String packageName = context.getPackageName();
        stats.add(dataMessage == null ? new MessageStat(packageName, eventId) : new MessageStat(dataMessage.getMessageType(), packageName, dataMessage.getGlobalId(), dataMessage.getTaskID(), eventId, (String) null, dataMessage.getStatisticsExtra(), dataMessage.getDataExtra()));
        return StatUploader.upload(context, stats);
    }
}
