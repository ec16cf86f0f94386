/*
 * Sizes webview2 to the full screen and then centres it, after scaling all views at rate 0.3.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import java.util.Map;

public class LS_lay_inscadenza{

public static void LS_general(anywheresoftware.b4a.BA ba, View rootPanel, anywheresoftware.b4a.keywords.LayoutValues el, Map p1, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {if (true) {
        anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
        anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
props.get("webview2").vw.setWidth((int) (width * 1));
props.get("webview2").vw.setHeight((int) (height * 1));
// Size is set first so getWidth returns the full width: 1000 wide gives 500 - 500 = 0, so the view
// starts at the left edge.
props.get("webview2").vw.setLeft((int) ((width * 0.5)-(props.get("webview2").vw.getWidth()/2)));
props.get("webview2").vw.setTop((int) ((height * 0.5)-(props.get("webview2").vw.getHeight()/2)));
;
}
}
}
