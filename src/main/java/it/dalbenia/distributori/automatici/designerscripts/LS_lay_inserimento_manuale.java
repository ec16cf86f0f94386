/*
 * Positions the views of a form after automatic scaling. Fields and buttons are laid out in rows
 * whose left and width are fractions of the parent width. Each row's top is the bottom of the row
 * above plus a 3*scale gap, and its height is fixed at 50*scale. Every row reads the already
 * updated top and height of a view set earlier, so the statements must run in this order.
 * fle_matricola's top and height are never set here, so the whole stack hangs from wherever
 * scaling left it, while the last three buttons are anchored to the parent's bottom.
 */
package it.dalbenia.distributori.automatici.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_lay_inserimento_manuale {

    public static void LS_general(BA ba, View parent, LayoutValues keywords, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
// The rate 0.3 is set before scaleAll so the scaling pass uses it; the explicit values below then
// replace the scaled left, top, width or height of each view they touch.
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(views);
// The 0d+ prefix adds nothing; with a width of 1000 px fle_matricola runs from 20 to 800, and the
// (int) cast truncates, so a width of 999 gives a left of 19.
views.get("fle_matricola").vw.setLeft((int)(0d+width*0.02d));
views.get("fle_matricola").vw.setWidth((int)(0d+width*0.8d-(width*0.02d)));
// btn_scan starts at fle_matricola's right edge as just computed and stretches to the full parent
// width, so with 1000 px it gets left 800 and width 200; it must follow the two fle_matricola
// lines.
views.get("btn_scan").vw.setLeft((int)((views.get("fle_matricola").vw.getLeft()+views.get("fle_matricola").vw.getWidth())));
views.get("btn_scan").vw.setWidth((int)(0d+width*1d-((views.get("fle_matricola").vw.getLeft()+views.get("fle_matricola").vw.getWidth()))));
views.get("fle_dataora_prelievodati").vw.setLeft((int)(0d+width*0.02d));
views.get("fle_dataora_prelievodati").vw.setWidth((int)(0d+width*0.7d-(width*0.02d)));
// The top is fle_matricola's bottom plus 3*scale, and the height expression subtracts two terms
// sharing that bottom, leaving 50*scale; with scale 2 the field sits 6 px below and is 100 px
// tall.
views.get("fle_dataora_prelievodati").vw.setTop((int)((views.get("fle_matricola").vw.getTop()+views.get("fle_matricola").vw.getHeight())+3d*scale));
views.get("fle_dataora_prelievodati").vw.setHeight((int)((views.get("fle_matricola").vw.getTop()+views.get("fle_matricola").vw.getHeight())+53d*scale-((views.get("fle_matricola").vw.getTop()+views.get("fle_matricola").vw.getHeight())+3d*scale)));
views.get("lbl_tipo_invio").vw.setLeft((int)((views.get("fle_dataora_prelievodati").vw.getLeft()+views.get("fle_dataora_prelievodati").vw.getWidth())));
views.get("lbl_tipo_invio").vw.setWidth((int)(0d+width*0.98d-((views.get("fle_dataora_prelievodati").vw.getLeft()+views.get("fle_dataora_prelievodati").vw.getWidth()))));
views.get("lbl_tipo_invio").vw.setTop((int)((views.get("fle_matricola").vw.getTop()+views.get("fle_matricola").vw.getHeight())+3d*scale));
views.get("lbl_tipo_invio").vw.setHeight((int)((views.get("fle_matricola").vw.getTop()+views.get("fle_matricola").vw.getHeight())+53d*scale-((views.get("fle_matricola").vw.getTop()+views.get("fle_matricola").vw.getHeight())+3d*scale)));
// fle_totale_venduto and fle_totale_incassato each take a full row from 0.02 to 0.98 of the width,
// with the same gap and height as the rows above.
views.get("fle_totale_venduto").vw.setLeft((int)(0d+width*0.02d));
views.get("fle_totale_venduto").vw.setWidth((int)(0d+width*0.98d-width*0.02d));
views.get("fle_totale_venduto").vw.setTop((int)((views.get("fle_dataora_prelievodati").vw.getTop()+views.get("fle_dataora_prelievodati").vw.getHeight())+3d*scale));
views.get("fle_totale_venduto").vw.setHeight((int)((views.get("fle_dataora_prelievodati").vw.getTop()+views.get("fle_dataora_prelievodati").vw.getHeight())+53d*scale-((views.get("fle_dataora_prelievodati").vw.getTop()+views.get("fle_dataora_prelievodati").vw.getHeight())+3d*scale)));
views.get("fle_totale_incassato").vw.setLeft((int)(0d+width*0.02d));
views.get("fle_totale_incassato").vw.setWidth((int)(0d+width*0.98d-width*0.02d));
views.get("fle_totale_incassato").vw.setTop((int)((views.get("fle_totale_venduto").vw.getTop()+views.get("fle_totale_venduto").vw.getHeight())+3d*scale));
views.get("fle_totale_incassato").vw.setHeight((int)((views.get("fle_totale_venduto").vw.getTop()+views.get("fle_totale_venduto").vw.getHeight())+53d*scale-((views.get("fle_totale_venduto").vw.getTop()+views.get("fle_totale_venduto").vw.getHeight())+3d*scale)));
// From here on, rows are split into two columns: the left one spans 0.02 to 0.5 of the width and
// the right one 0.51 to 0.98, so with 1000 px that is 20 to 500 and 510 to 980.
views.get("fle_totale_venduto_a_contante").vw.setLeft((int)(0d+width*0.02d));
views.get("fle_totale_venduto_a_contante").vw.setWidth((int)(0d+width*0.5d-width*0.02d));
views.get("fle_totale_venduto_a_contante").vw.setTop((int)((views.get("fle_totale_incassato").vw.getTop()+views.get("fle_totale_incassato").vw.getHeight())+3d*scale));
views.get("fle_totale_venduto_a_contante").vw.setHeight((int)((views.get("fle_totale_incassato").vw.getTop()+views.get("fle_totale_incassato").vw.getHeight())+53d*scale-((views.get("fle_totale_incassato").vw.getTop()+views.get("fle_totale_incassato").vw.getHeight())+3d*scale)));
views.get("fle_totale_venduto_non_contante").vw.setLeft((int)(0d+width*0.51d));
views.get("fle_totale_venduto_non_contante").vw.setWidth((int)(0d+width*0.98d-width*0.51d));
views.get("fle_totale_venduto_non_contante").vw.setTop((int)((views.get("fle_totale_incassato").vw.getTop()+views.get("fle_totale_incassato").vw.getHeight())+3d*scale));
views.get("fle_totale_venduto_non_contante").vw.setHeight((int)((views.get("fle_totale_incassato").vw.getTop()+views.get("fle_totale_incassato").vw.getHeight())+53d*scale-((views.get("fle_totale_incassato").vw.getTop()+views.get("fle_totale_incassato").vw.getHeight())+3d*scale)));
// This row is measured from fle_totale_venduto_a_contante, the left view of the row above; both
// views of a row get the same top and height, so either one gives the same position.
views.get("fle_totale_incassato_chiave").vw.setLeft((int)(0d+width*0.02d));
views.get("fle_totale_incassato_chiave").vw.setWidth((int)(0d+width*0.5d-width*0.02d));
views.get("fle_totale_incassato_chiave").vw.setTop((int)((views.get("fle_totale_venduto_a_contante").vw.getTop()+views.get("fle_totale_venduto_a_contante").vw.getHeight())+3d*scale));
views.get("fle_totale_incassato_chiave").vw.setHeight((int)((views.get("fle_totale_venduto_a_contante").vw.getTop()+views.get("fle_totale_venduto_a_contante").vw.getHeight())+53d*scale-((views.get("fle_totale_venduto_a_contante").vw.getTop()+views.get("fle_totale_venduto_a_contante").vw.getHeight())+3d*scale)));
views.get("fle_totale_incassato_venduto").vw.setLeft((int)(0d+width*0.51d));
views.get("fle_totale_incassato_venduto").vw.setWidth((int)(0d+width*0.98d-width*0.51d));
views.get("fle_totale_incassato_venduto").vw.setTop((int)((views.get("fle_totale_venduto_a_contante").vw.getTop()+views.get("fle_totale_venduto_a_contante").vw.getHeight())+3d*scale));
views.get("fle_totale_incassato_venduto").vw.setHeight((int)((views.get("fle_totale_venduto_a_contante").vw.getTop()+views.get("fle_totale_venduto_a_contante").vw.getHeight())+53d*scale-((views.get("fle_totale_venduto_a_contante").vw.getTop()+views.get("fle_totale_venduto_a_contante").vw.getHeight())+3d*scale)));
// The tube rows are measured from the right-hand views fle_totale_incassato_venduto and
// fle_totale_verso_tubi, so changing only those views would shift every row below them.
views.get("fle_totale_reso_tubi").vw.setLeft((int)(0d+width*0.02d));
views.get("fle_totale_reso_tubi").vw.setWidth((int)(0d+width*0.5d-width*0.02d));
views.get("fle_totale_reso_tubi").vw.setTop((int)((views.get("fle_totale_incassato_venduto").vw.getTop()+views.get("fle_totale_incassato_venduto").vw.getHeight())+3d*scale));
views.get("fle_totale_reso_tubi").vw.setHeight((int)((views.get("fle_totale_incassato_venduto").vw.getTop()+views.get("fle_totale_incassato_venduto").vw.getHeight())+53d*scale-((views.get("fle_totale_incassato_venduto").vw.getTop()+views.get("fle_totale_incassato_venduto").vw.getHeight())+3d*scale)));
views.get("fle_totale_verso_tubi").vw.setLeft((int)(0d+width*0.51d));
views.get("fle_totale_verso_tubi").vw.setWidth((int)(0d+width*0.98d-width*0.51d));
views.get("fle_totale_verso_tubi").vw.setTop((int)((views.get("fle_totale_incassato_venduto").vw.getTop()+views.get("fle_totale_incassato_venduto").vw.getHeight())+3d*scale));
views.get("fle_totale_verso_tubi").vw.setHeight((int)((views.get("fle_totale_incassato_venduto").vw.getTop()+views.get("fle_totale_incassato_venduto").vw.getHeight())+53d*scale-((views.get("fle_totale_incassato_venduto").vw.getTop()+views.get("fle_totale_incassato_venduto").vw.getHeight())+3d*scale)));
views.get("fle_reso_manuale_tubi").vw.setLeft((int)(0d+width*0.02d));
views.get("fle_reso_manuale_tubi").vw.setWidth((int)(0d+width*0.5d-width*0.02d));
views.get("fle_reso_manuale_tubi").vw.setTop((int)((views.get("fle_totale_verso_tubi").vw.getTop()+views.get("fle_totale_verso_tubi").vw.getHeight())+3d*scale));
views.get("fle_reso_manuale_tubi").vw.setHeight((int)((views.get("fle_totale_verso_tubi").vw.getTop()+views.get("fle_totale_verso_tubi").vw.getHeight())+53d*scale-((views.get("fle_totale_verso_tubi").vw.getTop()+views.get("fle_totale_verso_tubi").vw.getHeight())+3d*scale)));
views.get("fle_caricato_manuale_tubi").vw.setLeft((int)(0d+width*0.51d));
views.get("fle_caricato_manuale_tubi").vw.setWidth((int)(0d+width*0.98d-width*0.51d));
views.get("fle_caricato_manuale_tubi").vw.setTop((int)((views.get("fle_totale_verso_tubi").vw.getTop()+views.get("fle_totale_verso_tubi").vw.getHeight())+3d*scale));
views.get("fle_caricato_manuale_tubi").vw.setHeight((int)((views.get("fle_totale_verso_tubi").vw.getTop()+views.get("fle_totale_verso_tubi").vw.getHeight())+53d*scale-((views.get("fle_totale_verso_tubi").vw.getTop()+views.get("fle_totale_verso_tubi").vw.getHeight())+3d*scale)));
// btn_salva is anchored to the parent's bottom: its top is height minus 53*scale and its height is
// 50*scale, leaving 3*scale below; with height 1200 and scale 2 it spans 1094 to 1194.
views.get("btn_salva").vw.setLeft((int)(0d+width*0.02d));
views.get("btn_salva").vw.setWidth((int)(0d+width*0.65d-width*0.02d));
views.get("btn_salva").vw.setTop((int)(0d+height*1d-53d*scale));
views.get("btn_salva").vw.setHeight((int)(0d+height*1d-3d*scale-(0d+height*1d-53d*scale)));
// btn_indietro fills the rest of the bottom row, from 0.65 to 0.98 of the width, with the same top
// and height as btn_salva.
views.get("btn_indietro").vw.setLeft((int)(width*0.65d));
views.get("btn_indietro").vw.setWidth((int)(width*0.98d-width*0.65d));
views.get("btn_indietro").vw.setTop((int)(height*1d-53d*scale));
views.get("btn_indietro").vw.setHeight((int)(height*1d-3d*scale-(height*1d-53d*scale)));
// btn_file_sospeso is a 50*scale square whose left is width minus 60*scale and whose top is
// 55*scale above btn_indietro, so it must follow that button; with width 1000, height 1200 and
// scale 2 it spans x 880 to 980 and y 984 to 1084.
views.get("btn_file_sospeso").vw.setLeft((int)(width*1d-60d*scale));
views.get("btn_file_sospeso").vw.setWidth((int)(width*1d-10d*scale-(width*1d-60d*scale)));
views.get("btn_file_sospeso").vw.setTop((int)(views.get("btn_indietro").vw.getTop()-55d*scale));
views.get("btn_file_sospeso").vw.setHeight((int)(views.get("btn_indietro").vw.getTop()-5d*scale-(views.get("btn_indietro").vw.getTop()-55d*scale)));
    }
}
