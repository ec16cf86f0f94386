/*
 * Only scales every view in props at rate 0.3 and positions nothing itself, so each view keeps the
 * place and size the scaling gives it.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import java.util.Map;

public class LS_lay_dialog_fas{

public static void LS_general(anywheresoftware.b4a.BA ba, View rootPanel, anywheresoftware.b4a.keywords.LayoutValues el, Map p1, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {if (true) {
        anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
        anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
;
}
}
}
