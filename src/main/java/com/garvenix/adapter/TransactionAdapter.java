/*
 * Shows each transaction in one row with its name, a signed dollar amount, the update time and a
 * status label. formatMoney and formatStatus turn the bean's type and status code strings into
 * display text, and convert calls both while filling the row.
 */
package com.garvenix.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.TransactionBean;

public class TransactionAdapter extends BaseQuickAdapter<TransactionBean, BaseViewHolder> {

    /**
     * 初始化布局
     */
    public TransactionAdapter() {
        super(R.layout.layout_transaction_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransactionBean item) {
        helper.setText(R.id.tv_transaction_type, item.getName())
                .setText(R.id.tv_money, formatMoney(item))
                .setText(R.id.tv_transaction_time, item.getUpdate_time())
                .setText(R.id.tv_transaction_status, formatStatus(item));
    }

    /**
     * 格式化金额
     */
    private CharSequence formatMoney(TransactionBean bean) {
        String money = "";
        // A null or empty type is shown as an incoming amount, for example money "5" gives "+$5".
        if (TextUtils.isEmpty(bean.getType())) {
            money = String.format("+$%s", bean.getMoney());
        } else {
            // Types "1" and "3" get a plus sign and "2" and "4" a minus sign, so type "4" with
            // money "12.5" gives "-$12.5"; any other type leaves the amount blank.
            switch (bean.getType()) {
                case "1":
                case "3":
                    money = "+$" + bean.getMoney();
                    break;
                case "2":
                case "4":
                    money = "-$" + bean.getMoney();
                    break;
                default:
                    break;
            }
        }
        return money;
    }

    /**
     * 格式化状态
     */
    private CharSequence formatStatus(TransactionBean bean) {
        String status = "";
        if (TextUtils.isEmpty(bean.getStatus())) {
            status = "";
        } else {
            // Only "-1" has a label, "待处理"; every other status, like an empty one, shows as blank
            // text.
            switch (bean.getStatus()) {
                case "-1":
                    status = "待处理";
                    break;
                default:
                    break;
            }
        }
        return status;
    }
}
