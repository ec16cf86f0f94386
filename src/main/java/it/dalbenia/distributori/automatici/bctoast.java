/*
 * Initialises its BA and records the root view it is given. class_globals runs inside
 * innerInitialize, so _mroot is reset to an empty wrapper and then replaced by the caller's view.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Toast helper over a root view. Only its initialisation is used.
 */
public class bctoast extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.bctoast");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Holds the caller's wrapper object itself, so it refers to the same root view.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _mroot = null;
public String  _class_globals() throws Exception{
_mroot = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
/**
 * innerInitialize must come first: its class_globals resets _mroot and would wipe a value assigned
 * earlier.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _root) throws Exception{
innerInitialize(_ba);
_mroot = _root;
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
