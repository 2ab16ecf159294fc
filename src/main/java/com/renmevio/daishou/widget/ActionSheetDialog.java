package com.renmevio.daishou.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmevio.daishou.R;

/**
 * 从底部弹出的按钮菜单：可选标题、若干按钮和一个取消按钮。点击按钮后菜单关闭并回调ActionButtonListener。
 */
public class ActionSheetDialog extends PopupWindow implements OnClickListener {

	private LinearLayout panel;
	private TextView titleView;
	private ActionButtonListener listener;

	public ActionSheetDialog(Context context) {
		super(context);
		// Like ShareMenu: a full-screen shade that dismisses on a tap, with the panel at the bottom.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.share_menu_shadow_color)));
		setAnimationStyle(R.style.ShareMenuAnimationStyle);
		setOutsideTouchable(true);
		setFocusable(true);
		FrameLayout root = new FrameLayout(context);
		root.setOnClickListener(this);
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setClickable(true);
		root.addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(pad, pad, pad, pad);
		titleView.setTextColor(Color.GRAY);
		titleView.setVisibility(View.GONE);
		panel.addView(titleView);
		addButton(-1, 0, context.getString(android.R.string.cancel)); // 取消按钮，总在最后
		setContentView(root);
	}

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void addButton(int id, int icon, String text) {
		addButton(id, icon, text, Gravity.CENTER);
	}

	/**
	 * 添加按钮，排在取消按钮之前。
	 * 
	 * @param id 回调时传回的按钮编号
	 * @param icon 按钮左侧图标的资源id，0为无
	 */
	public void addButton(int id, int icon, String text, int gravity) {
		Button button = new Button(panel.getContext(), null, android.R.attr.borderlessButtonStyle);
		button.setText(text);
		button.setGravity(gravity);
		button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		button.setTag(id);
		button.setOnClickListener(this);
		panel.addView(button, id < 0 ? panel.getChildCount() : panel.getChildCount() - 1);
	}

	public void setActionButtonListener(ActionButtonListener listener) {
		this.listener = listener;
	}

	/** 在parent所在窗口的底部显示。 */
	public void show(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The shade and the cancel button (id -1) only dismiss.
		Object id = v.getTag();
		if (listener != null && id instanceof Integer && (Integer) id >= 0) {
			listener.onButtonAction(this, (Button) v, (Integer) id);
		}
	}
}
