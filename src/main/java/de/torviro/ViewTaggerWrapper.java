/*
 * Builds LabelView banners and pins them to a top corner of other B4A views. AddToView makes a
 * fresh, fully styled banner in a single call. The other path works on a shared current label:
 * Initialize or NewBanner creates it, the setters style it, AddToView2 attaches it, setAnimation
 * animates it and addListener raises click events for it. Initialize must run first, because every
 * method reads ba or label.
 */
package de.torviro;

import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import anywheresoftware.b4a.BA;

import com.lid.labelviewdemo.LabelView;

/**
 * Attaches LabelView banners to other views; all setters below act on the current label.
 */
@BA.ShortName("ViewTagger")
@BA.Version(1.05f)
public class ViewTaggerWrapper {

	/**
	 * Current banner, replaced by _initialize and NewBanner; AddToView2, the setters, setAnimation
	 * and addListener all act on it.
	 */
	private LabelView label;
	private BA ba;
	private String eventName;
	/**
	 * Package that setAnimation searches for anim resources; only Initialize sets it, so a direct
	 * _initialize call leaves it null.
	 */
	private String mpkg;	

	public void Initialize(final BA ba1, final String eventName1,String pkg) { 
		mpkg = pkg;
		_initialize(ba1, null, eventName1);
	}

	/**
	 * The lower-cased prefix is later joined with _onclick by addListener; a first current label
	 * is also created here.
	 */
	public void _initialize(BA ba1, Object aDefaultActivity, String string) {
		eventName= string.toLowerCase(BA.cul);
		ba = ba1; 
		label = new LabelView(ba1.context);
	}

	/**
	 * Creates a separate banner on every call, apart from the current label, so later setters and
	 * addListener do not reach it; lvhight is passed through to setTargetView.
	 */
	public void AddToView(String txt, int bgcolor,int txtcolor, android.view.View target,int lvhight,boolean gravleft )
	{
		LabelView lv = new LabelView(ba.context);
		lv.setText(txt);
		lv.setBackgroundColor(bgcolor);
		lv.setTextColor(txtcolor);
		// true pins the banner to LEFT_TOP and false to RIGHT_TOP.
		if(gravleft==true)
		{
			lv.setTargetView(target, lvhight, LabelView.Gravity.LEFT_TOP);
		}
		else
		{
			lv.setTargetView(target, lvhight, LabelView.Gravity.RIGHT_TOP);
		}
	}

	//call this first before repeating AddToView2
	public void NewBanner()
	{
		label = new LabelView(ba.context);
	}

	/**
	 * Attaches the current label as the setters left it; without NewBanner in between, another
	 * call passes the same LabelView again.
	 */
	public void AddToView2(android.view.View target,int lvhight,boolean gravleft )
	{
		if(gravleft==true)
		{
			label.setTargetView(target, lvhight, LabelView.Gravity.LEFT_TOP);
		}
		else
		{
			label.setTargetView(target, lvhight, LabelView.Gravity.RIGHT_TOP);
		}
	}	

	public void setPadding(int left, int top, int right, int bottom) {
		label.setPadding(left, top, right, bottom);
	}

	/**
	 * This value is what the click handler from addListener sends as the event argument.
	 */
	public void setTag(Object value) {
		label.setTag(value);
	}

	public void setText(String text) {
		label.setText(text);
	}	

	public void setBackgroundColor(int color) {
		label.setBackgroundColor(color);
	}

	public void setTextColor(int color) {
		label.setTextColor(color);
	}	

	public void setTypeface(android.graphics.Typeface tf) {
		label.setTypeface(tf);
	}

	public void setTextSize(Float size) {
		label.setTextSize(size);
	}

	/**
	 * getIdentifier returns 0 when no anim named key exists in mpkg, and loadAnimation then throws
	 * a resource-not-found error.
	 */
	public void setAnimation(String key) {
		int r_id =  ba.context.getResources().getIdentifier(
				key, "anim", this.mpkg);
		Animation animation = AnimationUtils.loadAnimation(ba.context, r_id);
		label.setAnimation(animation);
		// Setting the animation and then starting it runs it on the label at once.
		label.startAnimation(animation);
	}	

	/**
	 * Each call installs a new listener that replaces any earlier one on the current label;
	 * raiseEvent2 is called with allowDuringPause false and errors if no matching sub exists.
	 */
	public void addListener()
	{
		label.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Reads the tag of the clicked label. Event "Tag1" is raised as "tag1_onclick".
				ba.raiseEvent2(ba,false,eventName + "_onclick",true,v.getTag());
			}
		});
	}	


}
