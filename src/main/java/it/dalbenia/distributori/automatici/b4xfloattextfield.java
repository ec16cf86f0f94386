/*
 * Wraps a floating-label edit text as a designer custom view. The layout loader calls
 * _designercreateview with the base panel and a label carrying the designer settings. _gettext and
 * _settext then pass straight through to the inner field, so the text lives only in the view.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Designer custom view: a text field whose hint (the designer label's hint, else its text) stays
 * shown as a small label above it. It fills its base panel.
 */
public class b4xfloattextfield extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.b4xfloattextfield");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public Object _mcallback = null;
public String _meventname = "";
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _textfield = null;
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_textfield = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
// Read before anything else. A null or empty hint falls back to the label's text a few lines
// below.
CharSequence _hint = _lbl.getObject().getHint();
_mbase.setObject(_base);
_textfield.Initialize(ba,"");
((android.view.ViewGroup) _base).addView(_textfield.getObject(),new anywheresoftware.b4a.BALayout.LayoutParams(0,0,-1,-1));
((anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper.FloatLabeled) _textfield.getObject()).setHint(_hint != null && _hint.length() > 0 ? _hint : _lbl.getText());
// Single line, so the Enter key does not insert a newline into the value.
_textfield.getEditText().setSingleLine(true);
return "";
}
public String  _gettext() throws Exception{
// Reads the live field on every call, since no copy of the text is kept in this class.
return _textfield.getText();
}
public String  _settext(String _value) throws Exception{
_textfield.setText(_value);
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
