/*
 * Wraps a NumberProgressBar view so B4A code can create, place and drive it. _initialize builds
 * the bar, and Initialize forwards to it. The bar is then placed in one of two ways: by
 * AddToParent with absolute coordinates, or by DesignerCreateView, which takes the bounds of a
 * designer panel. Left and top are read and written through the BALayout.LayoutParams set at
 * placement. The remaining members forward to the bar.
 */
package garledex;

import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import main.java.com.daimajia.numberprogressbar.NumberProgressBar;

@BA.ShortName("NumberProgressBar")
@BA.Author("Alex Sample")
@BA.Version(1.00f)

public class garleDex extends ViewWrapper<NumberProgressBar> implements  Common.DesignerCustomView{

	/**
	 * Kept from _initialize in lowercase, and ba holds the runtime context the bar was built with.
	 */
	private String eventName;
	private BA ba;
	@Override
	public void Initialize(final BA ba, String eventName) {
		// _initialize ignores its tag argument, so the null passed here has no effect.
		_initialize(ba, null, eventName);
	}
	
	@Override
	public void _initialize(final BA ba, Object tag, String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		this.ba = ba;
		// From here on getObject returns this bar, and every other member relies on that, so
		// nothing works before initialization.
		setObject(new NumberProgressBar(ba.context));
	}
	public void AddToParent(ViewGroup parent, int Left, int Top, int Width, int Height)
	{
		// Placing the bar with BALayout.LayoutParams is what lets the left and top accessors cast
		// the params later.
		parent.addView(getObject(),new BALayout.LayoutParams(Left,Top,Width,Height));
	}
	
	@Override
	public void DesignerCreateView(PanelWrapper base,
			LabelWrapper lw,
			Map props) {
		// Take the designer placeholder's place in its parent, then drop the placeholder
		AddToParent((ViewGroup)base.getObject().getParent(), base.getLeft(), base.getTop(), base.getWidth(), base.getHeight());
		base.RemoveView();		
	}
	
	
	/**
	 * The stored params are edited in place, so requestLayout on the parent is needed to move the
	 * view. This needs the bar to be in a parent with BALayout params already.
	 */
	@Override
	public void setLeft(int Left) {
		((BALayout.LayoutParams) getObject().getLayoutParams()).left = Left;
		getObject().getParent().requestLayout();
	}
	@Override
	public int getLeft() {
		return ((BALayout.LayoutParams) getObject().getLayoutParams()).left;
	}
	/**
	 * Same in-place edit and relayout as setLeft, for the vertical position.
	 */
	@Override
	public void setTop(int Top) {
		((BALayout.LayoutParams) getObject().getLayoutParams()).top = Top;
		getObject().getParent().requestLayout();
	}
	@Override
	public int getTop() {
		return ((BALayout.LayoutParams) getObject().getLayoutParams()).top;
	}
	
	public int getTextColor(){
		
		return getObject().getTextColor();
	}
	
	
	public float getProgressTextSize(){
		
		return  getObject().getProgressTextSize();
	}
	
	public int getUnreachedBarColor(){
		
		return getObject().getUnreachedBarColor();
	}
	
	public int getReachedBarColor(){
		
		return getObject().getReachedBarColor();
	}
	
	public int getProgress(){
		
		return  getObject().getProgress();
	}
	public int getMax(){
		
		return  getObject().getMax();
	}
	
	public float getReachedBarHeight(){
		
		return  getObject().getReachedBarHeight();
	}
	public float getUnreachedBarHeight(){
		
		return  getObject().getUnreachedBarHeight();
	}
	
	public void setProgressTextSize(float textSize){
		getObject().setProgressTextSize(textSize);
		// invalidate asks the bar to redraw so the change shows, and every appearance or progress
		// setter below does the same.
		getObject().invalidate();
	}
	
	public void setProgressTextColor(int textColor){
		getObject().setProgressTextColor(textColor);
		getObject().invalidate();
	}


	public void setUnreachedBarColor(int barColor){
		getObject().setUnreachedBarColor(barColor);
		getObject().invalidate();
	}


	public void setReachedBarColor(int progressColor){
		getObject().setReachedBarColor(progressColor);
		getObject().invalidate();
	}


	public void setReachedBarHeight(float height){
		getObject().setReachedBarHeight(height);
		getObject().invalidate();
	}

	
	public void setUnreachedBarHeight(float height){
		getObject().setUnreachedBarHeight(height);
		getObject().invalidate();
	}
	
	public void setMax(int maxProgress){
		
		getObject().setMax(maxProgress);
		getObject().invalidate();
	}


	public void setSuffix(String suffix){
		
		getObject().setSuffix(suffix);
		getObject().invalidate();
	}
	public String getSuffix(){
		
		return  getObject().getSuffix();
	}
	public void setPrefix(String prefix){
		
		getObject().setPrefix(prefix);
		getObject().invalidate();
	}
	public String getPrefix(){
		
		return  getObject().getPrefix();
	}
	public void incrementProgressBy(int by){
		getObject().incrementProgressBy(by);
		getObject().invalidate();
	}

	
	public void setProgress(int progress){
		getObject().setProgress(progress);
		getObject().invalidate();
	}
	

}
