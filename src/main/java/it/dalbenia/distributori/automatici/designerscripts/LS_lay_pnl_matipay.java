/*
 * Scales all views, then places four labels as one row of columns. Each label runs from the top to
 * 80% of the height, and its left and right edges sit at fixed fractions of the width.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_pnl_matipay {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues width_height_scale, java.util.Map userDefinedValuesHM,
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> hmIdLabelOrPanel,int width, int height, float scale) throws Exception {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(hmIdLabelOrPanel);
		//four labels side by side, all with the same top and height
hmIdLabelOrPanel.get("lbl_coddis").vw.setTop((int)((0d)*height/100));
// Top 0 and height 0.8*height, so height 100 gives a label height of 80.
hmIdLabelOrPanel.get("lbl_coddis").vw.setHeight((int)(height*0.8-0.0*height));
// The columns run 2–25%, 25–50%, 50–60% and 65–90% of the width. With width 1000 the lefts are 20,
// 250, 500 and 650 and the widths 230, 250, 100 and 250, which leaves 600–650 and the last 100
// pixels unfilled.
hmIdLabelOrPanel.get("lbl_coddis").vw.setLeft((int)(0.02*width));
hmIdLabelOrPanel.get("lbl_coddis").vw.setWidth((int)(0.25*width-0.02*width));
hmIdLabelOrPanel.get("lbl_statodisp").vw.setTop((int)((0d)*height/100));
hmIdLabelOrPanel.get("lbl_statodisp").vw.setHeight((int)(height*0.8-0.0*height));
hmIdLabelOrPanel.get("lbl_statodisp").vw.setLeft((int)(0.25*width));
hmIdLabelOrPanel.get("lbl_statodisp").vw.setWidth((int)(0.5*width-0.25*width));
hmIdLabelOrPanel.get("lbl_tiporitiro").vw.setTop((int)((0d)*height/100));
hmIdLabelOrPanel.get("lbl_tiporitiro").vw.setHeight((int)(height*0.8-0.0*height));
hmIdLabelOrPanel.get("lbl_tiporitiro").vw.setLeft((int)(0.5*width));
hmIdLabelOrPanel.get("lbl_tiporitiro").vw.setWidth((int)(0.6*width-0.5*width));
hmIdLabelOrPanel.get("lbl_nomedis").vw.setTop((int)((0d)*height/100));
hmIdLabelOrPanel.get("lbl_nomedis").vw.setHeight((int)(height*0.8-0.0*height));
hmIdLabelOrPanel.get("lbl_nomedis").vw.setLeft((int)(0.65*width));
hmIdLabelOrPanel.get("lbl_nomedis").vw.setWidth((int)(width*0.9-0.65*width));
		}
}
