/*
 * Sends each message to Android logcat under the tag BlueRed and, when logPath is set, also
 * appends a timestamped line to that file. Each level prints only when the build's LOG_LEVEL
 * exceeds its threshold: error above 0, warn above 1, info above 2, debug above 3 and verbose
 * above 4; for example, LOG_LEVEL 4 prints everything except verbose. File lines are handed to
 * AsyncWriter, whose single background thread writes them in posting order, so callers never do
 * file I/O themselves.
 */
package com.talnevex.blueredsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class Logger {
    private static final int logLevel = BuildConfig.LOG_LEVEL;

    /**
     * Null turns file logging off, and clearLogPath sets it back to null.
     */
    static String logPath;

    static class AsyncWriter {
        private static AsyncWriter instance;

        private Handler handler;

        private AsyncWriter() {
            // One started HandlerThread serves the whole writer, and tasks posted to its Handler
            // run one at a time in order.
            HandlerThread thread = new HandlerThread("LoggerThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static AsyncWriter getInstance() {
            if (instance == null) {
                instance = new AsyncWriter();
            }
            return instance;
        }

        public void enqueue(String message) {
            // Lines are dropped at enqueue time when no path is set.
            if (logPath != null) {
                handler.post(new LogWriteTask(this, message));
            }
        }

        public void flush(String message) {
        }
    }

    public static void debug(String msg) {
        if (Logger.logLevel > 3) {
            Log.d("BlueRed", msg);
            Logger.writeEntry(msg, 'D');
        }
    }

    public static void verbose(String msg) {
        if (Logger.logLevel > 4) {
            Log.v("BlueRed", msg);
            Logger.writeEntry(msg, 'V');
        }
    }

    public static void info(String msg) {
        if (Logger.logLevel > 2) {
            Log.i("BlueRed", msg);
            Logger.writeEntry(msg, 'I');
        }
    }

    public static void warn(String msg) {
        if (Logger.logLevel > 1) {
            Log.w("BlueRed", msg);
            Logger.writeEntry(msg, 'W');
        }
    }

    public static void error(String msg) {
        if (Logger.logLevel > 0) {
            Log.e("BlueRed", msg);
            Logger.writeEntry(msg, 'E');
        }
    }

    public static void clearLogPath() {
        Logger.logPath = null;
    }

    private static void writeEntry(String message, char levelName) {
        if (Logger.isLogPathSet()) {
            // Lines look like "12:30:05.123 - D - message" and end with a newline.
            DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
            String dateStr = dateFormat.format(new Date());
            String logLine = dateStr + " - " + levelName + " - " + message + "\n";

            AsyncWriter.getInstance().enqueue(logLine);
            AsyncWriter.getInstance().flush(logLine);
        }
    }

    private static boolean isLogPathSet() {
        return logPath != null;
    }

    public static void reserved() {
    }
}
