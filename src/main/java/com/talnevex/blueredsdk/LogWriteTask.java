/*
 * Appends one formatted log line to the file at Logger.logPath on the logger thread, creating the
 * file and its parent folders when they are missing. All exceptions are swallowed, so a failed
 * write loses only that line.
 */
package com.talnevex.blueredsdk;

import java.io.File;
import java.io.FileOutputStream;

class LogWriteTask implements Runnable {
    final Logger.AsyncWriter logger;
    final String message;

    LogWriteTask(Logger.AsyncWriter logger, String message) {
        this.logger = logger;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // clearLogPath can run between enqueue and run, so the path is checked again here.
            if (Logger.logPath != null) {
                File logFile = new File(Logger.logPath);
                if (!logFile.exists()) {
                    logFile.getParentFile().mkdirs();
                    logFile.createNewFile();
                }
                // Append mode keeps the earlier lines.
                FileOutputStream fos = new FileOutputStream(Logger.logPath, true);
                fos.write(message.getBytes());
                fos.close();
            }
        } catch (Exception ignored) {}
    }
}
