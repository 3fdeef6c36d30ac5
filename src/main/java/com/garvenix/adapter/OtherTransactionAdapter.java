/*
 * Binds transaction rows showing name, signed amount, time and a pending label. The sign depends
 * on the type code, and the label depends on both status and type.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.TransactionBean;

public class OtherTransactionAdapter extends BaseQuickAdapter<TransactionBean, BaseViewHolder> {

    public OtherTransactionAdapter() {
        super(R.layout.layout_transaction_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransactionBean item) {
        helper.setText(R.id.tv_transaction_type, item.getName())
                .setText(R.id.tv_money, formatMoney(item))
                .setText(R.id.tv_transaction_status, "-1".equals(item.getStatus()) && !("1".equals(item.getType()) || "4".equals(item.getType())) ? "待处理" : "")
                .setText(R.id.tv_transaction_time, item.getUpdate_time());
    }

    /**
     * Types "1" and "3" are credits (+$) and "2" and "4" are debits (-$); any other code yields an
     * empty string. The type must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    private CharSequence formatMoney(TransactionBean item) {
        String money = "";
        switch (item.getType()) {
            case "1":
                money = "+$" + item.getMoney();
                break;
            case "2":
                money = "-$" + item.getMoney();
                break;
            case "3":
                money = "+$" + item.getMoney();
                break;
            case "4":
                money = "-$" + item.getMoney();
                break;
        }
        return money;
    }
}
