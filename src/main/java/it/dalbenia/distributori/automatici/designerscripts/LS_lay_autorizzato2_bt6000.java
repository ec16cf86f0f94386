/*
 * Sets the scale rate to 0.3 first, then scaleAll resizes every view in props; no view is given an
 * explicit position afterwards.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_autorizzato2_bt6000 {
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues el, java.util.Map mw, java.util.Map<String,anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int nativeWidth, int nativeHeight, float scale) throws Exception{

anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
 anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
}}
