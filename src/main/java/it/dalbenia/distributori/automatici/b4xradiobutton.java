/*
 * A radio button custom view that groups itself by parent. Each instance tags its base panel with
 * itself. _setchecked(true) then walks that panel's siblings and unchecks every tagged instance of
 * this class. _initialize must run before _designercreateview, since the click handler uses the
 * callback and event name it stores.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Designer custom view: a radio button with the designer label's text. The radio buttons of this
 * class that share a parent are one group: checking one unchecks the others. A check by the user
 * raises "<event>_checked" in the module that loaded the layout; a check from code raises nothing.
 */
public class b4xradiobutton extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.b4xradiobutton");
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
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rb = null;
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_rb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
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
// The base panel carries this instance, so the group can be found among the parent's children.
((android.view.View) _base).setTag(this);
_rb.Initialize(ba,"");
// Text and colour are copied from the designer label once; later changes to the label don't reach
// the button.
_rb.setText(_lbl.getObject().getText());
_rb.setTextColor(_lbl.getObject().getCurrentTextColor());
((android.view.ViewGroup) _base).addView(_rb.getObject(),new anywheresoftware.b4a.BALayout.LayoutParams(0,0,-1,-1));
// Runs after the platform has already checked the clicked button. _setchecked(true) then mainly
// unchecks the siblings before the event is raised.
_rb.getObject().setOnClickListener(new android.view.View.OnClickListener() {
public void onClick(android.view.View v) {
try {
_setchecked(true);
} catch (Exception e) {
throw new RuntimeException(e);
}
// The callback's sub is called by name after the group has been updated, so it sees the final
// states.
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_mcallback,_meventname+"_checked");
}
});
return "";
}
public boolean  _getchecked() throws Exception{
return _rb.getChecked();
}
/**
 * Only a check spreads to the siblings. That is also why the nested _setchecked(false) calls stop
 * after one level.
 */
public String  _setchecked(boolean _value) throws Exception{
_rb.setChecked(_value);
android.view.ViewParent _parent = ((android.view.View) _mbase.getObject()).getParent();
// Returns early for an uncheck, or when the base panel has not been added to a parent yet.
if (!_value || !(_parent instanceof android.view.ViewGroup)) return "";
android.view.ViewGroup _g = (android.view.ViewGroup) _parent;
for (int _i = 0; _i < _g.getChildCount(); _i++) {
// Siblings whose tag is not an instance of this class, such as other views, are skipped.
Object _other = _g.getChildAt(_i).getTag();
if (_other instanceof b4xradiobutton && _other != this) ((b4xradiobutton) _other)._setchecked(false);
}
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
