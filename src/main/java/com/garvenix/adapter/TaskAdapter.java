/*
 * Binds task rows with a title, a points label, a completion icon and a description. The
 * description combines the task kind with its completion state. Unfinished tasks render the
 * description in grey, and finished ones use the view's default colour.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.TaskBean;
import com.garvenix.util.CommonUtils;

public class TaskAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {
    public TaskAdapter() {
        super(R.layout.layout_task_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {
        // Only the numeric prefix is coloured: for integral "20" the text is "20积分" and characters
        // 0 to 2 get the red colour, leaving the suffix in the default colour.
        helper.setText(R.id.tv_task_title, item.getTitle())
                .setText(R.id.tv_task_integral, CommonUtils.applyColor(new SpannableString(item.getIntegral() + "积分"), ContextCompat.getColor(mContext, R.color.R), 0, item.getIntegral().length()))
                .setImageResource(R.id.iv_task_statues, item.isFinish() ? R.mipmap.mall_icon_complete : R.mipmap.mall_icon_itr);
        TextView tvTaskDesc = helper.getView(R.id.tv_task_desc);
        // Type "1" is the one-time wording; any other type, including null, uses the daily
        // wording.
        String desc = ("1".equals(item.getType()) ? "一次性任务，" : "每日任务，") + (item.isFinish() ? "已完成" : "未完成");
        if (!item.isFinish()) {
            tvTaskDesc.setText(CommonUtils.applyColor(new SpannableString(desc), Color.parseColor("#999999"), 0, desc.length()));
        } else {
            // Plain text replaces any grey span left on a recycled view by the unfinished branch.
            tvTaskDesc.setText(desc);
        }
    }
}
