/*
 * Runs the general script for this layout: every view in nameToView is scaled by LayoutBuilder,
 * with no per-view placement afterwards.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_layoutscrol {

	public static void LS_general(BA ba, View rootPanel, LayoutValues originalSize, Map props,  Map<String, LayoutBuilder.ViewWrapperAndAnchor> nameToView,int rootWidth,int rootHeight,float scale) throws Exception{
		LayoutBuilder.setScaleRate(0.3);

		// Runs after setScaleRate so the scaling uses the 0.3 rate.
		LayoutBuilder.scaleAll(nameToView);
		
		
	}
}
