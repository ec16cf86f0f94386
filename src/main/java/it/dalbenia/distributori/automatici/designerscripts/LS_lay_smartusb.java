/*
 * Puts two panels side by side in the same horizontal band, from 10% to 23% of the height.
 * pnl_smartusb covers 5% to 38% of the width and pnl_textsmartusb covers 40% to 95%, which leaves
 * a 2% gap between them.
 */
package it.dalbenia.distributori.automatici.designerscripts;

public class LS_lay_smartusb {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues layoutValues, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("pnl_smartusb").vw.setTop((int)(10d / 100 * Height - (0)));
// The height is 13% of Height. With Height 1920, 441.6 - 192 = 249.6, which the int cast truncates
// to 249.
views.get("pnl_smartusb").vw.setHeight((int)((23d / 100 * Height) - (10d / 100 * Height)));
views.get("pnl_smartusb").vw.setLeft((int)((5d / 100 * Width)));
views.get("pnl_smartusb").vw.setWidth((int)((38d / 100 * Width) - ((5d / 100 * Width))));
views.get("pnl_textsmartusb").vw.setTop((int)((10d / 100 * Height)));
views.get("pnl_textsmartusb").vw.setHeight((int)((23d / 100 * Height) - ((10d / 100 * Height))));
// Starting at 40% rather than at 38% gives the gap to the first panel.
views.get("pnl_textsmartusb").vw.setLeft((int)((40d / 100 * Width)));
views.get("pnl_textsmartusb").vw.setWidth((int)((95d / 100 * Width) - ((40d / 100 * Width))));
}
}
