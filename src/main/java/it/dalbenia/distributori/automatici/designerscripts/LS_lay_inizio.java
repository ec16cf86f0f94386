/*
 * Stretches imageview1 over the full width and height, then places btn_verificalicenza as a band
 * between fixed fractions of the screen, after all views are scaled at rate 0.3.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import java.util.Map;

public class LS_lay_inizio{

public static void LS_general(anywheresoftware.b4a.BA ba, View rootPanel, anywheresoftware.b4a.keywords.LayoutValues el, Map p1, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {if (true) {
        anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
        anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
props.get("imageview1").vw.setLeft((int) (((width) * 0)));
props.get("imageview1").vw.setWidth((int) (((width) * 1) - (((width) * 0))));
props.get("imageview1").vw.setTop((int) (((0) * scale)));
props.get("imageview1").vw.setHeight((int) (((height) * 1) - (((0) * scale))));
props.get("btn_verificalicenza").vw.setLeft((int) (((width) * 0.3)));
// Width is the gap between the 30% and 70% marks: on a 1000-wide screen, left 300 and width 400.
props.get("btn_verificalicenza").vw.setWidth((int) (((width) * 0.7) - (((width) * 0.3))));
props.get("btn_verificalicenza").vw.setTop((int) (((height) * 0.2)));
// Spans 20% to 30% of the height: an 800-high screen gives top 160 and height 80.
props.get("btn_verificalicenza").vw.setHeight((int) (((height) * 0.3) - (((height) * 0.2))));
;
}
}
}
