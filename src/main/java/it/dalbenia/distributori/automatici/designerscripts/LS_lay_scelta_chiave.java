/*
 * Lays out a screen built from named views: every view is first scaled, then panels, icons, labels
 * and buttons are given pixel positions and sizes as fractions of the layout width and height,
 * plus margins multiplied by scale. The statements run strictly top to bottom, and many of them
 * read a left, top, width or height written by an earlier statement, so moving a line can change
 * every value derived from it. Each view is looked up by key in the views map, so a key that is
 * absent yields null and the following .vw access throws a NullPointerException.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.Map;

public class LS_lay_scelta_chiave {
    /**
     * width and height are the pixel size the layout is fitted to, and scale multiplies the fixed
     * margins such as 2 * scale and 15d * scale. Every position set here is an int, truncated from
     * a double by the casts.
     */
    public static void LS_general(BA ba, View view, LayoutValues lv, Map otherLV, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
// The scale rate is set before scaleAll resizes all views. Properties that a later statement does
// not set, such as the sizes of pnl_web or btn_startstop, keep the scaled values.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("pnlfas").vw.setLeft((int)(0d + width * 0.02));
views.get("pnlfas").vw.setWidth((int)(0d + width * 0.48));
views.get("pnlfas").vw.setHeight((int)(0d + height * 0.07));
// height / 2 is integer division because height is an int, so with height 1001 the top is 500.
// btn_inserimento_manuale gets the same top, so both sit on one row.
views.get("pnlfas").vw.setTop((int)(0d + height / 2));
// Child tops are relative to pnlfas, so the label is centered against the height set just above:
// with a 70 px panel and a 30 px label, the top is 35 - 15 = 20.
views.get("lblfas").vw.setTop((int)(0d + views.get("pnlfas").vw.getHeight() / 2d - views.get("lblfas").vw.getHeight() / 2));
views.get("imgfas").vw.setTop((int)(0d + views.get("pnlfas").vw.getHeight() / 2d - views.get("imgfas").vw.getHeight() / 2));
// The button runs from 52% to 98% of the width, mirroring pnlfas on the left, which runs from 2%
// to 50%.
views.get("btn_inserimento_manuale").vw.setWidth((int)(0d + width * 0.46));
views.get("btn_inserimento_manuale").vw.setTop((int)(0d + height / 2));
views.get("btn_inserimento_manuale").vw.setLeft((int)(0d + width * 0.52));
// Centers horizontally using the width the button has after scaleAll, because no width is set for
// it here.
views.get("btn_startstop").vw.setLeft((int)(0d + width / 2d - views.get("btn_startstop").vw.getWidth() / 2));
// pnl_barcode spans 30% to 60% of pnl_preview vertically. With preview top 100 and height 500, the
// top is 250 and the height is (500 * 0.6 + 100) - 250 = 150.
views.get("pnl_barcode").vw.setTop((int)((0d + views.get("pnl_preview").vw.getHeight()) * 0.3 + views.get("pnl_preview").vw.getTop()));
views.get("pnl_barcode").vw.setHeight((int)((0d + views.get("pnl_preview").vw.getHeight()) * 0.6 + views.get("pnl_preview").vw.getTop() - ((0d + views.get("pnl_preview").vw.getHeight()) * 0.3 + views.get("pnl_preview").vw.getTop())));
// Horizontally it covers the middle half of pnl_preview. With left 0 and width 400, the left is
// 100 and the width is 300 - 100 = 200.
views.get("pnl_barcode").vw.setLeft((int)((0d + views.get("pnl_preview").vw.getWidth()) * 0.25 + views.get("pnl_preview").vw.getLeft()));
views.get("pnl_barcode").vw.setWidth((int)((0d + views.get("pnl_preview").vw.getWidth()) * 0.75 + views.get("pnl_preview").vw.getLeft() - ((0d + views.get("pnl_preview").vw.getWidth()) * 0.25 + views.get("pnl_preview").vw.getLeft())));
views.get("pnl_ziwi").vw.setLeft((int)(0d + views.get("btn_inserimento_manuale").vw.getLeft()));
views.get("pnl_ziwi").vw.setWidth((int)(0d + width * 0.98 - width * 0.52));
views.get("pnl_ziwi").vw.setTop((int)(0d + height * 0.01));
views.get("pnl_ziwi").vw.setHeight((int)(0d + height * 0.12 - height * 0.01));
// The first top is overwritten two lines below. The height expression reduces to the panel height
// minus 4 * scale, leaving a 2 * scale margin above and below.
views.get("img_ziwi").vw.setTop((int)(0d + views.get("pnl_ziwi").vw.getTop() + 2 * scale));
views.get("img_ziwi").vw.setHeight((int)(0d + views.get("pnl_ziwi").vw.getTop() + views.get("pnl_ziwi").vw.getHeight() - 2 * scale -(views.get("pnl_ziwi").vw.getTop() + 2 * scale)));
// Recentered inside pnl_ziwi. With a panel height of 110 and scale 2, the image height is 102 and
// its top is 55 - 51 = 4.
views.get("img_ziwi").vw.setTop((int)(0d + views.get("pnl_ziwi").vw.getHeight() / 2d - views.get("img_ziwi").vw.getHeight() / 2));
// The label starts 15 * scale to the right of the icon's right edge, so the icon's left and width
// must already be final.
views.get("lbl_ziwi").vw.setLeft((int)(0d + views.get("img_ziwi").vw.getLeft() + views.get("img_ziwi").vw.getWidth() + 15d * scale));
views.get("lbl_ziwi").vw.setWidth((int)(0d + width * 0.45 -(views.get("img_ziwi").vw.getLeft() + views.get("img_ziwi").vw.getWidth() + 15d * scale)));
views.get("lbl_ziwi").vw.setTop((int)(0d + views.get("pnl_ziwi").vw.getHeight() / 2d - views.get("lbl_ziwi").vw.getHeight() / 2));
// pnl_irda forms the left-column counterpart of pnl_ziwi, spanning 2% to 50% of the width, with
// top and height copied from pnl_ziwi.
views.get("pnl_irda").vw.setLeft((int)(0d + width * 0.02));
views.get("pnl_irda").vw.setWidth((int)(0d + width * 0.5 - width * 0.02));
views.get("pnl_irda").vw.setTop((int)(0d + views.get("pnl_ziwi").vw.getTop()));
views.get("pnl_irda").vw.setHeight((int)(0d + views.get("pnl_ziwi").vw.getHeight()));
views.get("imageview1").vw.setTop((int)(0d + views.get("pnl_irda").vw.getTop() + 2 * scale));
views.get("imageview1").vw.setHeight((int)(0d + views.get("pnl_irda").vw.getTop() + views.get("pnl_irda").vw.getHeight() - 2 * scale -(views.get("pnl_irda").vw.getTop() + 2 * scale)));
views.get("imageview1").vw.setTop((int)(0d + views.get("pnl_irda").vw.getHeight() / 2d - views.get("imageview1").vw.getHeight() / 2));
views.get("label1").vw.setLeft((int)(0d + views.get("imageview1").vw.getLeft() + views.get("imageview1").vw.getWidth() + 15d * scale));
views.get("label1").vw.setWidth((int)(0d + width * 0.48 -(views.get("imageview1").vw.getLeft() + views.get("imageview1").vw.getWidth() + 15d * scale)));
views.get("label1").vw.setTop((int)(0d + views.get("pnl_irda").vw.getHeight() / 2d - views.get("label1").vw.getHeight() / 2));
views.get("pnl_obrenex").vw.setLeft((int)(0d + width * 0.02));
views.get("pnl_obrenex").vw.setWidth((int)(0d + width * 0.5 - width * 0.02));
// Left-column panels are chained: each starts 2 * scale below the bottom of the previous one, and
// its height reduces to height * 0.12. With height 1000 and scale 2, the tops are irda 10 (height
// 110), obrenex 124, bluered 248, and bt6000 372.
views.get("pnl_obrenex").vw.setTop((int)(0d + views.get("pnl_irda").vw.getTop() + views.get("pnl_irda").vw.getHeight() + 2 * scale));
views.get("pnl_obrenex").vw.setHeight((int)(0d + views.get("pnl_irda").vw.getTop() + views.get("pnl_irda").vw.getHeight() + 2 * scale + height * 0.12 -(views.get("pnl_irda").vw.getTop() + views.get("pnl_irda").vw.getHeight() + 2 * scale)));
views.get("imageview2").vw.setTop((int)(0d + views.get("pnl_obrenex").vw.getTop() + 2 * scale));
views.get("imageview2").vw.setHeight((int)(0d + views.get("pnl_obrenex").vw.getTop() + views.get("pnl_obrenex").vw.getHeight() - 2 * scale -(views.get("pnl_obrenex").vw.getTop() + 2 * scale)));
views.get("imageview2").vw.setTop((int)(0d + views.get("pnl_obrenex").vw.getHeight() / 2d - views.get("imageview2").vw.getHeight() / 2));
views.get("label2").vw.setLeft((int)(0d + views.get("imageview2").vw.getLeft() + views.get("imageview2").vw.getWidth() + 15d * scale));
// label2 reaches 95% of the width, while the other row labels stop at 45% or 48%.
views.get("label2").vw.setWidth((int)(0d + width * 0.95 -(views.get("imageview2").vw.getLeft() + views.get("imageview2").vw.getWidth() + 15d * scale)));
views.get("label2").vw.setTop((int)(0d + views.get("pnl_obrenex").vw.getHeight() / 2d - views.get("label2").vw.getHeight() / 2));
// pnl_marte pairs with pnl_obrenex on the right: it uses the same top and height formula and
// copies pnl_ziwi's width.
views.get("pnl_marte").vw.setLeft((int)(0d + views.get("btn_inserimento_manuale").vw.getLeft()));
views.get("pnl_marte").vw.setWidth((int)(0d + views.get("pnl_ziwi").vw.getWidth()));
views.get("pnl_marte").vw.setTop((int)(0d + views.get("pnl_irda").vw.getTop() + views.get("pnl_irda").vw.getHeight() + 2 * scale));
views.get("pnl_marte").vw.setHeight((int)(0d + views.get("pnl_irda").vw.getTop() + views.get("pnl_irda").vw.getHeight() + 2 * scale + height * 0.12 -(views.get("pnl_irda").vw.getTop() + views.get("pnl_irda").vw.getHeight() + 2 * scale)));
views.get("img_marte").vw.setTop((int)(0d + views.get("pnl_hi").vw.getTop() + 2 * scale));
views.get("img_marte").vw.setHeight((int)(0d + views.get("pnl_hi").vw.getTop() + views.get("pnl_hi").vw.getHeight() - 2 * scale -(views.get("pnl_hi").vw.getTop() + 2 * scale)));
views.get("img_marte").vw.setTop((int)(0d + views.get("pnl_hi").vw.getHeight() / 2d - views.get("img_marte").vw.getHeight() / 2));
views.get("lbl_marte").vw.setLeft((int)(0d + views.get("img_marte").vw.getLeft() + views.get("img_marte").vw.getWidth() + 15d * scale));
views.get("lbl_marte").vw.setWidth((int)(0d + width * 0.45 -(views.get("img_marte").vw.getLeft() + views.get("img_marte").vw.getWidth() + 15d * scale)));
views.get("lbl_marte").vw.setTop((int)(0d + views.get("pnl_obrenex").vw.getHeight() / 2d - views.get("lbl_marte").vw.getHeight() / 2));
views.get("pnl_bluered").vw.setLeft((int)(0d + width * 0.02));
views.get("pnl_bluered").vw.setWidth((int)(0d + width * 0.5 - width * 0.02));
views.get("pnl_bluered").vw.setTop((int)(0d + views.get("pnl_obrenex").vw.getTop() + views.get("pnl_obrenex").vw.getHeight() + 2 * scale));
views.get("pnl_bluered").vw.setHeight((int)(0d + views.get("pnl_obrenex").vw.getTop() + views.get("pnl_obrenex").vw.getHeight() + 2 * scale + height * 0.12 -(views.get("pnl_obrenex").vw.getTop() + views.get("pnl_obrenex").vw.getHeight() + 2 * scale)));
views.get("imageview4").vw.setTop((int)(0d + views.get("pnl_bluered").vw.getTop() + 2 * scale));
views.get("imageview4").vw.setHeight((int)(0d + views.get("pnl_bluered").vw.getTop() + views.get("pnl_bluered").vw.getHeight() - 2 * scale -(views.get("pnl_bluered").vw.getTop() + 2 * scale)));
views.get("imageview4").vw.setTop((int)(0d + views.get("pnl_bluered").vw.getHeight() / 2d - views.get("imageview4").vw.getHeight() / 2));
views.get("label3").vw.setLeft((int)(0d + views.get("imageview4").vw.getLeft() + views.get("imageview4").vw.getWidth() + 15d * scale));
views.get("label3").vw.setWidth((int)(0d + width * 0.45 -(views.get("imageview4").vw.getLeft() + views.get("imageview4").vw.getWidth() + 15d * scale)));
views.get("label3").vw.setTop((int)(0d + views.get("pnl_bluered").vw.getHeight() / 2d - views.get("label3").vw.getHeight() / 2));
// pnl_hi sits beside pnl_bluered and shares its top and height formula, both taken from pnl_obrenex.
views.get("pnl_hi").vw.setLeft((int)(0d + views.get("btn_inserimento_manuale").vw.getLeft()));
views.get("pnl_hi").vw.setWidth((int)(0d + views.get("pnl_ziwi").vw.getWidth()));
views.get("pnl_hi").vw.setTop((int)(0d + views.get("pnl_obrenex").vw.getTop() + views.get("pnl_obrenex").vw.getHeight() + 2 * scale));
views.get("pnl_hi").vw.setHeight((int)(0d + views.get("pnl_obrenex").vw.getTop() + views.get("pnl_obrenex").vw.getHeight() + 2 * scale + height * 0.12 -(views.get("pnl_obrenex").vw.getTop() + views.get("pnl_obrenex").vw.getHeight() + 2 * scale)));
views.get("imageview6").vw.setTop((int)(0d + views.get("pnl_hi").vw.getTop() + 2 * scale));
views.get("imageview6").vw.setHeight((int)(0d + views.get("pnl_hi").vw.getTop() + views.get("pnl_hi").vw.getHeight() - 2 * scale -(views.get("pnl_hi").vw.getTop() + 2 * scale)));
views.get("imageview6").vw.setTop((int)(0d + views.get("pnl_hi").vw.getHeight() / 2d - views.get("imageview6").vw.getHeight() / 2));
// After vertical centering, the icon is given a fixed horizontal slot from 2% to 13% of the width,
// which is 110 px at width 1000. label5 is placed after this, so it uses the new right edge.
views.get("imageview6").vw.setLeft((int)(0d + width * 0.02));
views.get("imageview6").vw.setWidth((int)(0d + width * 0.13 - width * 0.02));
views.get("label5").vw.setLeft((int)(0d + views.get("imageview6").vw.getLeft() + views.get("imageview6").vw.getWidth() + 15d * scale));
views.get("label5").vw.setWidth((int)(0d + width * 0.45 -(views.get("imageview6").vw.getLeft() + views.get("imageview6").vw.getWidth() + 15d * scale)));
views.get("label5").vw.setTop((int)(0d + views.get("pnl_hi").vw.getHeight() / 2d - views.get("label5").vw.getHeight() / 2));
views.get("pnl_bt6000").vw.setLeft((int)(0d + width * 0.02));
views.get("pnl_bt6000").vw.setWidth((int)(0d + width * 0.5 - width * 0.02));
// pnl_bt6000 closes the left-column chain, directly below pnl_bluered.
views.get("pnl_bt6000").vw.setTop((int)(0d + views.get("pnl_bluered").vw.getTop() + views.get("pnl_bluered").vw.getHeight() + 2 * scale));
views.get("pnl_bt6000").vw.setHeight((int)(0d + views.get("pnl_bluered").vw.getTop() + views.get("pnl_bluered").vw.getHeight() + 2 * scale + height * 0.12 -(views.get("pnl_bluered").vw.getTop() + views.get("pnl_bluered").vw.getHeight() + 2 * scale)));
views.get("imageviewbt").vw.setTop((int)(0d + views.get("pnl_bt6000").vw.getTop() + 2 * scale));
views.get("imageviewbt").vw.setHeight((int)(0d + views.get("pnl_bt6000").vw.getTop() + views.get("pnl_bt6000").vw.getHeight() - 2 * scale -(views.get("pnl_bt6000").vw.getTop() + 2 * scale)));
views.get("imageviewbt").vw.setTop((int)(0d + views.get("pnl_bt6000").vw.getHeight() / 2d - views.get("imageviewbt").vw.getHeight() / 2));
views.get("label4").vw.setLeft((int)(0d + views.get("imageviewbt").vw.getLeft() + views.get("imageviewbt").vw.getWidth() + 15d * scale));
views.get("label4").vw.setWidth((int)(0d + width * 0.45 -(views.get("imageviewbt").vw.getLeft() + views.get("imageviewbt").vw.getWidth() + 15d * scale)));
views.get("label4").vw.setTop((int)(0d + views.get("pnl_bt6000").vw.getHeight() / 2d - views.get("label4").vw.getHeight() / 2));
// btn_vmanager defines the bottom button row at 80% of the height, 10% tall. btn_coord, btn_cloud,
// lbl_scadenza_abbonamento and pnl_smartusb copy its top or height, so it must be set before them.
views.get("btn_vmanager").vw.setWidth((int)(0d + width * 0.3));
views.get("btn_vmanager").vw.setTop((int)(0d + height * 0.8));
views.get("btn_vmanager").vw.setLeft((int)(0d + width * 0.02));
views.get("btn_vmanager").vw.setHeight((int)(0d + height * 0.1));
views.get("btn_coord").vw.setLeft((int)(0d + width * 0.38));
views.get("btn_coord").vw.setWidth((int)(0d + views.get("btn_vmanager").vw.getWidth()));
views.get("btn_coord").vw.setTop((int)(0d + views.get("btn_vmanager").vw.getTop()));
views.get("btn_coord").vw.setHeight((int)(0d + views.get("btn_vmanager").vw.getHeight()));
views.get("lbl_simulato").vw.setTop((int)(0d + height * 0.75));
views.get("lbl_simulato").vw.setLeft((int)(0d + width * 0.02));
views.get("lbl_simulato").vw.setWidth((int)(0d + width * 0.95));
views.get("lbl_simulato").vw.setHeight((int)(0d + height * 0.04));
views.get("lbl_scadenza_abbonamento").vw.setLeft((int)(0d + width * 0.03));
views.get("lbl_scadenza_abbonamento").vw.setWidth((int)(0d + views.get("lbl_simulato").vw.getWidth()));
views.get("lbl_scadenza_abbonamento").vw.setTop((int)(0d + height * 0.65));
views.get("lbl_scadenza_abbonamento").vw.setHeight((int)(0d + views.get("btn_vmanager").vw.getHeight()));
// Aligned with the top of the subscription label. The button is a fixed square of 60 * scale
// rather than a fraction of the screen.
views.get("btn_file_sospeso").vw.setTop((int)(0d + views.get("lbl_scadenza_abbonamento").vw.getTop()));
views.get("btn_file_sospeso").vw.setLeft((int)(0d + width * 0.8));
views.get("btn_file_sospeso").vw.setWidth((int)(0d + 60d * scale));
views.get("btn_file_sospeso").vw.setHeight((int)(0d + 60d * scale));
views.get("btn_cloud").vw.setTop((int)(0d + views.get("btn_vmanager").vw.getTop()));
views.get("btn_cloud").vw.setLeft((int)(0d + width * 0.72));
views.get("btn_cloud").vw.setWidth((int)(0d + width * 0.25));
views.get("btn_cloud").vw.setHeight((int)(0d + views.get("btn_vmanager").vw.getHeight()));
// Only the position is set, so pnl_web keeps its scaled size.
views.get("pnl_web").vw.setTop((int)(0d + height * 0.54));
views.get("pnl_web").vw.setLeft((int)(0d + width * 0.64));
views.get("pnl_smartusb").vw.setWidth((int)(0d + width * 0.47));
views.get("pnl_smartusb").vw.setLeft((int)(0d + width * 0.02));
views.get("pnl_smartusb").vw.setTop((int)(0d + height * 0.58));
views.get("pnl_smartusb").vw.setHeight((int)(0d + views.get("btn_vmanager").vw.getHeight()));
// img_smartusb is sized from screen fractions, from 2% to 8% of the height, which gives 60 px at
// height 1000. lbl_smartusb takes its top from pnl_ziwi, which is 1% of the height.
views.get("img_smartusb").vw.setTop((int)(0d + height * 0.02));
views.get("img_smartusb").vw.setHeight((int)(0d + height * 0.08 - height * 0.02));
views.get("img_smartusb").vw.setLeft((int)(0d + width * 0.02));
views.get("img_smartusb").vw.setWidth((int)(0d + width * 0.18));
views.get("lbl_smartusb").vw.setTop((int)(0d + views.get("pnl_ziwi").vw.getTop()));
views.get("lbl_smartusb").vw.setHeight((int)(0d + height * 0.1 - height * 0.01));
views.get("lbl_smartusb").vw.setLeft((int)(0d + width * 0.22));
views.get("lbl_smartusb").vw.setWidth((int)(0d + width * 0.2));
// pnl_matipay copies the button's left and width, and sits at 37% of the height with a height of
// 12%.
views.get("pnl_matipay").vw.setLeft((int)(0d + views.get("btn_inserimento_manuale").vw.getLeft()));
views.get("pnl_matipay").vw.setTop((int)(0d + height * 0.37));
views.get("pnl_matipay").vw.setWidth((int)(0d + views.get("btn_inserimento_manuale").vw.getWidth()));
views.get("pnl_matipay").vw.setHeight((int)(0d + height * 0.12));
views.get("lbl_rispticket").vw.setTop((int)(0d + height * 0.94));
// The height is height minus its 94% top, so the label's bottom edge meets the bottom of the
// layout: 60 px at height 1000.
views.get("lbl_rispticket").vw.setHeight((int)(0d + height * 1 - height * 0.94));
views.get("lbl_rispticket").vw.setLeft((int)(0d + width * 0.65));
views.get("lbl_rispticket").vw.setWidth((int)(0d + width * 0.9 - width * 0.65));
views.get("imageview5").vw.setLeft((int)(0d + width * 0.03));
views.get("imageview5").vw.setWidth((int)(0d + width * 0.22 - width * 0.03));
// Only the width is fixed, to 55 * scale. The other dimensions keep their scaled values.
views.get("img_matipay").vw.setWidth((int)(0d + 55d * scale));
views.get("imageview5").vw.setTop((int)(0d + views.get("lbl_rispticket").vw.getTop()));
views.get("imageview5").vw.setHeight((int)(0d + views.get("lbl_rispticket").vw.getHeight()));
    }
}
