/*
 * Builds in code the content view that b4xdialog shows: a 280x90 dip panel with a title label and
 * an edit text. The dialog calls _dialogshown(true) after adding the panel and _dialogshown(false)
 * while closing. Callers therefore set _text before showing and read it back in the complete
 * handler. _configurefornumbers narrows the keyboard and should run before the dialog opens.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Dialog content with a title label and one text field. _text is copied into the field when the
 * dialog opens and back when it closes.
 */
public class b4xinputtemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.b4xinputtemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _textfield1 = null;
/**
 * Exchanged with the field only when the dialog opens and closes, not on each keystroke.
 */
public String _text = "";
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbltitle = new anywheresoftware.b4a.objects.B4XViewWrapper();
_textfield1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_text = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.PanelWrapper _p = new anywheresoftware.b4a.objects.PanelWrapper();
anywheresoftware.b4a.objects.LabelWrapper _l = new anywheresoftware.b4a.objects.LabelWrapper();
anywheresoftware.b4a.objects.EditTextWrapper _e = new anywheresoftware.b4a.objects.EditTextWrapper();
_p.Initialize(ba,"");
_l.Initialize(ba,"");
_e.Initialize(ba,"");
// Both colours are fixed to black, which stays readable on the dialog's default white fill.
_l.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_e.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_e.setSingleLine(true);
// Layout in dip: the label sits at (10,0) 260x30 and the field at (10,30) 260x50, leaving 10 dip
// margins inside the 280 width.
_p.AddView((android.view.View)(_l.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),0,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (260)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_p.AddView((android.view.View)(_e.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (260)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
// Gives the panel its 280x90 dip layout params, which b4xdialog reads to size and centre the
// dialog.
_p.SetLayout(0,0,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (280)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)));
_mbase.setObject(_p.getObject());
_lbltitle.setObject(_l.getObject());
_textfield1.setObject(_e.getObject());
return "";
}
/**
 * Builds the input type bit by bit. Both flags true gives CLASS_NUMBER | DECIMAL | SIGNED. Both
 * false allows only whole non-negative numbers.
 */
public String  _configurefornumbers(boolean _allowdecimals,boolean _allownegative) throws Exception{
int _type = android.text.InputType.TYPE_CLASS_NUMBER;
if (_allowdecimals) _type = _type | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
if (_allownegative) _type = _type | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED;
((android.widget.EditText) _textfield1.getObject()).setInputType(_type);
return "";
}
/**
 * Called by b4xdialog when it shows (true) and when it closes (false).
 */
public String  _dialogshown(boolean _shown) throws Exception{
android.widget.EditText _e = (android.widget.EditText) _textfield1.getObject();
if (_shown) { 
// The field always starts from _text, so changes made to _text between showings appear in it.
_e.setText(_text);
final android.widget.EditText _field = _e;
// The field takes the focus once the dialog has been laid out.
_e.post(new Runnable() {
public void run() {
_field.requestFocus();
}
});
 }else {
// Saved on every close, cancel included, so the caller decides by the result code whether to use
// it.
_text = _e.getText().toString();
 };
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
