/*
 * Binds each bank card's name, account and a verification status icon into a layout_account_item
 * row.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.BankCardBean;

public class BankCardsAdapter extends BaseQuickAdapter<BankCardBean,BaseViewHolder> {

    public BankCardsAdapter() {
        super(R.layout.layout_account_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        // Verification "0" picks the unverified icon, "1" the tbverified icon, and any other
        // value, null included, the verification icon.
        helper.setText(R.id.tv_account_type,item.getName())
            .setText(R.id.tv_account,item.getAccount())
                .setImageResource(R.id.iv_status,"0".equals(item.getVerification())?R.mipmap.money_icon_unverified_white :
                "1".equals(item.getVerification())?R.mipmap.money_icon_tbverified_white : R.mipmap.money_icon_verification_white);
    }


}
