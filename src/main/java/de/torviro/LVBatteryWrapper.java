/*
 * Exposes the LVBattery view to the B4A runtime as a custom view that can be placed in the
 * designer. _initialize builds the view from the BA context and stores it as the wrapped object.
 * DesignerCreateView then puts that view in place of the designer's base panel. The other methods
 * forward animation control, the shown value, number display and orientation to the view.
 */
package de.torviro;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CustomViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.github.LVBattery;

@BA.ShortName("LVBattery")
public class LVBatteryWrapper extends ViewWrapper<LVBattery> implements Common.DesignerCustomView {
    private String eventName;
    private BA ba;
    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {
        CustomViewWrapper.replaceBaseWithView(base, getObject());
    }
    
    /**
     * Passes a null style through to _initialize.
     */
    public void Initialize(final BA ba, String EventName) {
        _initialize(ba, null, EventName);
    }

    public void _initialize(final BA ba, Object Style, String EventName) { //ignore
        this.eventName = EventName.toLowerCase(BA.cul);
        this.ba = ba;
        LVBattery innerView = new LVBattery(ba.context);
        EventName = EventName.toLowerCase(BA.cul);
        // The view must be stored before innerInitialize, so later getObject calls return it.
        setObject(innerView);
        innerInitialize(ba, EventName, true);
    }
    
    public void startAnim() {
        getObject().startAnim();
    }
    public void stopAnim() {
        getObject().stopAnim();
    }
    public void setValue(int newValue) {
        getObject().setValue(newValue);
    }
    public void setShowNum(boolean tf) {
        getObject().setShowNum(tf);
    }
    public void setBatteryOrientation(LVBattery.BatteryOrientation orientation) {
    	getObject().setBatteryOrientation(orientation);
    }
}
