/*
 * Only sets the 0.3 scale rate and scales every view. There are no per-view positions, so the
 * scaled layout stands as it is.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_test {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues layoutValues, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
}
}
