// Stand-in for the support library's DialogFragment: a support Fragment shown in a Dialog whose content
// is the fragment's view; dismissing the dialog removes the fragment.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
	public static final int STYLE_NO_FRAME = 2;
	private int style, theme;
	private boolean cancelable = true;
	private Dialog dialog;

	public void setStyle(int style, int theme) {
		this.style = style;
		this.theme = theme != 0 ? theme : style == STYLE_NO_FRAME ? android.R.style.Theme_Panel : 0;
	}
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		if (dialog != null) dialog.setCancelable(cancelable);
	}
	public Dialog onCreateDialog(Bundle state) { return new Dialog(getActivity(), theme); }

	public void show(FragmentManager manager, String tag) { manager.fm.beginTransaction().add(this, tag).commit(); }
	/**
	 * Removal commits with commitAllowingStateLoss, whereas the support library's dismiss() uses
	 * commit(), which throws once state is saved; only dismissAllowingStateLoss() there allows the
	 * loss.
	 */
	public void dismiss() {
		Dialog d = dialog;
		dialog = null;
		if (d != null) d.dismiss();
		if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}
	public void onDismiss(DialogInterface d) {
		if (d == dialog) dismiss();
	}

	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		dialog = onCreateDialog(state);
		if (style == STYLE_NO_FRAME) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getView() != null) dialog.setContentView(getView());
		dialog.setOwnerActivity(getActivity());
		dialog.setCancelable(cancelable);
		dialog.setOnDismissListener(this);
	}
	public void onStart() {
		super.onStart();
		if (dialog != null) dialog.show();
	}
	public void onStop() {
		super.onStop();
		if (dialog != null) dialog.hide();
	}
	public void onDestroyView() {
		super.onDestroyView();
		Dialog d = dialog;
		dialog = null;
		if (d != null) d.dismiss();
	}
}
