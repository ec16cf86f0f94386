// Stand-in for the B4A XUI library (anywheresoftware.b4a.objects.B4XViewWrapper): a view of any type handled through
// one wrapper, and XUI (panels, colors, dialog constants).
package anywheresoftware.b4a.objects;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private ViewWrapper<View> view() {
        ViewWrapper<View> v = new ViewWrapper<View>();
        v.setObject((View) getObject());
        return v;
    }

    public int getWidth() {
        return view().getWidth();
    }

    public void setHeight(int height) {
        view().setHeight(height);
    }

    public void setColor(int color) {
        view().setColor(color);
    }

    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        view().SetLayoutAnimated(duration, left, top, width, height);
    }

    public void setText(CharSequence text) {
        ((TextView) getObject()).setText(text);
    }

    /** vertical: TOP/CENTER/BOTTOM, horizontal: LEFT/CENTER/RIGHT */
    public void SetTextAlignment(String vertical, String horizontal) {
        int v = vertical.equals("TOP") ? Gravity.TOP : vertical.equals("BOTTOM") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        int h = horizontal.equals("LEFT") ? Gravity.LEFT : horizontal.equals("RIGHT") ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((TextView) getObject()).setGravity(v | h);
    }

    public void LoadLayout(String layoutFile, BA ba) {
        LayoutBuilder.loadLayout(layoutFile, ba, (ViewGroup) getObject(), getWidth(), view().getHeight());
    }

    public static class XUI {
        public final int Color_Red = 0xFFFF0000;
        public final int DialogResponse_Positive = DialogInterface.BUTTON_POSITIVE;

        public B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            B4XViewWrapper x = new B4XViewWrapper();
            x.setObject(p.getObject());
            return x;
        }
    }
}
