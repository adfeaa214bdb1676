/*
 * PopupWindow subclass whose view-taking constructors set it to close on a touch outside the
 * content view's bounds, or on the menu or back key. The entry animation comes from
 * R.style.menushow or from a style passed in. The constructors without a view only forward to
 * PopupWindow and set none of this up.
 */
package com.ixtario.game.crossfire;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 属性菜单类<br/>
 */
public class CmPopupWindow extends PopupWindow {

	public CmPopupWindow() {
		super(0, 0);
	}

	public CmPopupWindow(int w, int h) {
		super(w, h);
	}

	public CmPopupWindow(Context context) {
		this(context, null, 0);
	}

	public CmPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public CmPopupWindow(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle);
	}

	public CmPopupWindow(View v) {
		this(v, 0, 0);
	}

	public CmPopupWindow(View v, int w, int h) {
		this(v, w, h, false);
	}

	public CmPopupWindow(View v, int w, int h, boolean bFull) {
		super(v, w, h, bFull);

		// The content view must be focusable in touch mode to receive the key events handled in
		// setOutSideTouch.
		v.setFocusableInTouchMode(true);
		setBackgroundDrawable(null);
		/**
		 * 设置输入法显示模式 <br/>
		 */
		setInputMethodMode(INPUT_METHOD_NEEDED);
		/*
		 * 设置弹窗内容区域以外区域是否可触摸 <br/>
		 */
		setOutsideTouchable(true);
		setOutSideTouch(v);
		setAnimationStyle(R.style.menushow); /** 添加弹出与隐藏动画 */
		// update applies the settings changed above to the window.
		this.update();
	}

	public CmPopupWindow(View v, int w, int h, boolean bFull, int anistyle) {
		super(v, w, h, bFull);

		v.setFocusableInTouchMode(true);
		setBackgroundDrawable(null);
		/**
		 * 设置输入法显示模式 <br/>
		 */
		setInputMethodMode(INPUT_METHOD_NEEDED);
		/*
		 * 设置弹窗内容区域以外区域是否可触摸 <br/>
		 */
		setOutsideTouchable(true);
		setOutSideTouch(v);
		// Same setup as the constructor above, except the caller chooses the animation style.
		setAnimationStyle(anistyle); /** 添加弹出与隐藏动画 */
		this.update();
	}


	/**
	 * @Description:判断坐标是否在菜单区域内
	 * @return:boolean
	 */
	private boolean isInMenu(float x, float y, View mMenuView) {
		// The bounds are strict, so edge points count as outside; for example, x equal to
		// getLeft() is not in the menu.
		return (mMenuView.getLeft() < x && mMenuView.getRight() > x
				&& mMenuView.getTop() < y && mMenuView.getBottom() > y);
	}

	/**
	 * 
	 * 点击外部区域或按菜单键、返回键时菜单消失 <br/>
	 */
	private void setOutSideTouch(final View mMenuView) {
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean returnValue = false;

				// Only an ACTION_DOWN outside the bounds is consumed and closes the window; every
				// other event returns false and passes through.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isInMenu(event.getX(), event.getY(), mMenuView)) {
						dismiss();
						returnValue = true;
					}
					break;
				default:
					returnValue = false;
					break;
				}
				return returnValue;
			}
		});
		mMenuView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Menu and back key-downs are always consumed, even when the window is already
				// hidden; key-ups and other keys pass through.
				if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (isShowing()) {
						dismiss();
					}
					return true;
				}
				return false;
			}
		});
	}
}
