// Stand-in for the Dialogs B4A library (anywheresoftware.b4a.agraham.dialogs): InputDialog, a text input dialog
// (modal Show, or ShowAsync raising dialog_result), and CustomDialog2, a modal dialog showing a view the caller
// built; each with up to three buttons.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class InputDialog {
    public final int INPUT_TYPE_NUMBERS = InputType.TYPE_CLASS_NUMBER;
    private String input = "", hint = "";
    private int inputType = InputType.TYPE_CLASS_TEXT, response = DialogResponse.CANCEL;
    private Integer hintColor;
    private EditText edit;

    public String getInput() {
        return input;
    }

    public void setInput(String s) {
        input = s;
    }

    public void setInputType(int type) {
        inputType = type;
    }

    public void setHint(String s) {
        hint = s;
    }

    public void setHintColor(int color) {
        hintColor = color;
    }

    public int getResponse() {
        return response;
    }

    private AlertDialog build(String message, String title, String positive, String cancel, String negative, BA ba,
            Bitmap icon, int[] answer) {
        edit = new EditText(ba.context);
        edit.setInputType(inputType);
        edit.setText(input);
        edit.setHint(hint);
        if (hintColor != null)
            edit.setHintTextColor(hintColor);
        AlertDialog.Builder b = builder(ba, title, positive, cancel, negative, icon, answer).setView(edit);
        if (message.length() > 0)
            b.setMessage(message);
        return b.create();
    }

    /** Waits until the dialog closes; returns the DialogResponse of the button pressed. */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        int[] answer = { DialogResponse.CANCEL };
        // With no Msgbox.modalStep hook this stub returns at once, so Show gives CANCEL and reads
        // back the unchanged input while the dialog is still open, unlike the library's Show,
        // which waits for a button.
        response = Msgbox.showModal(build(message, title, positive, cancel, negative, ba, icon, answer), answer);
        input = edit.getText().toString();
        return response;
    }

    /** Returns at once; raises dialog_result(response) with this object as sender when the dialog closes. */
    public Object ShowAsync(String message, String title, String positive, String cancel, String negative, final BA ba,
            Bitmap icon, boolean cancelable) {
        final int[] answer = { DialogResponse.CANCEL };
        AlertDialog d = build(message, title, positive, cancel, negative, ba, icon, answer);
        d.setCancelable(cancelable);
        Msgbox.show(d, new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) {
                response = answer[0];
                input = edit.getText().toString();
                ba.raiseEvent(InputDialog.this, "dialog_result", response);
            }
        });
        return this;
    }

    /** Buttons with empty text are left out; a click stores its DialogResponse in answer[0]. */
    static AlertDialog.Builder builder(BA ba, String title, String positive, String cancel, String negative,
            Bitmap icon, final int[] answer) {
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                answer[0] = which;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(ba.getActivity()).setTitle(title);
        if (positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative.length() > 0)
            b.setNegativeButton(negative, l);
        if (icon != null)
            b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        return b;
    }

    public static class CustomDialog2 {
        private View view;
        private int width, height;

        public void AddView(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        /** Waits until the dialog closes; returns the DialogResponse of the button pressed. */
        public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
            int[] answer = { DialogResponse.CANCEL };
            FrameLayout box = new FrameLayout(ba.context);
            box.addView(view, new FrameLayout.LayoutParams(width, height));
            AlertDialog.Builder b = builder(ba, title, positive, cancel, negative, icon, answer).setView(box);
            // As in InputDialog.Show, with no modalStep hook this returns CANCEL at once while the
            // dialog stays open.
            return Msgbox.showModal(b.create(), answer);
        }
    }
}
