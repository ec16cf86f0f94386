/*
 * Wraps the LVCircular view so B4A code or the designer can place it on screen. Initialize
 * forwards to _initialize, which lower-cases the event name, creates the view with the BA context
 * and registers it through setObject and innerInitialize. DesignerCreateView swaps that view in
 * for the base panel, and the two animation methods forward to the view.
 */
package de.torviro;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CustomViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.github.LVCircular;

@BA.ShortName("LVCircular")
public class LVCircularWrapper  extends ViewWrapper<LVCircular> implements Common.DesignerCustomView {
	private BA ba;
	private String eventName;

	@Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {

		// Depends on _initialize having already created the view returned by getObject.
		CustomViewWrapper.replaceBaseWithView(base, this.getObject());
	}

    public void Initialize(final BA ba1, final String eventName1) {
       	_initialize(ba1, null, eventName1);
    }

    @Override
	public void _initialize(BA ba1, Object aDefaultActivity, String string) {
		this.eventName= string.toLowerCase(BA.cul);
		this.ba = ba1;
    	 LVCircular o1  = new LVCircular(ba1.context);
		 string = string.toLowerCase(BA.cul);
	     // Stored first so that innerInitialize acts on this view.
	     this.setObject(o1);
	     this.innerInitialize(ba1, string, true);
	}     



    public void startAnim() {      

    
    // Works on the view created in _initialize, so Initialize must be called first.
    LVCircular inner = getObject();
    inner.startAnim();
    
    }
    
    
    public void stopAnim() {      

    
    LVCircular inner = getObject();
    inner.stopAnim();
    
    }
   
}
