/*
 * Abstract holder that keeps one row view and looks up its child views by id, cast to the type the
 * caller expects.
 */
package com.garvenix.ywim;

import android.support.annotation.IdRes;
import android.view.View;

public abstract class BaseViewHolder2 {

	private View view;//视图

	public BaseViewHolder2(View view) {
		this.view = view;
	}

	public  <T extends View> T findView(@IdRes int id) {
		return (T) view.findViewById(id);
	}

	public View getView() {
		return view;
	}
}
