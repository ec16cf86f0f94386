/*
 * Saves a completed audit buffer into the folder given to the current read and reports the outcome
 * on the EventBus. A missing folder or a write failure dispatches FileSavingFailedEvent, which
 * SdkEventHandler turns into FILE_SAVING_FAILED. Success dispatches a TextEvent carrying the path,
 * which reaches the app through onFileAvailable. getInstance lazily creates one shared instance.
 */
package com.talnevex.blueredsdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class FileSaver {
    private static FileSaver instance = null;

    public static FileSaver getInstance() {
        FileSaver.instance = instance != null ? instance : new FileSaver();
        return FileSaver.instance;
    }

    /**
     * Writes the buffer as <machine>_<yyyyMMddHHmmss> plus an extension chosen by readCommand, then
     * reports the full path through a TextEvent.
     */
    public void saveFile(String machine, ByteArrayOutputStream baos, byte readCommand) {
        // The folder comes from the SDK singleton, so saving needs a read that was started with a
        // path.
        String path = ((BlueRedSDKImpl) BlueRedSDKManager.get()).getFolderPath();
        if (path == null) {
            Logger.debug("Error, wrong machine folder");
            EventBus.getInstance().dispatchData(new FileSavingFailedEvent());
            return;
        }
        File folder = new File(path);
        if (!folder.exists()) {
            Logger.debug("Error, machine folder does not exist");
            EventBus.getInstance().dispatchData(new FileSavingFailedEvent());
            return;
        }
        // A null or empty buffer is only logged, and no event is dispatched.
        if (baos == null || baos.size() == 0) {
            Logger.debug("Error, no data found in buffer in saveFile()");
        } else {
            // Asterisks become underscores in the file name; for example, "AB*12" gives AB_12_
            // followed by the 14-digit timestamp.
            machine = machine.replace("*", "_");

            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String dateStr = dateFormat.format(new Date());

            String filePath = path + "/" + machine + "_" + dateStr;
            // The read command byte picks the extension, and any other byte leaves the name
            // without one.
            if (readCommand == (byte) 0xca) {
                filePath += ".caa";
            } else if (readCommand == (byte) 0xda) {
                filePath += ".daa";
            } else if (readCommand == (byte) 0xba) {
                filePath += ".bra";
            }

            try {
                File file = new File(filePath);
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray(), 0, baos.size());
                fos.flush();
                fos.close();
                Logger.debug("Save file: " + path);
                // The TextEvent carries the full file path, not just the folder that was logged.
                EventBus.getInstance().dispatchText(new TextEvent(readCommand, filePath));
            } catch (Exception ex) {
                Logger.debug("Error during save file: " + filePath);
                ex.printStackTrace();
                EventBus.getInstance().dispatchData(new FileSavingFailedEvent());
            }
        }
    }
}
