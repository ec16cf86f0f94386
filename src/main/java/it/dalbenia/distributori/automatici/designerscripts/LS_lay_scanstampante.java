/*
 * Scales the views, then stretches lv_listcoges over the whole panel and puts progressbar1 centred
 * at 90% of the height. The message label spans the width between 3% and 97% and is anchored to
 * the bar's top. This file's layout is the same as the other scan screens that use these view
 * names.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_scanstampante {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues layoutValues, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception{
// The scale rate must be set before scaleAll reads it.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("lv_listcoges").vw.setLeft((int)(0));
views.get("lv_listcoges").vw.setWidth((int)((100d / 100 * Width) - (0)));
views.get("lv_listcoges").vw.setTop((int)(0));
views.get("lv_listcoges").vw.setHeight((int)((100d / 100 * Height) - (0)));
// The left is the horizontal midpoint minus half the bar's width, which keeps the bar centred at
// any screen width.
views.get("progressbar1").vw.setLeft((int)((50d / 100 * Width) - (views.get("progressbar1").vw.getWidth() / 2)));
// The vertical centre of the bar is at 90% of Height, for example 1728 when Height is 1920.
views.get("progressbar1").vw.setTop((int)((90d / 100 * Height) - (views.get("progressbar1").vw.getHeight() / 2)));
views.get("lbl_messaggio").vw.setLeft((int)((3d / 100 * Width)));
views.get("lbl_messaggio").vw.setWidth((int)((97d / 100 * Width) - ((3d / 100 * Width))));
// the message label sits above the progress bar: from 70dip up to 5dip above its top
views.get("lbl_messaggio").vw.setTop((int)(views.get("progressbar1").vw.getTop() - (70d*Scale)));
// The label's height works out to 70*Scale - 5*Scale = 65*Scale, so at Scale 1.5 it is 97px after
// truncation.
views.get("lbl_messaggio").vw.setHeight((int)((views.get("progressbar1").vw.getTop() - (5d*Scale)) - (views.get("progressbar1").vw.getTop() - (70d*Scale))));
}
}
