/*
 * Builds eight fresh Animation objects on each call and stores them by name in a Map that the BA
 * runtime can read. Because the objects are new each time, the caller can start one without
 * touching another view's animation.
 */
package de.torviro;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * View animations by name; a value of getTechniques() is started with View.startAnimation.
 */
@BA.ShortName("AnimationComposer")
public class AnimationComposerWrapper {
	private static final int SELF = Animation.RELATIVE_TO_SELF;

	/**
	 * Map of technique name to a new Animation (700 ms).
	 */
	public static Map getTechniques() {
		// Moves from 0 to 10% of the view's own width along X, with no movement on Y.
		// CycleInterpolator(3) turns this into three back-and-forth swings.
		Animation shake = new TranslateAnimation(SELF, 0, SELF, 0.1f, SELF, 0, SELF, 0);
		shake.setInterpolator(new CycleInterpolator(3));
		// Offsets are fractions of the view's own size. SlideInLeft starts one full width to the
		// left (-1) and ends at 0. The scale and rotate animations pivot on the centre (0.5, 0.5).
		Animation[] a = { new AlphaAnimation(0, 1), new AlphaAnimation(1, 0),
				new ScaleAnimation(0, 1, 0, 1, SELF, 0.5f, SELF, 0.5f), new ScaleAnimation(1, 0, 1, 0, SELF, 0.5f, SELF, 0.5f),
				new TranslateAnimation(SELF, -1, SELF, 0, SELF, 0, SELF, 0), new TranslateAnimation(SELF, 1, SELF, 0, SELF, 0, SELF, 0),
				new RotateAnimation(-180, 0, SELF, 0.5f, SELF, 0.5f), shake };
		// Each name matches the animation at the same index in a, so both arrays must stay in the
		// same order and have the same length.
		String[] names = { "FadeIn", "FadeOut", "ZoomIn", "ZoomOut", "SlideInLeft", "SlideInRight", "RotateIn", "Shake" };
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i < a.length; i++) {
			a[i].setDuration(700);
			m.Put(names[i], a[i]);
		}
		return m;
	}
}
