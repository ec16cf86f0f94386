/*
 * Scales all views, then sizes a dialog panel to 80% of the screen width and 60% of its height. It
 * then lays out a label, three text fields and a save button whose widths come from that panel, so
 * the panel must be sized before them.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_parametri_bluered {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues width_height_scale, java.util.Map userDefinedValuesHM,
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> hmIdLabelOrPanel,int width, int height, float scale) throws Exception {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(hmIdLabelOrPanel);
hmIdLabelOrPanel.get("pnldialog").vw.setLeft((int)(width*0.1));
// For width 1000 this gives 900-100=800. The horizontal centering below then yields 500-400=100,
// the same left.
hmIdLabelOrPanel.get("pnldialog").vw.setWidth((int)(0.9*width-width*0.1));
hmIdLabelOrPanel.get("pnldialog").vw.setTop((int)(0.1*height));
hmIdLabelOrPanel.get("pnldialog").vw.setHeight((int)(0.7*height-0.1*height));
		//center the dialog horizontally
hmIdLabelOrPanel.get("pnldialog").vw.setLeft((int)(width*0.5-hmIdLabelOrPanel.get("pnldialog").vw.getWidth()/2));
// Left margins here are fractions of the screen width, while widths come from the panel. With
// panel width 800 and screen width 1000, the label gets 800-10-10=780.
hmIdLabelOrPanel.get("label1").vw.setLeft((int)(width*0.01));
hmIdLabelOrPanel.get("label1").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-width*0.01-width*0.01));
hmIdLabelOrPanel.get("label1").vw.setTop((int)(0.01*height));
// Each field keeps a 5% margin on each side, so it is 800-50-50=700 wide. Its top and height stay
// at their scaled values.
hmIdLabelOrPanel.get("edt_nomeoperatore").vw.setLeft((int)(0.05*width));
hmIdLabelOrPanel.get("edt_nomeoperatore").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.05*width-0.05*width));
hmIdLabelOrPanel.get("edt_numeroterminale").vw.setLeft((int)(0.05*width));
hmIdLabelOrPanel.get("edt_numeroterminale").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.05*width-0.05*width));
hmIdLabelOrPanel.get("edt_password").vw.setLeft((int)(0.05*width));
hmIdLabelOrPanel.get("edt_password").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.05*width-0.05*width));
hmIdLabelOrPanel.get("btn_salva_parametri").vw.setLeft((int)(width*0.15));
hmIdLabelOrPanel.get("btn_salva_parametri").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-width*0.15-width*0.15));
// The button's top is at half the screen height and its height is 8% of it, so height 600 gives
// top 300 and height 48.
hmIdLabelOrPanel.get("btn_salva_parametri").vw.setTop((int)(0.5*height));
hmIdLabelOrPanel.get("btn_salva_parametri").vw.setHeight((int)(height*0.58-0.5*height));
		}
}
