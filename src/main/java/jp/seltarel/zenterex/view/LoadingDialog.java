/*
 * Dialog showing the loading-animation layout that also remembers its cancelable flag and can be
 * shown with a chosen background color.
 */
package jp.seltarel.zenterex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import jp.seltarel.zenterex.R;

public class LoadingDialog extends Dialog {
	/**
	 * Mirrors the last value passed to setCancelable so getCancelable can read it back. It starts
	 * true.
	 */
	private boolean cancelable = true;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public boolean getCancelable() {return cancelable;}

	/**
	 * show 시에 배경 설정을 한다.
	 *
	 * @param bgColor
	 * 			배경 색상
	 */
	public void showWithBackground(int bgColor) {
		// Showing first runs onCreate and sets the layout, so the content container exists when
		// its background is set.
		super.show();
		View view = findViewById(android.R.id.content);
		view.setBackgroundColor(bgColor);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading_animation);
	}
	
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		cancelable = flag;
	}

}
