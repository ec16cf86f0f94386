/*
 * Lays out a growing column of item panels inside a ScrollView and keeps two lists in step: _items
 * holds the views and _values holds the value given with each one, at the same index. Setup needs
 * two calls: _initialize stores the callback module and event name, then _designercreateview puts
 * the scroll view into the base view. _totalheight is the running bottom edge. Each _add places a
 * panel there and grows it, and _clear sets it back to zero.
 */
package b4a.example3;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Designer custom view: a vertical scrolling list of item panels, each as tall as its own layout
 * says and as wide as the list. A click on an item raises "<event>_itemclick(index, value)" in the
 * module that loaded the layout, with the item's position and the value it was added with.
 */
public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * The sub table is shared by every instance. The first instance fills it from the class, and
     * later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is only built on the first call, so a second _initialize keeps the same one.
        // class_globals is raised every time, and that resets all the lists.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example3.customlistview");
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
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
public java.util.ArrayList<android.view.View> _items = null;
public java.util.ArrayList<Object> _values = null;
public int _totalheight = 0;
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_items = new java.util.ArrayList<android.view.View>();
_values = new java.util.ArrayList<Object>();
_totalheight = 0;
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
// Every item is added to the scroll view's inner panel, whose height is set by hand in _add and
// _clear.
_sv.Initialize(ba,0);
((android.view.ViewGroup) _base).addView(_sv.getObject(),new anywheresoftware.b4a.BALayout.LayoutParams(0,0,-1,-1));
return "";
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _asview() throws Exception{
return _mbase;
}
public String  _clear() throws Exception{
// The views, the values and the height are all reset together, so indexes in _items and _values
// stay paired.
_sv.getPanel().getObject().removeAllViews();
_items.clear();
_values.clear();
_totalheight = 0;
_sv.getPanel().setHeight(0);
return "";
}
/** Adds the item panel below the others; its height is the height it was laid out with. */
public String  _add(anywheresoftware.b4a.objects.B4XViewWrapper _pnl,Object _value) throws Exception{
final android.view.View _v = (android.view.View) _pnl.getObject();
// This is the height the panel already has in its layout params; the list never measures the view.
int _h = _v.getLayoutParams().height;
// A view can have only one parent, so a panel that is still attached elsewhere is detached before
// it is added.
if (_v.getParent() != null) ((android.view.ViewGroup) _v.getParent()).removeView(_v);
_sv.getPanel().AddView(_v,0,_totalheight,-1,_h);
_items.add(_v);
_values.add(_value);
// Example: panels of 50 and 80 are placed at tops 0 and 50, and the inner panel ends up 130 tall.
_totalheight = _totalheight + _h;
_sv.getPanel().setHeight(_totalheight);
_v.setOnClickListener(new android.view.View.OnClickListener() {
public void onClick(android.view.View view) {
// The index is looked up at click time, so it gives the view's current position and matches the
// value at that position in _values.
int _index = _items.indexOf(view);
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_mcallback,_meventname+"_itemclick",(Object)(_index),_values.get(_index));
}
});
return "";
}
/**
 * This class runs no sub by name here. It only records the sender and reports SubNotFound.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
