// Stand-in for the B4A runtime (anywheresoftware.b4a): keeps the open dialogs and runs the wait of the
// modal ones (Msgbox, Msgbox2, InputList) through a hook the host sets.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    /** Set by the host: runs one step of the main loop while a modal dialog waits for its answer. */
    public static Runnable modalStep;
    /** Dialogs open now (the host reads them to press a button). */
    public static final ArrayList<Dialog> openDialogs = new ArrayList<Dialog>();

    public static void dismiss(boolean onlyModal) {
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(openDialogs))
            d.dismiss();
        openDialogs.clear();
    }

    /** Shows d; closing it (by a button or otherwise) removes it from openDialogs. */
    public static void show(final Dialog d, final DialogInterface.OnDismissListener then) {
        openDialogs.add(d);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) {
                openDialogs.remove(d);
                if (then != null)
                    then.onDismiss(di);
            }
        });
        d.show();
    }

    /** Shows d and waits until it is closed; answer[0] holds the result (preset to the value of no answer). */
    public static int showModal(Dialog d, final int[] answer) {
        final boolean[] closed = new boolean[1];
        show(d, new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) {
                closed[0] = true;
            }
        });
        // With no modalStep set, this stub returns the preset answer at once and leaves the dialog
        // open, unlike B4A's modal Msgbox, which returns only after the dialog closes.
        if (modalStep == null)
            return answer[0];
        while (!closed[0])
            modalStep.run();
        return answer[0];
    }
}
