/*
 * Shows a modal dialog inside the parent view. _initialize stores the caller's BA and the parent.
 * _showcustom, which _showtemplate wraps, builds a full-size backdrop holding a panel with the
 * content above a row of buttons. _close removes the backdrop and raises complete in the caller's
 * module. Each show and its close share the _background and _template fields, so they must come in
 * pairs.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Modal panel over the parent view with a content view and up to three buttons (an empty text hides
 * a button). A button closes it and raises "complete" with -1 (yes), -2 (no) or -3 (cancel), the
 * sender being the object the show call returned.
 */
public class b4xdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA only once. It shares the class-wide sub table htSubs, which the
     * first instance fills by reflection. It then raises class_globals, so the fields are reset to
     * their defaults on every initialise call.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.b4xdialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * complete is raised in this BA, the caller's, not in the dialog's own BA.
 */
public BA _callerba = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mparent = null;
public anywheresoftware.b4a.objects.PanelWrapper _background = null;
public b4xinputtemplate _template = null;
/**
 * Fill of the dialog panel, not of the backdrop. It is read at each show, so it must be set before
 * showing.
 */
public int _backgroundcolor = 0;
public String _title = "";
public boolean _putattop = false;
public String  _class_globals() throws Exception{
_mparent = new anywheresoftware.b4a.objects.B4XViewWrapper();
_background = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_title = "";
_putattop = false;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _parent) throws Exception{
innerInitialize(_ba);
_callerba = _ba;
_mparent = _parent;
return "";
}
/**
 * Shows the template's base view first, then tells the template it is visible, which loads its
 * field from _text. The returned token is this dialog.
 */
public Object  _showtemplate(b4xinputtemplate _dialogtemplate,Object _yes,Object _no,Object _cancel) throws Exception{
Object _token = _showcustom(_dialogtemplate._mbase,_yes,_no,_cancel);
_template = _dialogtemplate;
_template._dialogshown(true);
return _token;
}
public Object  _showcustom(anywheresoftware.b4a.objects.B4XViewWrapper _content,Object _yes,Object _no,Object _cancel) throws Exception{
android.view.ViewGroup _root = (android.view.ViewGroup) _mparent.getObject();
android.view.View _c = (android.view.View) _content.getObject();
anywheresoftware.b4a.objects.PanelWrapper _dlg = new anywheresoftware.b4a.objects.PanelWrapper();
// The content's size comes from its layout params, so it must carry a width and height in pixels.
// The negative MATCH_PARENT or WRAP_CONTENT values would skew the sums below.
int _w = _c.getLayoutParams().width;
int _h = _c.getLayoutParams().height;
int _top = 0;
int _left = 0;
int _bh = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48));
_background.Initialize(ba,"");
_background.setColor(0x80000000);
// Being clickable, the backdrop consumes taps, so nothing beneath it reacts while the dialog is
// open.
_background.getObject().setClickable(true);
// Over the screen's views, raised ones (buttons) included.
_background.getObject().setElevation(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_root.addView(_background.getObject(),new anywheresoftware.b4a.BALayout.LayoutParams(0,0,_root.getWidth(),_root.getHeight()));
_dlg.Initialize(ba,"");
_dlg.setColor(_backgroundcolor);
// Example: root 1080x1920, content 840x270 and _bh 144 (48dip at density 3) give top =
// (1920-270-144)/2 = 753 and left = (1080-840)/2 = 120.
_top = _putattop ? anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)) : (_root.getHeight()-_h-_bh)/2;
_left = (_root.getWidth()-_w)/2;
_background.AddView((android.view.View)(_dlg.getObject()),_left,_top,_w,_h+_bh);
// A view can have only one parent, and addView throws otherwise, so content left in an earlier
// parent is detached first.
if (_c.getParent() != null) ((android.view.ViewGroup) _c.getParent()).removeView(_c);
_dlg.AddView(_c,0,0,_w,_h);
Object[] _texts = new Object[]{_yes,_no,_cancel};
for (int _i = 0; _i < 3; _i++) {
// String.valueOf turns a null text into "null", so only an empty string hides a button.
if (String.valueOf(_texts[_i]).length()==0) continue;
anywheresoftware.b4a.objects.ButtonWrapper _b = new anywheresoftware.b4a.objects.ButtonWrapper();
_b.Initialize(ba,"");
_b.setText(BA.ObjectToCharSequence(_texts[_i]));
// The no button is drawn with the FontAwesome typeface, so its text renders as that font's glyphs.
if (_i==1) _b.setTypeface(anywheresoftware.b4a.keywords.constants.TypefaceWrapper.getFONTAWESOME());
// Index 0, 1 and 2 become -1, -2 and -3. The final local lets each listener capture its own value.
final int _result = -1-_i;
// The button's role, as DialogInterface names it, so it can be told apart whatever it shows.
_b.getObject().setContentDescription(new String[]{"positive","negative","neutral"}[_i]);
_b.getObject().setOnClickListener(new android.view.View.OnClickListener() {
public void onClick(android.view.View v) {
_close(_result);
}
});
// Fixed thirds: with _w 840, x = 840-(3-_i)*840/3 gives 0, 280 and 560, just below the content. A
// hidden button leaves its slot empty.
_dlg.AddView((android.view.View)(_b.getObject()),_w-(3-_i)*_w/3,_h,_w/3,_bh);
}
return this;
}
/**
 * Detaches the backdrop together with the panel and content, and lets a template save its field.
 * It clears _template so a later custom dialog leaves it alone. complete is raised only after
 * that, so the handler can already read the template's _text.
 */
public String  _close(int _result) {
try {
_background.RemoveView();
if (_template != null) _template._dialogshown(false);
_template = null;
} catch (Exception e) {
throw new RuntimeException(e);
}
_callerba.raiseEvent2(this,true,"complete",false,_result);
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
