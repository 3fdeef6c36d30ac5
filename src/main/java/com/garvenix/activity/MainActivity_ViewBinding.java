package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.BottomNavigationBar;
import com.garvenix.widget.BottomNavigationBarItem;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
        target.barItemMsg = Utils.findRequiredViewAsType(source, R.id.barItem_msg, "field 'barItemMsg'", BottomNavigationBarItem.class);
        target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = (MainActivity) this.target;
        super.unbind();

        target.bottomNavigationBar = null;
        target.barItemMsg = null;
        target.ivGuide = null;
    }
}
