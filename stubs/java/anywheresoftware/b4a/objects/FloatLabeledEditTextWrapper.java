// Stand-in for the B4A FloatLabeledEditText library view: a text field with its hint shown as a small label above it.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class FloatLabeledEditTextWrapper extends ViewWrapper<ViewGroup> {
    /** The native view: the hint label over the EditText. */
    public static class FloatLabeled extends LinearLayout {
        final TextView label;
        final EditText edit;

        public FloatLabeled(Context context) {
            super(context);
            setOrientation(VERTICAL);
            label = new TextView(context);
            label.setTextSize(12);
            edit = new EditText(context);
            edit.setPadding(edit.getPaddingLeft(), 0, edit.getPaddingRight(), 0); // the text fits under the label in a 50dip row
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }

        public void setHint(CharSequence hint) {
            label.setText(hint);
            edit.setHint(hint);
        }
    }

    @Override
    protected ViewGroup createView(Context context) {
        return new FloatLabeled(context);
    }

    public EditTextWrapper getEditText() {
        EditTextWrapper e = new EditTextWrapper();
        e.setObject(((FloatLabeled) getObject()).edit);
        return e;
    }

    public String getText() {
        return ((FloatLabeled) getObject()).edit.getText().toString();
    }

    public void setText(Object text) {
        ((FloatLabeled) getObject()).edit.setText(BA.ObjectToCharSequence(text));
    }
}
