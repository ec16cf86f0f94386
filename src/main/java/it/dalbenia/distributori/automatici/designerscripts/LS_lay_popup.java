/*
 * Scales all views, then sizes and centers a dialog panel. It pins an OK button to the panel's
 * bottom edge and stretches a message label over the panel's full width and height. Both children
 * take their sizes from the panel, so the panel lines must run first.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_popup {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues width_height_scale, java.util.Map userDefinedValuesHM,
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> hmIdLabelOrPanel,int width, int height, float scale) throws Exception {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(hmIdLabelOrPanel);
hmIdLabelOrPanel.get("pnldialog").vw.setLeft((int)(width*0.1));
hmIdLabelOrPanel.get("pnldialog").vw.setWidth((int)(width*0.9-width*0.1));
hmIdLabelOrPanel.get("pnldialog").vw.setTop((int)(0.1*height));
// The panel's height is 80% of the screen, so height 1000 gives top 100 and height 800.
hmIdLabelOrPanel.get("pnldialog").vw.setHeight((int)(height*0.9-0.1*height));
		//center the dialog horizontally
hmIdLabelOrPanel.get("pnldialog").vw.setLeft((int)(0.5*width-hmIdLabelOrPanel.get("pnldialog").vw.getWidth()/2));
hmIdLabelOrPanel.get("btn_ok_popup").vw.setLeft((int)((0d)*width/100));
hmIdLabelOrPanel.get("btn_ok_popup").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-(0d)*width/100));
		//the button sits at the bottom of the dialog, 40 scaled units high
hmIdLabelOrPanel.get("btn_ok_popup").vw.setTop((int)((hmIdLabelOrPanel.get("pnldialog").vw.getHeight())-(40d)*scale));
hmIdLabelOrPanel.get("btn_ok_popup").vw.setHeight((int)((40d)*scale-((hmIdLabelOrPanel.get("pnldialog").vw.getHeight())-(40d)*scale)));
// This final height of exactly 40*scale replaces the one just computed. With panel height 800 and
// scale 2, the top is 720 and the button ends at 800.
hmIdLabelOrPanel.get("btn_ok_popup").vw.setHeight((int)((40d)*scale));
hmIdLabelOrPanel.get("lbl_popup_messaggi").vw.setLeft((int)((0d)*width/100));
hmIdLabelOrPanel.get("lbl_popup_messaggi").vw.setWidth((int)((hmIdLabelOrPanel.get("pnldialog").vw.getWidth())-(0d)*width/100));
// The label starts at 0 and takes the panel's full height, so its lower part shares the band used
// by the button.
hmIdLabelOrPanel.get("lbl_popup_messaggi").vw.setTop(0);
hmIdLabelOrPanel.get("lbl_popup_messaggi").vw.setHeight((int)((hmIdLabelOrPanel.get("pnldialog").vw.getHeight())-0.0));
		}
}
