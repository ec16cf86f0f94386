/*
 * Positions the views of one screen variant by name: every view in the map is auto-scaled first,
 * then each one gets an explicit left, width, top and height computed from the screen width,
 * height and the scale factor sF. Some placements read back the top of a view placed earlier, so
 * statement order matters: button1 anchors the labels above it, and imageview1 anchors the three
 * checkboxes stacked above it. The only result is the change to the views; nothing is returned.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

/**
 * Holds one static layout routine and no fields, so callers use it without creating an instance.
 */
public class LS_lay_autorizzato_bluered {

	/**
	 * Every name looked up here must be present in views, because a missing key makes get return
	 * null and the .vw access then throws. Worked example with width 480, height 800 and sF 1.5:
	 * button1 has top 360 and ends 60 tall; lbl_intro spans 40 to 330; lbl_status starts at 240
	 * with height 120. imageview1 starts at 680, so cbx_mizip, cbx_da and cbx_bridge get tops 485,
	 * 545 and 605, each 45 tall with 15-pixel gaps. btn_file_sospeso lands at left 390, top 717,
	 * 75 by 75.
	 */
	public static void LS_general(BA ba, View activity, LayoutValues LV, Map changedProperties, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float sF) throws Exception {
		// Sets the rate that scaleAll uses on the next line, so this call has to come first.
		LayoutBuilder.setScaleRate(0.3);
		// Scaling runs before the placements below, so the explicit setters then overwrite the
		// scaled position and size of each view they name.
		LayoutBuilder.scaleAll(views);
		(views.get("btn_chiudi").vw).setLeft((int)(0+width*0.65));
		(views.get("btn_chiudi").vw).setWidth((int)(0+width*1.0-width*0.65));
		(views.get("btn_chiudi").vw).setTop((int)(0));
		(views.get("btn_chiudi").vw).setHeight((int)(0+height*0.1-0.0));
		(views.get("button1").vw).setLeft((int)(0+width*0.05));
		(views.get("button1").vw).setWidth((int)(0+width*0.95-width*0.05));
		(views.get("button1").vw).setTop((int)(0+height*0.45));
		(views.get("button1").vw).setHeight((int)(0+60.0*sF-height*0.45));
		(views.get("button1").vw).setHeight((int)(40.0*sF));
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
		(views.get("cbx_mizip").vw).setLeft((int)(0+width*0.05));
		(views.get("cbx_mizip").vw).setWidth((int)(0+width*0.95-width*0.05));
		(views.get("cbx_mizip").vw).setTop((int)((views.get("imageview1").vw).getTop()-130.0*sF));
		(views.get("cbx_mizip").vw).setHeight((int)((views.get("imageview1").vw).getTop()-100.0*sF-((views.get("imageview1").vw).getTop()-130.0*sF)));
		(views.get("cbx_da").vw).setLeft((int)(0+width*0.05));
		(views.get("cbx_da").vw).setWidth((int)(0+width*0.95-width*0.05));
		(views.get("cbx_da").vw).setTop((int)((views.get("imageview1").vw).getTop()-90.0*sF));
		(views.get("cbx_da").vw).setHeight((int)((views.get("imageview1").vw).getTop()-60.0*sF-((views.get("imageview1").vw).getTop()-90.0*sF)));
		(views.get("cbx_bridge").vw).setLeft((int)(0+width*0.05));
		(views.get("cbx_bridge").vw).setWidth((int)(0+width*0.95-width*0.05));
		(views.get("cbx_bridge").vw).setTop((int)((views.get("imageview1").vw).getTop()-50.0*sF));
		(views.get("cbx_bridge").vw).setHeight((int)((views.get("imageview1").vw).getTop()-20.0*sF-((views.get("imageview1").vw).getTop()-50.0*sF)));
		(views.get("btn_file_sospeso").vw).setLeft((int)(0+width*1.0-60.0*sF));
		(views.get("btn_file_sospeso").vw).setWidth((int)(0+width*1.0-10.0*sF-(width*1.0-60.0*sF)));
		(views.get("btn_file_sospeso").vw).setTop((int)(0+height*1.0-55.0*sF));
		(views.get("btn_file_sospeso").vw).setHeight((int)(0+height*1.0-5.0*sF-(height*1.0-55.0*sF)));
	}
}
