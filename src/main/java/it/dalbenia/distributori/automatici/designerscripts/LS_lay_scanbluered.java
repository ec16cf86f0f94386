/*
 * Lays out a screen where lv_listcoges fills the whole parent and progressbar1 is centred
 * horizontally, with its centre at 90% of the height. lbl_messaggio sits just above the progress
 * bar. The label's position reads the bar's top, so the bar has to be placed first. All of this
 * runs after the shared 0.3 scaling pass.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_lay_scanbluered {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootView, anywheresoftware.b4a.keywords.LayoutValues frmSize, java.util.Map frmLabels, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
    anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
    LayoutBuilder.scaleAll(views);

		views.get("lv_listcoges").vw.setLeft(0);
		views.get("lv_listcoges").vw.setWidth((int)(width*1d - 0d));
		views.get("lv_listcoges").vw.setTop(0);
		views.get("lv_listcoges").vw.setHeight((int)(height*1d - 0d));
		// The bar keeps its scaled size and is centred on it. At width 400 with a bar 100 wide,
		// left is 150.
		views.get("progressbar1").vw.setLeft((int)(0.5d * width - views.get("progressbar1").vw.getWidth() / 2));
		views.get("progressbar1").vw.setTop((int)(0.9d * height - views.get("progressbar1").vw.getHeight() / 2));
		views.get("lbl_messaggio").vw.setLeft((int)(width*0.03d));
		views.get("lbl_messaggio").vw.setWidth((int)(width*0.97d - width*0.03d));
		// The label's top is 70 scale units above the bar's top and its bottom is 5 units above
		// it, giving a height of 65 units. At scale 2 with the bar's top at 680, the top is 540
		// and the height is 130.
		views.get("lbl_messaggio").vw.setTop((int)(views.get("progressbar1").vw.getTop() - (70d * scale)));
		views.get("lbl_messaggio").vw.setHeight((int)((views.get("progressbar1").vw.getTop() - scale*5d) - ((views.get("progressbar1").vw.getTop() - (70d * scale)))));
	
}
}
