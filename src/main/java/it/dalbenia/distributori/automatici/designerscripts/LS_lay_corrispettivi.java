/*
 * Scales every view at rate 0.3, then stretches webview1 across the whole screen, replacing the
 * position and size that scaling gave it.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import java.util.Map;

public class LS_lay_corrispettivi{

public static void LS_general(anywheresoftware.b4a.BA ba, View rootPanel, anywheresoftware.b4a.keywords.LayoutValues el, Map p1, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {if (true) {
        anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
        anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
props.get("webview1").vw.setLeft((int) (((width) * 0)));
props.get("webview1").vw.setWidth((int) (((width) * 1) - (((width) * 0))));
props.get("webview1").vw.setTop((int) (((0) * scale)));
// With top at zero the subtraction leaves the full height, for example 800 on an 800-high screen.
props.get("webview1").vw.setHeight((int) (((height) * 1) - (((0) * scale))));
;
}
}
}
