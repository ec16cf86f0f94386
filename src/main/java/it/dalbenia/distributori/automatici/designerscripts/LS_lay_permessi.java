/*
 * Only applies the uniform scaling at rate 0.3 to every view. No view gets an explicit position or
 * size, so all keep their scaled designer values.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_permessi {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues width_height_scale, java.util.Map userDefinedValuesHM,
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> hmIdLabelOrPanel,int width, int height, float scale) throws Exception {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(hmIdLabelOrPanel);
		}
}
