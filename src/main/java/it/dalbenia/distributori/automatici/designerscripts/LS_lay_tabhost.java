/*
 * Scales every view at rate 0.3, then stretches tabstrip1 from the top-left corner so it fills the
 * panel's full Width and Height.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_tabhost {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues layoutValues, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("tabstrip1").vw.setLeft((int)(0));
views.get("tabstrip1").vw.setWidth((int)((100d / 100 * Width) - (0)));
views.get("tabstrip1").vw.setTop((int)(0));
// Subtracting the zero top leaves the full Height.
views.get("tabstrip1").vw.setHeight((int)((100d / 100 * Height) - (0)));
}
}
