/*
 * Exposes the LVCircularJump view to B4A as a custom view that can be placed in the designer.
 * _initialize creates the view from the BA context and stores it as the wrapped object.
 * DesignerCreateView then swaps the base panel for the view, and startAnim and stopAnim forward to
 * it.
 */
package de.torviro;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CustomViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.github.LVCircularJump;

@BA.ShortName("LVCircularJump")
public class LVCircularJumpWrapper extends ViewWrapper<LVCircularJump> implements Common.DesignerCustomView {
    private String eventName;
    private BA ba;
    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {
        CustomViewWrapper.replaceBaseWithView(base, getObject());
    }

    /**
     * Calls _initialize with a null style.
     */
    public void Initialize(final BA ba, String EventName) {
        _initialize(ba, null, EventName);
    }

    public void _initialize(final BA ba, Object Style, String EventName) { //ignore
        this.eventName = EventName.toLowerCase(BA.cul);
        this.ba = ba;
        LVCircularJump innerView = new LVCircularJump(ba.context);
        EventName = EventName.toLowerCase(BA.cul);
        // Stored before innerInitialize so getObject returns the new view.
        setObject(innerView);
        innerInitialize(ba, EventName, true);
    }
    
    public void startAnim() {
        getObject().startAnim();
    }
    public void stopAnim() {
        getObject().stopAnim();
    }
}
