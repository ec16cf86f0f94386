/*
 * Scales every view in props at rate 0.3, then replaces the bounds of the named views with
 * explicit positions. Most vertical positions depend on button1: the labels above it and the
 * radio-button row below it read its top and height, so button1 must be placed first. Likewise
 * btn_impostazioni must be placed before btn_file_sospeso, which is measured from its top. Each
 * int cast truncates.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_autorizzato {
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues el, java.util.Map mw, java.util.Map<String,anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int nativeWidth, int nativeHeight, float scale) throws Exception{

// The rate is set before scaleAll so that the scaling uses 0.3.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
 anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
// Positions are fractions of the layout size; fixed distances are multiplied by the scale.
props.get("btn_chiudi").vw.setLeft((int)(0.65 * nativeWidth));
props.get("btn_chiudi").vw.setWidth((int)(1.0 * nativeWidth - 0.65 * nativeWidth));
props.get("btn_chiudi").vw.setTop((int)(0));
props.get("btn_chiudi").vw.setHeight((int)(0.1 * nativeHeight - 0.0));
props.get("button1").vw.setLeft((int)(0.05 * nativeWidth));
props.get("button1").vw.setWidth((int)(0.5 * nativeWidth - 0.05 * nativeWidth));
props.get("button1").vw.setTop((int)(0.45 * nativeHeight));
props.get("button1").vw.setHeight((int)(65.0 * scale - 0.45 * nativeHeight));
// The fixed 65 * scale replaces the height set just above. Sample: top 360, height 130, left 50,
// width 450; button2 mirrors this from 50% to 95% of the width.
props.get("button1").vw.setHeight((int)(65.0 * scale));
props.get("button2").vw.setLeft((int)(0.5 * nativeWidth));
props.get("button2").vw.setWidth((int)(0.95 * nativeWidth - 0.5 * nativeWidth));
props.get("button2").vw.setTop((int)(0.45 * nativeHeight));
props.get("button2").vw.setHeight((int)(65.0 * scale - 0.45 * nativeHeight));
props.get("button2").vw.setHeight((int)(65.0 * scale));
props.get("lbl_codazienda").vw.setLeft((int)(0.05 * nativeWidth));
props.get("lbl_codazienda").vw.setWidth((int)(0.95 * nativeWidth - 0.05 * nativeWidth));
// This sits in a 55 * scale band whose bottom edge is button1's top; in the sample that is top 250
// and height 110.
props.get("lbl_codazienda").vw.setTop((int)(props.get("button1").vw.getTop() - 55.0 * scale));
props.get("lbl_codazienda").vw.setHeight((int)(props.get("button1").vw.getTop() - (props.get("button1").vw.getTop() - 55.0 * scale)));
// In the sample this is left 0, width 600, top 680 and height 120.
props.get("imageview1").vw.setLeft((int)(0));
props.get("imageview1").vw.setWidth((int)(0.6 * nativeWidth - 0.0));
props.get("imageview1").vw.setTop((int)(0.85 * nativeHeight));
props.get("imageview1").vw.setHeight((int)(1.0 * nativeHeight - 0.85 * nativeHeight));
props.get("lbl_intro").vw.setLeft((int)(0.05 * nativeWidth));
props.get("lbl_intro").vw.setWidth((int)(0.95 * nativeWidth - 0.05 * nativeWidth));
props.get("lbl_intro").vw.setTop((int)(0.05 * nativeHeight));
// Runs from 5% of the height down to 20 * scale above button1; in the sample that is top 40 and
// height 360 - 40 - 40 = 280.
props.get("lbl_intro").vw.setHeight((int)(props.get("button1").vw.getTop() - 20.0 * scale - 0.05 * nativeHeight));
props.get("lbl_status").vw.setLeft((int)(0));
props.get("lbl_status").vw.setWidth((int)(1.0 * nativeWidth - 0.0));
// Takes the 80 * scale band above button1, so it overlaps lbl_codazienda's band; in the sample,
// top 200 and height 160.
props.get("lbl_status").vw.setTop((int)(props.get("button1").vw.getTop() - 80.0 * scale));
props.get("lbl_status").vw.setHeight((int)(props.get("button1").vw.getTop() - (props.get("button1").vw.getTop() - 80.0 * scale)));
props.get("radiobutton1").vw.setLeft((int)(0.05 * nativeWidth));
props.get("radiobutton1").vw.setWidth((int)(0.27 * nativeWidth - 0.05 * nativeWidth));
// All four radio buttons share this top: button1's bottom plus 63 * scale plus 15 * scale. In the
// sample that is 360 + 130 + 126 + 30 = 646, and the final height is 60. The columns split at 5%,
// 27%, 49%, 71% and 98% of the width.
props.get("radiobutton1").vw.setTop((int)((props.get("button1").vw.getTop() + props.get("button1").vw.getHeight()) + 63.0 * scale + 15.0 * scale));
props.get("radiobutton1").vw.setHeight((int)(30.0 * scale - ((props.get("button1").vw.getTop() + props.get("button1").vw.getHeight()) + 63.0 * scale + 15.0 * scale)));
props.get("radiobutton1").vw.setHeight((int)(30.0 * scale));
props.get("radiobutton2").vw.setLeft((int)(0.27 * nativeWidth));
props.get("radiobutton2").vw.setWidth((int)(0.49 * nativeWidth - 0.27 * nativeWidth));
props.get("radiobutton2").vw.setTop((int)((props.get("button1").vw.getTop() + props.get("button1").vw.getHeight()) + 63.0 * scale + 15.0 * scale));
props.get("radiobutton2").vw.setHeight((int)(30.0 * scale - ((props.get("button1").vw.getTop() + props.get("button1").vw.getHeight()) + 63.0 * scale + 15.0 * scale)));
props.get("radiobutton2").vw.setHeight((int)(30.0 * scale));
props.get("radiobutton3").vw.setLeft((int)(0.49 * nativeWidth));
props.get("radiobutton3").vw.setWidth((int)(0.71 * nativeWidth - 0.49 * nativeWidth));
props.get("radiobutton3").vw.setTop((int)((props.get("button1").vw.getTop() + props.get("button1").vw.getHeight()) + 63.0 * scale + 15.0 * scale));
props.get("radiobutton3").vw.setHeight((int)(30.0 * scale - ((props.get("button1").vw.getTop() + props.get("button1").vw.getHeight()) + 63.0 * scale + 15.0 * scale)));
props.get("radiobutton3").vw.setHeight((int)(30.0 * scale));
props.get("radiobutton4").vw.setLeft((int)(0.71 * nativeWidth));
props.get("radiobutton4").vw.setWidth((int)(0.98 * nativeWidth - 0.71 * nativeWidth));
props.get("radiobutton4").vw.setTop((int)((props.get("button1").vw.getTop() + props.get("button1").vw.getHeight()) + 63.0 * scale + 15.0 * scale));
props.get("radiobutton4").vw.setHeight((int)(30.0 * scale - ((props.get("button1").vw.getTop() + props.get("button1").vw.getHeight()) + 63.0 * scale + 15.0 * scale)));
props.get("radiobutton4").vw.setHeight((int)(30.0 * scale));
props.get("btn_impostazioni").vw.setLeft((int)(0.65 * nativeWidth));
props.get("btn_impostazioni").vw.setWidth((int)(1.0 * nativeWidth - 0.65 * nativeWidth));
props.get("btn_impostazioni").vw.setTop((int)(0.9 * nativeHeight));
props.get("btn_impostazioni").vw.setHeight((int)(1.0 * nativeHeight - 0.9 * nativeHeight));
// This box is 50 * scale wide and high, inset 10 * scale from the right and ending 75 * scale
// above btn_impostazioni's top. In the sample that is left 880, width 100, top 720 - 250 = 470 and
// height 100.
props.get("btn_file_sospeso").vw.setLeft((int)(1.0 * nativeWidth - 60.0 * scale));
props.get("btn_file_sospeso").vw.setWidth((int)(1.0 * nativeWidth - 10.0 * scale - (1.0 * nativeWidth - 60.0 * scale)));
props.get("btn_file_sospeso").vw.setTop((int)(props.get("btn_impostazioni").vw.getTop() - 125.0 * scale));
props.get("btn_file_sospeso").vw.setHeight((int)(props.get("btn_impostazioni").vw.getTop() - 75.0 * scale - (props.get("btn_impostazioni").vw.getTop() - 125.0 * scale)));
}}
