// Stand-in for the WebViewExtras B4A library (uk.co.martinpearman.b4a.webkit): a message of the page's console.
package uk.co.martinpearman.b4a.webkit;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ConsoleMessage extends AbsObjectWrapper<android.webkit.ConsoleMessage> {
}
