// Stand-in for the B4A runtime (anywheresoftware.b4a.objects): CheckBox and RadioButton; a change of the checked
// state (by the user or by code) raises "<eventname>_checkedchange(checked)". Radio buttons with the same parent
// are one group: checking one unchecks the others.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper {

    static void wire(final BA ba, final String eventName, CompoundButton b) {
        final boolean raise = ba.subExists(eventName + "_checkedchange");
        b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton v, boolean checked) {
                if (checked && v instanceof RadioButton && v.getParent() instanceof ViewGroup) {
                    ViewGroup g = (ViewGroup) v.getParent();
                    for (int i = 0; i < g.getChildCount(); i++)
                        if (g.getChildAt(i) != v && g.getChildAt(i) instanceof RadioButton)
                            ((RadioButton) g.getChildAt(i)).setChecked(false);
                }
                if (raise)
                    ba.raiseEvent(v, eventName + "_checkedchange", checked);
            }
        });
    }

    /** What CheckBox and RadioButton share: the checked state and its event. */
    public abstract static class Checkable<T extends CompoundButton> extends TextViewWrapper<T> {
        @Override
        public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
            super.innerInitialize(ba, eventName, keepOldObject);
            wire(ba, eventName, getObject());
        }

        public boolean getChecked() {
            return getObject().isChecked();
        }

        public void setChecked(boolean checked) {
            getObject().setChecked(checked);
        }
    }

    public static class CheckBoxWrapper extends Checkable<CheckBox> {
        @Override
        protected CheckBox createView(Context context) {
            return new CheckBox(context);
        }
    }

    public static class RadioButtonWrapper extends Checkable<RadioButton> {
        @Override
        protected RadioButton createView(Context context) {
            return new RadioButton(context);
        }
    }
}
