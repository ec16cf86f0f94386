/*
 * Scales all views at rate 0.3, then centres btn_startstop and fits pnl_barcode inside the middle
 * of the scaled pnl_preview.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_webapp {

	public static void LS_general(BA ba, View rootPanel, LayoutValues originalSize, Map props,  Map<String, LayoutBuilder.ViewWrapperAndAnchor> nameToView,int rootWidth,int rootHeight,float scale) throws Exception{
		LayoutBuilder.setScaleRate(0.3);

		LayoutBuilder.scaleAll(nameToView);
		
		// Half the root width minus half the button width, so a 720 root and a 200 button give
		// 260.
		nameToView.get("btn_startstop").vw.setLeft((int)((rootWidth * 0.5) - (nameToView.get("btn_startstop").vw.getWidth() / 2)));
		
		// The panel spans 30% to 60% of the preview height and 25% to 75% of its width, offset by
		// the preview's top and left. For example, a preview at top 100 that is 1000 high gives
		// top 400 and height 300, because the top cancels out of the height.
		nameToView.get("pnl_barcode").vw.setTop((int)(((nameToView.get("pnl_preview").vw.getHeight() * 0.3) + nameToView.get("pnl_preview").vw.getTop())));
		nameToView.get("pnl_barcode").vw.setHeight((int)(((nameToView.get("pnl_preview").vw.getHeight() * 0.6) + nameToView.get("pnl_preview").vw.getTop()) - ((nameToView.get("pnl_preview").vw.getHeight() * 0.3) + nameToView.get("pnl_preview").vw.getTop())));
		nameToView.get("pnl_barcode").vw.setLeft((int)(((nameToView.get("pnl_preview").vw.getWidth() * 0.25) + nameToView.get("pnl_preview").vw.getLeft())));
		nameToView.get("pnl_barcode").vw.setWidth((int)(((nameToView.get("pnl_preview").vw.getWidth() * 0.75) + nameToView.get("pnl_preview").vw.getLeft()) - ((nameToView.get("pnl_preview").vw.getWidth() * 0.25) + nameToView.get("pnl_preview").vw.getLeft())));
		
	}
}
