/*
 * Positions the smallest variant of this screen. After auto-scaling every view, it gives explicit
 * bounds to the close button, button1, the intro, company-code and status labels, the image and
 * btn_file_sospeso, using fractions of width and height plus sF offsets. lbl_codazienda, lbl_intro
 * and lbl_status read button1's top, so button1 must be placed before them.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

/**
 * Stateless holder for a single static layout routine.
 */
public class LS_lay_autorizzato_obrenex {

	/**
	 * Each name must be in views, or the lookup fails. With height 800 and sF 2, button1 sits at
	 * top 360 and ends 120 tall. lbl_codazienda covers 250 to 360, directly above it. imageview1
	 * fills the bottom 15% of the height, from 680 to 800, across 60% of the width.
	 */
	public static void LS_general(BA ba, View activity, LayoutValues LV, Map changedProperties, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float sF) throws Exception {
		// Sets the rate before scaleAll uses it.
		LayoutBuilder.setScaleRate(0.3);
		// The explicit setters below then overwrite the scaled bounds of the views they name.
		LayoutBuilder.scaleAll(views);
		(views.get("btn_chiudi").vw).setLeft((int)(0+width*0.65));
		(views.get("btn_chiudi").vw).setWidth((int)(0+width*1.0-width*0.65));
		(views.get("btn_chiudi").vw).setTop((int)(0));
		(views.get("btn_chiudi").vw).setHeight((int)(0+height*0.1-0.0));
		(views.get("button1").vw).setLeft((int)(0+width*0.05));
		(views.get("button1").vw).setWidth((int)(0+width*0.95-width*0.05));
		(views.get("button1").vw).setTop((int)(0+height*0.45));
		(views.get("button1").vw).setHeight((int)(0+60.0*sF-height*0.45));
		(views.get("button1").vw).setHeight((int)(60.0*sF));
		(views.get("lbl_codazienda").vw).setLeft((int)(0+width*0.05));
		(views.get("lbl_codazienda").vw).setWidth((int)(0+width*0.95-width*0.05));
		(views.get("lbl_codazienda").vw).setTop((int)((views.get("button1").vw).getTop()-55.0*sF));
		(views.get("lbl_codazienda").vw).setHeight((int)((views.get("button1").vw).getTop()-((views.get("button1").vw).getTop()-55.0*sF)));
		(views.get("imageview1").vw).setLeft((int)(0));
		(views.get("imageview1").vw).setWidth((int)(0+width*0.6-0.0));
		(views.get("imageview1").vw).setTop((int)(0+height*0.85));
		(views.get("imageview1").vw).setHeight((int)(0+height*1.0-height*0.85));
		(views.get("lbl_intro").vw).setLeft((int)(0+width*0.05));
		(views.get("lbl_intro").vw).setWidth((int)(0+width*0.95-width*0.05));
		(views.get("lbl_intro").vw).setTop((int)(0+height*0.05));
		(views.get("lbl_intro").vw).setHeight((int)((views.get("button1").vw).getTop()-20.0*sF-height*0.05));
		(views.get("lbl_status").vw).setLeft((int)(0));
		(views.get("lbl_status").vw).setWidth((int)(0+width*1.0-0.0));
		(views.get("lbl_status").vw).setTop((int)((views.get("button1").vw).getTop()-80.0*sF));
		(views.get("lbl_status").vw).setHeight((int)((views.get("button1").vw).getTop()-((views.get("button1").vw).getTop()-80.0*sF)));
		(views.get("btn_file_sospeso").vw).setLeft((int)(0+width*1.0-60.0*sF));
		(views.get("btn_file_sospeso").vw).setWidth((int)(0+width*1.0-10.0*sF-(width*1.0-60.0*sF)));
		(views.get("btn_file_sospeso").vw).setTop((int)(0+height*1.0-55.0*sF));
		(views.get("btn_file_sospeso").vw).setHeight((int)(0+height*1.0-5.0*sF-(height*1.0-55.0*sF)));
	}
}
