/*
 * Lays out a scanning screen with the reader view across the top half and a name label filling the
 * space below it. A 60dip square button sits inside the label's bottom-right corner, and an exit
 * button spans the bottom strip. Later views are positioned from the final bounds of earlier ones,
 * so the statement order is the dependency order.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_window_scan {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues layoutValues, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("qrcodereaderview1").vw.setLeft((int)(0));
views.get("qrcodereaderview1").vw.setWidth((int)((100d / 100 * Width) - (0)));
views.get("qrcodereaderview1").vw.setTop((int)(0));
// The reader occupies the top half, for example 0 to 960 when Height is 1920.
views.get("qrcodereaderview1").vw.setHeight((int)((50d / 100 * Height) - (0)));
views.get("lbl_nome").vw.setLeft((int)((50d / 100 * Width) - (views.get("lbl_nome").vw.getWidth() / 2)));
views.get("lbl_nome").vw.setLeft((int)((0d / 100 * Width)));
views.get("lbl_nome").vw.setWidth((int)((100d / 100 * Width) - ((0d / 100 * Width))));
// The top is the reader's bottom plus 30*Scale, so the reader must be placed first.
views.get("lbl_nome").vw.setTop((int)((views.get("qrcodereaderview1").vw.getTop() + views.get("qrcodereaderview1").vw.getHeight()) + (30d*Scale)));
// The bottom edge is Height - 60*Scale, which is the same line where btn_esci begins.
views.get("lbl_nome").vw.setHeight((int)(((100d / 100 * Height) - (60d*Scale)) - ((views.get("qrcodereaderview1").vw.getTop() + views.get("qrcodereaderview1").vw.getHeight()) + (30d*Scale))));
// The left is 80*Scale in from the right edge, and the next line ends the width 20*Scale in. That
// gives a width of 60*Scale, which is 180px at Scale 3.
views.get("btn_luce").vw.setLeft((int)((100d / 100 * Width) - (80d*Scale)));
views.get("btn_luce").vw.setWidth((int)((100d / 100 * Width) - (20d*Scale) - ((100d / 100 * Width) - (80d*Scale))));
// Reads the label's final bottom, so the label lines above must run first. The button sits between
// 80 and 20 dip above that edge, making it 60*Scale tall.
views.get("btn_luce").vw.setTop((int)((views.get("lbl_nome").vw.getTop() + views.get("lbl_nome").vw.getHeight()) - (80d*Scale)));
views.get("btn_luce").vw.setHeight((int)((views.get("lbl_nome").vw.getTop() + views.get("lbl_nome").vw.getHeight()) - (20d*Scale) - ((views.get("lbl_nome").vw.getTop() + views.get("lbl_nome").vw.getHeight()) - (80d*Scale))));
views.get("btn_esci").vw.setLeft((int)((3d / 100 * Width)));
views.get("btn_esci").vw.setWidth((int)((97d / 100 * Width) - ((3d / 100 * Width))));
// the exit button fills the bottom strip, from 60dip to 10dip above the bottom edge
views.get("btn_esci").vw.setTop((int)((100d / 100 * Height) - (60d*Scale)));
views.get("btn_esci").vw.setHeight((int)((100d / 100 * Height) - (10d*Scale) - ((100d / 100 * Height) - (60d*Scale))));
}
}
