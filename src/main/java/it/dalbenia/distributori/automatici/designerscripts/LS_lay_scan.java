/*
 * Sets the 0.3 scale rate and scales all views of the scan layout. No view is positioned
 * afterwards, so the designer's scaled coordinates stand.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_lay_scan {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootView, anywheresoftware.b4a.keywords.LayoutValues frmSize, java.util.Map frmLabels, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
    anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
    LayoutBuilder.scaleAll(views);

	
}
}
