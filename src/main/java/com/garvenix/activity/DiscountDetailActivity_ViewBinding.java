/*
 * Wires DiscountDetailActivity's views to its fields and routes clicks on five views to its single
 * onClick, then undoes that work in unbind. The constructor looks up each view by id in the source
 * view, and ButterKnife's required lookups throw, naming the field, when a view is missing or has
 * the wrong type. Four of the clickable views also get activity fields, while the contact icon is
 * kept only here, so that unbind can detach every listener it attached. unbind must run only once
 * and only after construction, because it dereferences each stored view without a null check and
 * then nulls it.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ScrollViewEx;

public class DiscountDetailActivity_ViewBinding<T extends DiscountDetailActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * References to the views that were given click listeners, held so unbind can remove those
     * listeners; viewContact has no matching field on the activity.
     */
    private View viewShopAddress;
    private View viewLayoutShop;
    private View viewLayoutGame;
    private View viewShopShare;
    private View viewContact;

    @UiThread
    public DiscountDetailActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // Reused for every view that needs both a field and a listener: it is looked up once
        // untyped, cast for the field, then given the listener.
        View view;
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.tvShopDistance = Utils.findRequiredViewAsType(source, R.id.tv_shop_distance, "field 'tvShopDistance'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.tvShopDesc = Utils.findRequiredViewAsType(source, R.id.tv_shop_desc, "field 'tvShopDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_shop_address, "field 'tvShopAddress' and method 'onClick'");
        target.tvShopAddress = Utils.castView(view, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
        viewShopAddress = view;
        // ButterKnife's debouncing listener drops a click that arrives right after another; every
        // listener here forwards to the same target.onClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_shop, "field 'layoutShop' and method 'onClick'");
        target.layoutShop = Utils.castView(view, R.id.layout_shop, "field 'layoutShop'", LinearLayout.class);
        viewLayoutShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_game, "field 'layoutGame' and method 'onClick'");
        target.layoutGame = Utils.castView(view, R.id.layout_game, "field 'layoutGame'", LinearLayout.class);
        viewLayoutGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shop_share, "field 'tvShopShare' and method 'onClick'");
        target.tvShopShare = Utils.castView(view, R.id.tv_shop_share, "field 'tvShopShare'", TextView.class);
        viewShopShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvShopBrows = Utils.findRequiredViewAsType(source, R.id.tv_shop_brows, "field 'tvShopBrows'", TextView.class);
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollViewEx.class);
        target.tvShopDiscountDesc = Utils.findRequiredViewAsType(source, R.id.tv_shop_discount_desc, "field 'tvShopDiscountDesc'", TextView.class);
        // The contact icon is bound for its click only and gets no activity field.
        view = Utils.findRequiredView(source, R.id.iv_contact, "method 'onClick'");
        viewContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Kept in a local because the activity's fields are cleared after super.unbind() runs.
        DiscountDetailActivity target = this.target;
        super.unbind();

        target.ivPhoto = null;
        target.tvShopDistance = null;
        target.tvShopName = null;
        target.tvShopDesc = null;
        target.tvShopAddress = null;
        target.layoutShop = null;
        target.layoutGame = null;
        target.tvShopShare = null;
        target.tvShopBrows = null;
        target.rvPhoto = null;
        target.scrollView = null;
        target.tvShopDiscountDesc = null;

        // Removing each listener stops the view from calling into the activity; the reference is
        // then nulled, which is why unbind must not run twice.
        viewShopAddress.setOnClickListener(null);
        viewShopAddress = null;
        viewLayoutShop.setOnClickListener(null);
        viewLayoutShop = null;
        viewLayoutGame.setOnClickListener(null);
        viewLayoutGame = null;
        viewShopShare.setOnClickListener(null);
        viewShopShare = null;
        viewContact.setOnClickListener(null);
        viewContact = null;
    }
}
