/*
 * Wraps an Android Spinner as a designer view and reports only user-made choices to a callback.
 * _initialize stores the callback and event prefix, and _designercreateview builds the Spinner
 * inside the base view. _setitems and _setselectedindex then fill and move it. _selectedindex is
 * the shared state: the listener compares each reported position with it, so positions the code
 * already set are dropped.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Designer custom view: a drop-down list (Spinner) filling its base panel. A choice made by the
 * user raises "<event>_selectedindexchanged(index)" in the module that loaded the layout; setting
 * the index from code raises nothing.
 */
public class b4xcombobox extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared by all instances; it is filled from the first instance's class and reused
     * by later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.b4xcombobox");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Raised on every initialization, so class_globals resets the fields even when ba already
        // exists.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public Object _mcallback = null;
public String _meventname = "";
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public android.widget.Spinner _cmbbox = null;
public int _selectedindex = 0;
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
// -1 stands for no selection until items are set.
_selectedindex = -1;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_mbase.setObject(_base);
_cmbbox = new android.widget.Spinner(ba.context);
((android.view.ViewGroup) _base).addView(_cmbbox,new anywheresoftware.b4a.BALayout.LayoutParams(0,0,-1,-1));
_cmbbox.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
// Positions equal to the stored index are ignored. Because _setitems and _setselectedindex store
// the index before the Spinner reports it, only user choices raise the event.
if (position == _selectedindex) return;
_selectedindex = position;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_mcallback,_meventname+"_selectedindexchanged",(Object)(position));
}
public void onNothingSelected(android.widget.AdapterView<?> parent) {
}
});
return "";
}
/** Replaces the entries with the items' texts (numbers or strings). */
public String  _setitems(anywheresoftware.b4a.objects.collections.List _items) throws Exception{
java.util.ArrayList<String> _texts = new java.util.ArrayList<String>();
for (int _i = 0; _i < _items.getSize(); _i++) _texts.add(BA.ObjectToString(_items.Get(_i)));
android.widget.ArrayAdapter<String> _a = new android.widget.ArrayAdapter<String>(ba.context,android.R.layout.simple_spinner_item,_texts);
_a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Example: setting three items stores 0, so the Spinner's own first report of position 0 raises
// nothing; an empty list stores -1.
_selectedindex = _texts.isEmpty() ? -1 : 0;
_cmbbox.setAdapter(_a);
return "";
}
public String  _setselectedindex(int _index) throws Exception{
_selectedindex = _index;
_cmbbox.setSelection(_index);
return "";
}
public int  _getselectedindex() throws Exception{
return _selectedindex;
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No subs are dispatched through this delegator; every call reports SubNotFound after recording
// the sender.
return BA.SubDelegator.SubNotFound;
}
}
