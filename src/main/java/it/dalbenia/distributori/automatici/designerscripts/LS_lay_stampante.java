/*
 * Builds a screen in vertical bands, each one chained to the bottom edge of the band above. There
 * is a 40dip title row with a 100dip close button on its right, an image area that ends 80dip
 * above the bottom, and a 30dip status label. Two buttons split the remaining bottom strip. A web
 * view sits over the middle of the width. Because each band reads its neighbour's top and height,
 * the lines must run from top to bottom in this order.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_stampante {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues layoutValues, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("lbl_titolo").vw.setLeft((int)(0));
// the title leaves the last 100dip of the row to the close button
views.get("lbl_titolo").vw.setWidth((int)((100d / 100 * Width) - (100d*Scale) - (0)));
views.get("lbl_titolo").vw.setTop((int)(0));
views.get("lbl_titolo").vw.setHeight((int)((40d*Scale) - (0)));
// The button starts 100*Scale from the right edge, so the next line's width reduces to exactly
// 100*Scale.
views.get("btn_chiudi").vw.setLeft((int)((100d / 100 * Width) - (100d*Scale)));
views.get("btn_chiudi").vw.setWidth((int)((100d / 100 * Width) - ((100d / 100 * Width) - (100d*Scale))));
views.get("btn_chiudi").vw.setTop((int)(0));
views.get("btn_chiudi").vw.setHeight((int)((40d*Scale) - (0)));
views.get("imageview1").vw.setLeft((int)((0d / 100 * Width)));
views.get("imageview1").vw.setWidth((int)((100d / 100 * Width) - ((0d / 100 * Width))));
// Reads the title's bottom edge, so the title must already be placed.
views.get("imageview1").vw.setTop((int)(views.get("lbl_titolo").vw.getTop() + views.get("lbl_titolo").vw.getHeight()));
// The bottom edge is at Height - 80*Scale. With Height 1920 and Scale 3, the image runs from 120
// to 1680.
views.get("imageview1").vw.setHeight((int)(100d / 100 * Height - (80d*Scale) - (views.get("lbl_titolo").vw.getTop() + views.get("lbl_titolo").vw.getHeight())));
views.get("webview1").vw.setLeft((int)((20d / 100 * Width)));
views.get("webview1").vw.setWidth((int)((80d / 100 * Width) - ((20d / 100 * Width))));
// The gap below the title is 10% of Width, not of Height.
views.get("webview1").vw.setTop((int)((views.get("lbl_titolo").vw.getTop() + views.get("lbl_titolo").vw.getHeight()) + (10d / 100 * Width)));
// The bottom edge is fixed at 75% of Height, so the view ends at 1440 when Height is 1920.
views.get("webview1").vw.setHeight((int)((100d / 100 * Height) - (25d / 100 * Height) - ((views.get("lbl_titolo").vw.getTop() + views.get("lbl_titolo").vw.getHeight()) + (10d / 100 * Width))));
views.get("lbl_connesso").vw.setLeft((int)(0));
views.get("lbl_connesso").vw.setWidth((int)((100d / 100 * Width) - (0)));
views.get("lbl_connesso").vw.setTop((int)(views.get("imageview1").vw.getTop() + views.get("imageview1").vw.getHeight()));
// The matching terms cancel, leaving a height of 30*Scale.
views.get("lbl_connesso").vw.setHeight((int)((views.get("imageview1").vw.getTop() + views.get("imageview1").vw.getHeight()) + (30d*Scale) - (views.get("imageview1").vw.getTop() + views.get("imageview1").vw.getHeight())));
views.get("btn_stampa").vw.setLeft((int)(0));
views.get("btn_stampa").vw.setWidth((int)((50d / 100 * Width) - (0)));
views.get("btn_stampa").vw.setTop((int)(views.get("lbl_connesso").vw.getTop() + views.get("lbl_connesso").vw.getHeight()));
// Since the image ends at Height - 80*Scale and the label adds 30*Scale, this strip is about
// 50*Scale tall. At Scale 2 that is roughly 100px, give or take truncation.
views.get("btn_stampa").vw.setHeight((int)((100d / 100 * Height) - (views.get("lbl_connesso").vw.getTop() + views.get("lbl_connesso").vw.getHeight())));
// This button takes the right half, matching the left half given to btn_stampa.
views.get("btn_cerca_stampante").vw.setLeft((int)((50d / 100 * Width)));
views.get("btn_cerca_stampante").vw.setWidth((int)((100d / 100 * Width) - ((50d / 100 * Width))));
views.get("btn_cerca_stampante").vw.setTop((int)(views.get("lbl_connesso").vw.getTop() + views.get("lbl_connesso").vw.getHeight()));
views.get("btn_cerca_stampante").vw.setHeight((int)((100d / 100 * Height) - (views.get("lbl_connesso").vw.getTop() + views.get("lbl_connesso").vw.getHeight())));
}
}
