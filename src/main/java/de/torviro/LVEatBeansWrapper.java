/*
 * Wraps the LVEatBeans animation view for B4A, either built in code or put in place by the
 * designer. _initialize creates the view from ba1.context and registers it through setObject and
 * innerInitialize with a lower-cased event name. DesignerCreateView puts that view where the base
 * panel was, and startAnim and stopAnim forward to it.
 */
package de.torviro;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CustomViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.github.LVEatBeans;

@BA.ShortName("LVEatBeans")
public class LVEatBeansWrapper  extends ViewWrapper<LVEatBeans> implements Common.DesignerCustomView {
	private BA ba;
	private String eventName;

	@Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {

		// Requires the view from _initialize, so the object must already be initialized.
		CustomViewWrapper.replaceBaseWithView(base, this.getObject());
	}

    public void Initialize(final BA ba1, final String eventName1) {
       	_initialize(ba1, null, eventName1);
    }

    @Override
	public void _initialize(BA ba1, Object aDefaultActivity, String string) {
		this.eventName= string.toLowerCase(BA.cul);
		this.ba = ba1;
    	 LVEatBeans o1  = new LVEatBeans(ba1.context);
		 string = string.toLowerCase(BA.cul);
	     // Stored before innerInitialize so that the base class works on this view.
	     this.setObject(o1);
	     this.innerInitialize(ba1, string, true);
	}     



    public void startAnim() {      

    
    // The view returned here exists only after Initialize or designer creation.
    LVEatBeans inner = getObject();
    inner.startAnim();
    
    }
    
    
    public void stopAnim() {      

    
    LVEatBeans inner = getObject();
    inner.stopAnim();
    
    }
   
}
