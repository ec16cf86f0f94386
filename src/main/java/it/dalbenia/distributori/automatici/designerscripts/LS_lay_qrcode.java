/*
 * Lays out the QR code screen using fractions of the parent width and height, after the shared 0.3
 * scaling pass. panel1 frames the upper area, btn_start and btn_stop share a row at 60–70% of the
 * height, and l1 fills a wide band near the bottom.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_lay_qrcode {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootView, anywheresoftware.b4a.keywords.LayoutValues frmSize, java.util.Map frmLabels, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
    anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
    LayoutBuilder.scaleAll(views);

		views.get("panel1").vw.setLeft((int)(width*0.1d));
		views.get("panel1").vw.setWidth((int)(width*0.9d - width*0.1d));
		views.get("panel1").vw.setTop((int)(height*0.1d));
		views.get("panel1").vw.setHeight((int)(height*0.5d - height*0.1d));
		// Start spans 15–45% of the width and stop spans 50–80%, leaving a 5% gap. At width 400
		// each button is 120 px wide with 20 px between them.
		views.get("btn_start").vw.setLeft((int)(width*0.15d));
		views.get("btn_start").vw.setWidth((int)(width*0.45d - width*0.15d));
		views.get("btn_start").vw.setTop((int)(height*0.6d));
		views.get("btn_start").vw.setHeight((int)(height*0.7d - height*0.6d));
		views.get("btn_stop").vw.setLeft((int)(width*0.5d));
		views.get("btn_stop").vw.setWidth((int)(width*0.8d - width*0.5d));
		views.get("btn_stop").vw.setTop((int)(height*0.6d));
		views.get("btn_stop").vw.setHeight((int)(height*0.7d - height*0.6d));
		// The qrcode bounds (0.12–0.88 by 0.12–0.48) fall 2% inside panel1's (0.1–0.9 by 0.1–0.5).
		// Both are computed from the screen size, not from each other, so a change to one does not
		// move the other.
		views.get("qrcode").vw.setLeft((int)(width*0.12d));
		views.get("qrcode").vw.setWidth((int)(width*0.88d - width*0.12d));
		views.get("qrcode").vw.setTop((int)(height*0.12d));
		views.get("qrcode").vw.setHeight((int)(height*0.48d - height*0.12d));
		views.get("l1").vw.setLeft((int)(width*0.05d));
		views.get("l1").vw.setWidth((int)(width*0.95d - width*0.05d));
		views.get("l1").vw.setTop((int)(height*0.8d));
		views.get("l1").vw.setHeight((int)(height*0.95d - height*0.8d));
	
}
}
