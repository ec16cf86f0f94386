/*
 * Places the registration request dialog and its children. pnldialog keeps its scaled size and is
 * centred horizontally, with its centre at 40% of the height. Its children are then sized from the
 * dialog's width and height. The four edit fields stack downward, each 40 scale units tall and 5
 * units below the one before. Each field reads the previous field's top and height, so the
 * statements must run in this order.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_lay_richiesta_nuova_registrazione {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootView, anywheresoftware.b4a.keywords.LayoutValues frmSize, java.util.Map frmLabels, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
    anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
    LayoutBuilder.scaleAll(views);

		// Centring subtracts half the dialog's own width after scaleAll. At width 400 with a
		// dialog 300 wide, left is 200 - 150 = 50. The integer division drops half a pixel when
		// the width is odd.
		views.get("pnldialog").vw.setLeft((int)(0.5d * width - views.get("pnldialog").vw.getWidth() / 2));
		views.get("pnldialog").vw.setTop((int)(0.4d * height - views.get("pnldialog").vw.getHeight() / 2));
		views.get("label1").vw.setLeft((int)(width*0d));
		// Child coordinates are relative to the dialog, so label1 runs across the full dialog
		// width along its top edge.
		views.get("label1").vw.setWidth((int)(views.get("pnldialog").vw.getWidth() - width*0d));
		views.get("label1").vw.setTop(0);
		views.get("label1").vw.setHeight((int)(scale*40d - 0d));
		// The final height is 40 scale units, which is 80 px at scale 2.
		views.get("label1").vw.setHeight((int)(scale*40d));
		// Each field starts at 3% of the dialog width and ends 2% of the screen width short of the
		// dialog's right edge. With a dialog 300 wide on a 400 screen, left is 9 and width is 300
		// - 8 - 9 = 283.
		views.get("edt_nomeriferimento").vw.setLeft((int)(views.get("pnldialog").vw.getWidth()*0.03d));
		views.get("edt_nomeriferimento").vw.setWidth((int)(views.get("pnldialog").vw.getWidth() - width*0.02d
                             - views.get("pnldialog").vw.getWidth()*0.03d));
		// The first field's top is 10% of the screen height, not of the dialog height.
		views.get("edt_nomeriferimento").vw.setTop((int)(height*0.1d));
		views.get("edt_nomeriferimento").vw.setHeight((int)(scale*40d - height*0.1d));
		views.get("edt_nomeriferimento").vw.setHeight((int)(scale*40d));
		views.get("edt_nomeazienda").vw.setLeft((int)(views.get("pnldialog").vw.getWidth()*0.03d));
		views.get("edt_nomeazienda").vw.setWidth((int)(views.get("pnldialog").vw.getWidth() - width*0.02d
                             - views.get("pnldialog").vw.getWidth()*0.03d));
		// The top is the previous field's bottom plus 5 scale units. With the previous top at 80,
		// height 80 and scale 2, this gives 170.
		views.get("edt_nomeazienda").vw.setTop((int)((views.get("edt_nomeriferimento").vw.getTop() + views.get("edt_nomeriferimento").vw.getHeight()) + scale*5d));
		views.get("edt_nomeazienda").vw.setHeight((int)(views.get("pnldialog").vw.getWidth() - width*0.02d
     - ((views.get("edt_nomeriferimento").vw.getTop() + views.get("edt_nomeriferimento").vw.getHeight()) + scale*5d)));
		// This fixed 40-unit height matches the other fields, which keeps the 5-unit gaps even
		// down the stack.
		views.get("edt_nomeazienda").vw.setHeight((int)(scale*40d));
		views.get("edt_telefono").vw.setLeft((int)(views.get("pnldialog").vw.getWidth()*0.03d));
		views.get("edt_telefono").vw.setWidth((int)(views.get("pnldialog").vw.getWidth() - width*0.02d
                             - views.get("pnldialog").vw.getWidth()*0.03d));
		// Same chaining as above, so edt_telefono follows edt_nomeazienda.
		views.get("edt_telefono").vw.setTop((int)((views.get("edt_nomeazienda").vw.getTop() + views.get("edt_nomeazienda").vw.getHeight()) + scale*5d));
		views.get("edt_telefono").vw.setHeight((int)(views.get("pnldialog").vw.getWidth() - width*0.02d
     - ((views.get("edt_nomeazienda").vw.getTop() + views.get("edt_nomeazienda").vw.getHeight()) + scale*5d)));
		views.get("edt_telefono").vw.setHeight((int)(scale*40d));
		views.get("edt_email").vw.setLeft((int)(views.get("pnldialog").vw.getWidth()*0.03d));
		views.get("edt_email").vw.setWidth((int)(views.get("pnldialog").vw.getWidth() - width*0.02d
                             - views.get("pnldialog").vw.getWidth()*0.03d));
		// Same chaining again, so edt_email follows edt_telefono.
		views.get("edt_email").vw.setTop((int)((views.get("edt_telefono").vw.getTop() + views.get("edt_telefono").vw.getHeight()) + scale*5d));
		views.get("edt_email").vw.setHeight((int)(views.get("pnldialog").vw.getWidth() - width*0.02d
     - ((views.get("edt_telefono").vw.getTop() + views.get("edt_telefono").vw.getHeight()) + scale*5d)));
		views.get("edt_email").vw.setHeight((int)(scale*40d));
		views.get("btn_ok").vw.setLeft((int)(width*0d));
		views.get("btn_ok").vw.setWidth((int)(views.get("pnldialog").vw.getWidth() - width*0d));
		// The top is the dialog height minus 40 units, so the button's bottom lines up with the
		// dialog's bottom. With a dialog 400 tall at scale 2, the top is 320.
		views.get("btn_ok").vw.setTop((int)(views.get("pnldialog").vw.getHeight() - (scale*40d)));
		views.get("btn_ok").vw.setHeight((int)(scale*40d - (views.get("pnldialog").vw.getHeight() - (scale*40d))));
		// Fixed at 40 scale units to match the offset used for the top.
		views.get("btn_ok").vw.setHeight((int)(scale*40d));
	
}
}
