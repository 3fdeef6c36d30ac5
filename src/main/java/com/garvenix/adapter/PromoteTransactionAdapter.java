/*
 * Binds transaction rows with name, signed amount and time. Unlike the other transaction adapter,
 * it shows no status label and uses a different sign mapping per type.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.TransactionBean;

public class PromoteTransactionAdapter extends BaseQuickAdapter<TransactionBean, BaseViewHolder> {

    public PromoteTransactionAdapter() {
        super(R.layout.layout_transaction_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransactionBean item) {
        // No status text is set here; the layout's transaction status view keeps whatever content
        // it already has.
        helper.setText(R.id.tv_transaction_type, item.getName())
                .setText(R.id.tv_money, formatMoney(item))
                .setText(R.id.tv_transaction_time, item.getUpdate_time());
    }

    /**
     * Types "1" and "2" are shown as credits (+$) and "3" and "4" as debits (-$); other codes give
     * an empty string. A null type throws NullPointerException from the String switch.
     */
    private CharSequence formatMoney(TransactionBean item) {
        String money = "";
        switch (item.getType()) {
            case "1":
                money = "+$" + item.getMoney();
                break;
            case "2":
                money = "+$" + item.getMoney();
                break;
            case "3":
                money = "-$" + item.getMoney();
                break;
            case "4":
                money = "-$" + item.getMoney();
                break;
        }
        return money;
    }
}
