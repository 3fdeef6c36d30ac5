/*
 * Binds bank card rows showing the bank name and account number, a verification badge chosen from
 * three icons, and a check mark on the default card.
 */
package com.garvenix.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.BankCardBean;

public class PickBankCardAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {

    public PickBankCardAdapter() {
        super(R.layout.layout_pick_bank_card_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        helper.setText(R.id.tv_bank_name, item.getName())
                .setText(R.id.tv_bank_card_number, item.getAccount())
                .setImageResource(R.id.iv_status, "0".equals(item.getVerification()) ? R.mipmap.money_icon_unverified :
                        "1".equals(item.getVerification()) ? R.mipmap.money_icon_tbverified : R.mipmap.money_icon_verification);
        ImageView ivCheck = helper.getView(R.id.iv_check_status);
        // INVISIBLE rather than GONE keeps the check mark's space, so rows stay aligned whether or
        // not the card is the default.
        ivCheck.setVisibility("1".equals(item.getDefaultX()) ? View.VISIBLE : View.INVISIBLE);
    }
}
