/*
 * At _initialize, creates the shared folder under the internal files dir. It then turns file names
 * in that folder into content URIs for intents. Callers must write the file into _sharedfolder
 * before asking for its URI.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Shares the files of one folder (_sharedfolder, "shared" in the internal files dir) with other apps
 * through content URIs handed out by AndroidX's FileProvider, authority "<package>.provider" (manifest
 * provider with res/xml/provider_paths.xml).
 */
public class fileprovider extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.fileprovider");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _sharedfolder = "";
public String  _class_globals() throws Exception{
_sharedfolder = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Runs on every initialise, and an existing folder is kept as it is.
_sharedfolder = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"shared");
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"shared");
return "";
}
// Content URI of a file in the shared folder.
public Object  _getfileuri(String _filename) throws Exception{
// Whether the file exists is not checked. getUriForFile throws IllegalArgumentException for a path
// outside the roots listed in the provider's paths file.
return androidx.core.content.FileProvider.getUriForFile(BA.applicationContext,BA.packageName+".provider",new java.io.File(_sharedfolder,_filename));
}
// Sets the intent data to the file's content URI and lets the receiving app read it.
public String  _setfileuriasintentdata(anywheresoftware.b4a.objects.IntentWrapper _intent,String _filename) throws Exception{
_intent.getObject().setData((android.net.Uri)(_getfileuri(_filename)));
// setFlags replaces any flags already on the intent with just the read grant.
_intent.setFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
