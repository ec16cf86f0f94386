/*
 * Lays out a screen entirely in fractions of the parent size after automatic scaling at rate 0.3.
 * Each view's top and bottom are set as shares of height and its left and right as shares of
 * width, so no view depends on another and the statements could run in any order. The rows run
 * down the screen from 0.02 to 0.94 of the height, with a 0.02 gap between each.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_lay_manitronica {

    public static void LS_general(BA ba, View parent, LayoutValues keywords, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(views);
// With height 1000, btn_indietro gets top 20 and height 100; the (int) casts truncate each product
// before it is set.
views.get("btn_indietro").vw.setTop((int)(0d+height*0.02d));
views.get("btn_indietro").vw.setHeight((int)(0d+height*0.12d-(0d+height*0.02d)));
views.get("btn_indietro").vw.setLeft((int)(0d+width*0.6d));
views.get("btn_indietro").vw.setWidth((int)(0d+width*0.95d-(0d+width*0.6d)));
views.get("btn_cerca").vw.setTop((int)(0d+height*0.14d));
views.get("btn_cerca").vw.setHeight((int)(0d+height*0.22d-(0d+height*0.14d)));
views.get("btn_cerca").vw.setLeft((int)(0d+width*0.05d));
views.get("btn_cerca").vw.setWidth((int)(0d+width*0.95d-(0d+width*0.05d)));
// btn_disconnetti shares btn_cerca's band from 0.14 to 0.22 of the height and spans 0.5 to 0.95 of
// the width, which is the same area as the right half of btn_cerca.
views.get("btn_disconnetti").vw.setTop((int)(0d+height*0.14d));
views.get("btn_disconnetti").vw.setHeight((int)(0d+height*0.22d-(0d+height*0.14d)));
views.get("btn_disconnetti").vw.setLeft((int)(0d+width*0.5d));
views.get("btn_disconnetti").vw.setWidth((int)(0d+width*0.95d-(0d+width*0.5d)));
// lsw_dispositivi takes the tallest band, from 0.24 to 0.7 of the height, which is 460 px when the
// height is 1000.
views.get("lsw_dispositivi").vw.setTop((int)(0d+height*0.24d));
views.get("lsw_dispositivi").vw.setHeight((int)(0d+height*0.7d-(0d+height*0.24d)));
views.get("lsw_dispositivi").vw.setLeft((int)(0d+width*0.05d));
views.get("lsw_dispositivi").vw.setWidth((int)(0d+width*0.95d-(0d+width*0.05d)));
views.get("lbl_stato").vw.setTop((int)(0d+height*0.72d));
views.get("lbl_stato").vw.setHeight((int)(0d+height*0.82d-(0d+height*0.72d)));
views.get("lbl_stato").vw.setLeft((int)(0d+width*0.05d));
views.get("lbl_stato").vw.setWidth((int)(0d+width*0.95d-(0d+width*0.05d)));
views.get("btn_ritiro").vw.setTop((int)(0d+height*0.84d));
views.get("btn_ritiro").vw.setHeight((int)(0d+height*0.94d-(0d+height*0.84d)));
views.get("btn_ritiro").vw.setLeft((int)(0d+width*0.05d));
views.get("btn_ritiro").vw.setWidth((int)(0d+width*0.95d-(0d+width*0.05d)));
    }
}
