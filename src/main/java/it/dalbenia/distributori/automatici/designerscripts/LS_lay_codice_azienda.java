/*
 * Centres pnldialog horizontally with its middle at 40% of the height, then places label1,
 * edt_codice_azienda and btn_ok using the panel's width and height. The panel keeps the size
 * scaleAll gave it, so scaling must come first.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import java.util.Map;

public class LS_lay_codice_azienda{

public static void LS_general(anywheresoftware.b4a.BA ba, View rootPanel, anywheresoftware.b4a.keywords.LayoutValues el, Map p1, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {if (true) {
        anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
        anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
// Integer division halves the panel width: on a 1000-wide screen with a 600-wide panel, left is
// 500 - 300 = 200.
props.get("pnldialog").vw.setLeft((int) ((width * 0.5)-(props.get("pnldialog").vw.getWidth()/2)));
props.get("pnldialog").vw.setTop((int) ((height * 0.4)-(props.get("pnldialog").vw.getHeight()/2)));
props.get("label1").vw.setLeft((int) (((width) * 0)));
props.get("label1").vw.setWidth((int) (((props.get("pnldialog").vw.getWidth()) - (((width) * 0)))));
props.get("label1").vw.setTop((int) (((0) * scale)));
props.get("label1").vw.setHeight((int) (((40) * scale) - (((0) * scale))));

props.get("label1").vw.setHeight((int) ((40) * scale));
props.get("edt_codice_azienda").vw.setLeft((int) ((((props.get("pnldialog").vw.getWidth()) * 0.03))));
// Width is the panel width less 2% of the screen width and 3% of the panel width: 600 - 20 - 18 =
// 562.
props.get("edt_codice_azienda").vw.setWidth((int) (((props.get("pnldialog").vw.getWidth()) - ((width) * 0.02)) - (((props.get("pnldialog").vw.getWidth()) * 0.03))));
props.get("edt_codice_azienda").vw.setTop((int) ((((height) * 0.1))));
props.get("edt_codice_azienda").vw.setHeight((int) (((40) * scale) - (((height) * 0.1))));

props.get("edt_codice_azienda").vw.setHeight((int) ((40) * scale));
props.get("btn_ok").vw.setLeft((int) (((width) * 0)));
props.get("btn_ok").vw.setWidth((int) (((props.get("pnldialog").vw.getWidth()) - (((width) * 0)))));
// Places the button at the panel's bottom edge: panel height 300 and scale 2 give top 300 - 80 =
// 220.
props.get("btn_ok").vw.setTop((int) ((((props.get("pnldialog").vw.getHeight()) - ((40) * scale)))));
props.get("btn_ok").vw.setHeight((int) ((((40) * scale)) - ((((props.get("pnldialog").vw.getHeight()) - ((40) * scale))))));

props.get("btn_ok").vw.setHeight((int) ((40) * scale));
;
}
}
}
