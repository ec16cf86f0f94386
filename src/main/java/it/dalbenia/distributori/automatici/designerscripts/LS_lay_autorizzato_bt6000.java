/*
 * Positions the views of the screen variant that adds a row of four radio buttons: every view is
 * auto-scaled first, then each named view gets explicit bounds from the screen width, height and
 * sF. button1 is placed first because the labels above it and the radio row below it read back its
 * top and height. The radio buttons divide the width into columns from 5% to 98% and share one
 * top, so they sit side by side. The only result is the change to the views; nothing is returned.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

/**
 * Carries one static layout routine and no fields, so calls share no state.
 */
public class LS_lay_autorizzato_bt6000 {

	/**
	 * Each name looked up here must exist in views, or the .vw access throws a
	 * NullPointerException. Where a view's height is set twice, as for button1 and the radio
	 * buttons, only the second call stays: button1 ends 60*sF tall and each radio button ends
	 * 30*sF tall. Worked example with width 480, height 800 and sF 1.5: button1 occupies 360 to
	 * 450, so the radio row top is 450 plus 78*1.5, which is 567. radiobutton1 gets left 24 and
	 * width 105, radiobutton2 left 129 and width 105, and radiobutton4 left 340 and width 129.
	 */
	public static void LS_general(BA ba, View activity, LayoutValues LV, Map changedProperties, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float sF) throws Exception {
		// Must come before scaleAll, which applies this rate.
		LayoutBuilder.setScaleRate(0.3);
		// Runs before the explicit placements, which overwrite the scaled position and size of
		// each listed view. Views in the map that are not listed below get only the scaling.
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
		(views.get("radiobutton1").vw).setLeft((int)(0+width*0.05));
		(views.get("radiobutton1").vw).setWidth((int)(0+width*0.27-width*0.05));
		(views.get("radiobutton1").vw).setTop((int)((views.get("button1").vw).getTop()+(views.get("button1").vw).getHeight()+63.0*sF+15.0*sF));
		(views.get("radiobutton1").vw).setHeight((int)(30.0*sF-((views.get("button1").vw).getTop()+(views.get("button1").vw).getHeight()+63.0*sF+15.0*sF)));
		(views.get("radiobutton1").vw).setHeight((int)(30.0*sF));
		(views.get("radiobutton2").vw).setLeft((int)(0+width*0.27));
		(views.get("radiobutton2").vw).setWidth((int)(0+width*0.49-width*0.27));
		(views.get("radiobutton2").vw).setTop((int)((views.get("button1").vw).getTop()+(views.get("button1").vw).getHeight()+63.0*sF+15.0*sF));
		(views.get("radiobutton2").vw).setHeight((int)(30.0*sF-((views.get("button1").vw).getTop()+(views.get("button1").vw).getHeight()+63.0*sF+15.0*sF)));
		(views.get("radiobutton2").vw).setHeight((int)(30.0*sF));
		(views.get("radiobutton3").vw).setLeft((int)(0+width*0.49));
		(views.get("radiobutton3").vw).setWidth((int)(0+width*0.71-width*0.49));
		(views.get("radiobutton3").vw).setTop((int)((views.get("button1").vw).getTop()+(views.get("button1").vw).getHeight()+63.0*sF+15.0*sF));
		(views.get("radiobutton3").vw).setHeight((int)(30.0*sF-((views.get("button1").vw).getTop()+(views.get("button1").vw).getHeight()+63.0*sF+15.0*sF)));
		(views.get("radiobutton3").vw).setHeight((int)(30.0*sF));
		(views.get("radiobutton4").vw).setLeft((int)(0+width*0.71));
		(views.get("radiobutton4").vw).setWidth((int)(0+width*0.98-width*0.71));
		(views.get("radiobutton4").vw).setTop((int)((views.get("button1").vw).getTop()+(views.get("button1").vw).getHeight()+63.0*sF+15.0*sF));
		(views.get("radiobutton4").vw).setHeight((int)(30.0*sF-((views.get("button1").vw).getTop()+(views.get("button1").vw).getHeight()+63.0*sF+15.0*sF)));
		(views.get("radiobutton4").vw).setHeight((int)(30.0*sF));
		(views.get("btn_file_sospeso").vw).setLeft((int)(0+width*1.0-60.0*sF));
		(views.get("btn_file_sospeso").vw).setWidth((int)(0+width*1.0-10.0*sF-(width*1.0-60.0*sF)));
		(views.get("btn_file_sospeso").vw).setTop((int)(0+height*1.0-55.0*sF));
		(views.get("btn_file_sospeso").vw).setHeight((int)(0+height*1.0-5.0*sF-(height*1.0-55.0*sF)));
	}
}
