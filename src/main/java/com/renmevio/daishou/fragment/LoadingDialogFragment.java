/*
 * A centered loading dialog with a transparent background that the user cannot cancel. It uses the
 * framework DialogFragment rather than the support one. A shown flag, set in show and reset in
 * onDismiss, makes a repeated show call do nothing while the dialog is up.
 */
package com.renmevio.daishou.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renmevio.daishou.R;

public class LoadingDialogFragment extends DialogFragment
{
	/**
	 * Set before super.show runs, so a second call made right away is ignored.
	 */
	private boolean shown = false;

	public boolean isShown()
	{
		return shown;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCancelable(false);// 加载过程用户不能取消,没有服务器应答前不可以进行其它操作
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Light_Dialog);
	}
	 @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState)
	    {
	        Dialog dialog = super.onCreateDialog(savedInstanceState);
	        Window window = dialog.getWindow();
	        window.setGravity(Gravity.CENTER);
	        // A transparent background, so only the layout content is visible.
	        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        window.setWindowAnimations(R.style.LoadingDialogAnimation);// 自定义动画
	        return dialog;
	    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_loading, container, false);
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		this.shown = false;
	}

	@Override
	public void show(FragmentManager manager, String tag)
	{
		// A repeated show call while the dialog is up adds no second copy.
		if (this.shown == false)
		{
			this.shown = true;
			super.show(manager, tag);
		}
	}
}
