package app.util2;

import com.dorlenia.quelian.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The local log: one text file per day under files/log, for example log_20240131.txt.
 */
public class LogFiles {

    private static File logDir() {
        File dir = new File(AppContext.getContext().getFilesDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static synchronized void append(String text) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(logDir(), "log_" + day + ".txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never null; empty when there is no log.
     */
    public static synchronized File[] listLogFiles() {
        File[] files = logDir().listFiles();
        return files != null ? files : new File[0];
    }
}
