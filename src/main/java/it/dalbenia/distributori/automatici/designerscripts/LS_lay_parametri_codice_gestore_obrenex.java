/*
 * Scales all views, then sizes and centers a dialog panel and stretches a header label across it.
 * It lays out four identical rows, each an old checkbox, a code field and a new checkbox, followed
 * by a save button. Row widths chain off each other and off the panel's left and width, so the
 * panel lines must stay before the rows and each field must come after its left checkbox. Vertical
 * positions of the rows and the button keep their scaled values.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_parametri_codice_gestore_obrenex {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues width_height_scale, java.util.Map userDefinedValuesHM,
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> hmIdLabelOrPanel,int width, int height, float scale) throws Exception {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(hmIdLabelOrPanel);
hmIdLabelOrPanel.get("pnldialog").vw.setLeft((int)(width*0.1));
hmIdLabelOrPanel.get("pnldialog").vw.setWidth((int)(0.9*width-width*0.1));
hmIdLabelOrPanel.get("pnldialog").vw.setTop((int)(0.1*height));
// The panel's height is 60% of the screen, so height 600 gives top 60 and height 360.
hmIdLabelOrPanel.get("pnldialog").vw.setHeight((int)(height*0.7-0.1*height));
		//center the dialog horizontally
hmIdLabelOrPanel.get("pnldialog").vw.setLeft((int)(0.5*width-hmIdLabelOrPanel.get("pnldialog").vw.getWidth()/2));
// The header spans the whole panel width from left 0.
hmIdLabelOrPanel.get("label1").vw.setLeft((int)((0d)*width/100));
hmIdLabelOrPanel.get("label1").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-(0d)*width/100));
		//each row: old checkbox, code field, new checkbox
hmIdLabelOrPanel.get("cb_vecchio").vw.setLeft((int)(0.02*width));
// This width uses the panel's screen left, which the centering line above sets, so moving that
// line changes this width. With width 1000 the panel left is 100, giving 100+170-20=250.
hmIdLabelOrPanel.get("cb_vecchio").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getLeft())+0.17*width-0.02*width));
// The field starts where the checkbox ends: 20+250=270.
hmIdLabelOrPanel.get("edt_codicegestore").vw.setLeft((int)((hmIdLabelOrPanel.get("cb_vecchio").vw.getLeft())+(hmIdLabelOrPanel.get("cb_vecchio").vw.getWidth())));
// The width leaves 25% of the screen width for the right checkbox: 800-250-270=280, so the field
// ends at 550.
hmIdLabelOrPanel.get("edt_codicegestore").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width-((hmIdLabelOrPanel.get("cb_vecchio").vw.getLeft())+(hmIdLabelOrPanel.get("cb_vecchio").vw.getWidth()))));
// The right checkbox starts at the panel width minus 25% of the screen width: 800-250=550,
// touching the field's right edge.
hmIdLabelOrPanel.get("cb_nuovo").vw.setLeft((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width));
// The checkbox ends 2% of the screen width before the panel width: 800-20-550=230.
hmIdLabelOrPanel.get("cb_nuovo").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.02*width-((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width)));
// Rows two to four repeat the first row's formulas with their own views, so every row shares the
// same columns.
hmIdLabelOrPanel.get("cb_vecchio2").vw.setLeft((int)(0.02*width));
hmIdLabelOrPanel.get("cb_vecchio2").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getLeft())+0.17*width-0.02*width));
hmIdLabelOrPanel.get("edt_codicegestore2").vw.setLeft((int)((hmIdLabelOrPanel.get("cb_vecchio2").vw.getLeft())+(hmIdLabelOrPanel.get("cb_vecchio2").vw.getWidth())));
hmIdLabelOrPanel.get("edt_codicegestore2").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width-((hmIdLabelOrPanel.get("cb_vecchio2").vw.getLeft())+(hmIdLabelOrPanel.get("cb_vecchio2").vw.getWidth()))));
hmIdLabelOrPanel.get("cb_nuovo2").vw.setLeft((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width));
hmIdLabelOrPanel.get("cb_nuovo2").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.02*width-((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width)));
hmIdLabelOrPanel.get("cb_vecchio3").vw.setLeft((int)(0.02*width));
hmIdLabelOrPanel.get("cb_vecchio3").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getLeft())+0.17*width-0.02*width));
hmIdLabelOrPanel.get("edt_codicegestore3").vw.setLeft((int)((hmIdLabelOrPanel.get("cb_vecchio3").vw.getLeft())+(hmIdLabelOrPanel.get("cb_vecchio3").vw.getWidth())));
hmIdLabelOrPanel.get("edt_codicegestore3").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width-((hmIdLabelOrPanel.get("cb_vecchio3").vw.getLeft())+(hmIdLabelOrPanel.get("cb_vecchio3").vw.getWidth()))));
hmIdLabelOrPanel.get("cb_nuovo3").vw.setLeft((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width));
hmIdLabelOrPanel.get("cb_nuovo3").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.02*width-((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width)));
hmIdLabelOrPanel.get("cb_vecchio4").vw.setLeft((int)(0.02*width));
hmIdLabelOrPanel.get("cb_vecchio4").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getLeft())+0.17*width-0.02*width));
hmIdLabelOrPanel.get("edt_codicegestore4").vw.setLeft((int)((hmIdLabelOrPanel.get("cb_vecchio4").vw.getLeft())+(hmIdLabelOrPanel.get("cb_vecchio4").vw.getWidth())));
hmIdLabelOrPanel.get("edt_codicegestore4").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width-((hmIdLabelOrPanel.get("cb_vecchio4").vw.getLeft())+(hmIdLabelOrPanel.get("cb_vecchio4").vw.getWidth()))));
hmIdLabelOrPanel.get("cb_nuovo4").vw.setLeft((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width));
hmIdLabelOrPanel.get("cb_nuovo4").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.02*width-((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.25*width)));
// The button keeps a 15% margin on each side of the panel width: 800-150-150=500.
hmIdLabelOrPanel.get("btn_salva_parametri").vw.setLeft((int)(0.15*width));
hmIdLabelOrPanel.get("btn_salva_parametri").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-0.15*width-0.15*width));
		}
}
