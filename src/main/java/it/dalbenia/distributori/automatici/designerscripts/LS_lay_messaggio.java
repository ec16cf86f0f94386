/*
 * Scales every view of the layout from its designer size, then puts label1 in the middle of the
 * screen using its scaled size.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_messaggio {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues width_height_scale, java.util.Map userDefinedValuesHM,
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> hmIdLabelOrPanel,int width, int height, float scale) throws Exception {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		// Scaling must come first because the centering below reads label1's scaled width and
		// height. For example, width 800 with a label 200 wide gives left 300.
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(hmIdLabelOrPanel);
		//center label1 on the screen
hmIdLabelOrPanel.get("label1").vw.setLeft((int)(width*0.5-hmIdLabelOrPanel.get("label1").vw.getWidth()/2));
hmIdLabelOrPanel.get("label1").vw.setTop((int)(height*0.5-hmIdLabelOrPanel.get("label1").vw.getHeight()/2));
		}
}
