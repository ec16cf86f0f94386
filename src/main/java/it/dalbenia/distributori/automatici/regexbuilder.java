/*
 * Builds a regular expression as text in a `StringBuilder`. Each `_append` records where its piece
 * starts, so `_appendatleastone` can wrap that last piece in a non-capturing group followed by
 * `+`. `_getpattern` returns the text built so far. Calling `_initialize` again resets the
 * builder, because `class_globals` runs on every call.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Builds a regular expression piece by piece: literal text (escaped), any character, and "one or
 * more" of the piece appended last.
 */
public class regexbuilder extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.regexbuilder");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public StringBuilder _sb = null;
/**
 * The index in `_sb` where the most recently appended piece begins; `_appendatleastone` does not
 * move it.
 */
public int _laststart = 0;
public String  _class_globals() throws Exception{
_sb = new StringBuilder();
_laststart = 0;
return "";
}
public regexbuilder  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public regexbuilder  _append(String _pattern) throws Exception{
_laststart = _sb.length();
_sb.append(_pattern);
return this;
}
public regexbuilder  _appendescaped(String _text) throws Exception{
// `Pattern.quote` wraps the text in `\Q`…`\E`, so characters such as "." match literally.
return _append(java.util.regex.Pattern.quote(_text));
}
/**
 * Returns the pattern instead of appending it; pass it to `_append` to add it.
 */
public String  _charany() throws Exception{
return ".";
}
/** The piece appended last, one or more times. */
public regexbuilder  _appendatleastone() throws Exception{
// For example, `_append("ab")` sets `_laststart` to 0, and this turns the pattern into "(?:ab)+".
// After "x" then `_appendescaped("a.b")`, the result is "x(?:\Qa.b\E)+".
_sb.insert(_laststart,"(?:").append(")+");
return this;
}
public String  _getpattern() throws Exception{
return _sb.toString();
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
