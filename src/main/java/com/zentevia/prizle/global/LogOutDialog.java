/*
 * A logout confirmation dialog with no title bar: the second button and the root view dismiss it.
 * The first button does nothing until the caller gives it a handler through setButtonOk, which
 * works only after construction, because init sets the content view that holds the button.
 */
package com.zentevia.prizle.global;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zentevia.prizle.R;

public class LogOutDialog extends Dialog implements android.view.View.OnClickListener {

	public LogOutDialog(Context context) {
		super(context);
		init();
	}
	
	public void setButtonOk(android.view.View.OnClickListener onclick) {
		findViewById(R.id.button1).setOnClickListener(onclick);
	}
	
	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logout_dialog);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.root).setOnClickListener(this);
	}

	public LogOutDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
		case R.id.root:
			dismiss();
			break;

		default:
			break;
		}
	}
}
