/*
 * Builds a single-button AlertDialog on the activity of the BA passed in. A confirm click raises
 * an event back into that BA.
 */
package de.torviro;

import android.app.AlertDialog;
import android.content.DialogInterface;

import anywheresoftware.b4a.BA;

/**
 * Alert dialog whose confirm button raises <event>_onconfirm; the handler closes it with
 * dismissWithAnimation.
 */
@BA.ShortName("SweetAlertDialog")
public class SweetAlertDialogWrapper {
	private BA ba;
	private String eventName;
	private AlertDialog dialog;

	public void Initialize(final BA ba, String EventName) {
		this.ba = ba;
		// The event name is lower-cased, so the sub it raises is matched by its lower-case name.
		this.eventName = EventName.toLowerCase(BA.cul);
		dialog = new AlertDialog.Builder(ba.getActivity())
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						ba.raiseEvent(SweetAlertDialogWrapper.this, eventName + "_onconfirm");
					}
				}).create();
	}

	/**
	 * Fades the dialog out, then dismisses it.
	 */
	public void dismissWithAnimation() {
		// A dialog that is not showing has no visible window to fade, so it is dismissed at once.
		if (!dialog.isShowing()) {
			dialog.dismiss();
			return;
		}
		// The window's root view fades to alpha 0 over 300 ms, and the dialog is dismissed only
		// when the fade ends.
		dialog.getWindow().getDecorView().animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
	}
}
