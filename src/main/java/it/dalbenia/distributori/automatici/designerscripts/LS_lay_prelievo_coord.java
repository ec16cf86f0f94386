/*
 * Positions the coordinate-pickup screen's views as fractions of the parent width and height,
 * after a shared scaling pass. A top band holds pnl_spinner and spinner1 on the left and chiudi on
 * the right. A column of labels follows, then button1 and l, and mapfragment1 fills the bottom
 * 45%. Every key looked up here must be in views, or get returns null and the call throws.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_lay_prelievo_coord {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootView, anywheresoftware.b4a.keywords.LayoutValues frmSize, java.util.Map frmLabels, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
    // The rate is a static LayoutBuilder setting, so it has to be set before scaleAll for that
    // pass to use it.
    anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
    LayoutBuilder.scaleAll(views);

		// Each view takes its left from a start fraction and its width from the end fraction minus
		// the start fraction. Here 0.75 to 1.0 at width 400 gives left 300 and width 100.
		views.get("chiudi").vw.setLeft((int)(width*0.75d));
		views.get("chiudi").vw.setWidth((int)(width*1d - width*0.75d));
		views.get("chiudi").vw.setTop((int)(height*0d));
		views.get("chiudi").vw.setHeight((int)(height*0.08d - height*0d));
		views.get("pnl_spinner").vw.setLeft((int)(width*0d));
		views.get("pnl_spinner").vw.setWidth((int)(width*0.73d - width*0d));
		views.get("pnl_spinner").vw.setTop((int)(height*0d));
		views.get("pnl_spinner").vw.setHeight((int)(height*0.08d - height*0d));
		// spinner1 sits in the same top band as pnl_spinner, starting at the left edge but ending
		// at 70% instead of 73%.
		views.get("spinner1").vw.setLeft((int)(width*0d));
		views.get("spinner1").vw.setWidth((int)(width*0.7d - width*0d));
		views.get("spinner1").vw.setTop((int)(height*0d));
		views.get("spinner1").vw.setHeight((int)(width*0.08d - height*0d));
		// The labels stack in rows 5% of the height tall, from 0.10 down to 0.40, inset 3% on each
		// side. At height 800 each row is 40 px and label_lat0 spans 80 to 120.
		views.get("label_lat0").vw.setLeft((int)(width*0.03d));
		views.get("label_lat0").vw.setWidth((int)(width*0.97d - width*0.03d));
		views.get("label_lat0").vw.setTop((int)(height*0.1d));
		views.get("label_lat0").vw.setHeight((int)(height*0.15d - height*0.1d));
		views.get("label_lat").vw.setLeft((int)(width*0.03d));
		views.get("label_lat").vw.setWidth((int)(width*0.97d - width*0.03d));
		views.get("label_lat").vw.setTop((int)(height*0.15d));
		views.get("label_lat").vw.setHeight((int)(height*0.2d - height*0.15d));
		views.get("label_lng0").vw.setLeft((int)(width*0.03d));
		views.get("label_lng0").vw.setWidth((int)(width*0.97d - width*0.03d));
		views.get("label_lng0").vw.setTop((int)(height*0.2d));
		views.get("label_lng0").vw.setHeight((int)(height*0.25d - height*0.2d));
		views.get("label_lng").vw.setLeft((int)(width*0.03d));
		views.get("label_lng").vw.setWidth((int)(width*0.97d - width*0.03d));
		views.get("label_lng").vw.setTop((int)(height*0.25d));
		views.get("label_lng").vw.setHeight((int)(height*0.3d - height*0.25d));
		views.get("label_prec0").vw.setLeft((int)(width*0.03d));
		views.get("label_prec0").vw.setWidth((int)(width*0.97d - width*0.03d));
		views.get("label_prec0").vw.setTop((int)(height*0.3d));
		views.get("label_prec0").vw.setHeight((int)(height*0.35d - height*0.3d));
		views.get("label_sat0").vw.setLeft((int)(width*0.03d));
		views.get("label_sat0").vw.setWidth((int)(width*0.97d - width*0.03d));
		views.get("label_sat0").vw.setTop((int)(height*0.35d));
		views.get("label_sat0").vw.setHeight((int)(height*0.4d - height*0.35d));
		// button1 and l share the span from 10% to 85% of the width, so they line up one above the
		// other.
		views.get("button1").vw.setLeft((int)(width*0.1d));
		views.get("button1").vw.setWidth((int)(width*0.85d - width*0.1d));
		views.get("button1").vw.setTop((int)(height*0.4d));
		views.get("button1").vw.setHeight((int)(height*0.5d - height*0.4d));
		views.get("l").vw.setLeft((int)(width*0.1d));
		views.get("l").vw.setWidth((int)(width*0.85d - width*0.1d));
		views.get("l").vw.setTop((int)(height*0.5d));
		views.get("l").vw.setHeight((int)(height*0.55d - height*0.5d));
		// The map spans the full width from 55% of the height to the bottom. At height 800 its top
		// is 440 and its height 360.
		views.get("mapfragment1").vw.setLeft((int)(width*0d));
		views.get("mapfragment1").vw.setWidth((int)(width*1d - width*0d));
		views.get("mapfragment1").vw.setTop((int)(height*0.55d));
		views.get("mapfragment1").vw.setHeight((int)(height*1d - height*0.55d));
	
}
}
