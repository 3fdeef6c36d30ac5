/*
 * Shows a title and a list of strings in a window anchored to the bottom of the screen. Tapping a
 * row passes that row's index to the callback and closes the dialog. BaseDialog's onCreate sets
 * the dialog_bottom_list layout and binds tvTitle and rvList, so the window setup and adapter here
 * can only run after that. Tapping iv_close or ll_layout only dismisses the dialog. The callback
 * field is read at tap time, so setCallBack works before or after the dialog is shown.
 */
package com.garvenix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;

import java.util.List;

/**
 * 底部列表：标题加一列文字，点一项回调其下标并关闭
 */
public class BottomListDialogNew extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private String title;
    private List<String> list;
    private ResultCallback<Integer> callBack;

    /**
     * The views do not exist yet at this point. Title and list are kept and only applied in
     * onCreate, when the dialog is first shown.
     */
    public BottomListDialogNew(Context context, String title, List<String> list) {
        super(context);
        this.title = title;
        this.list = list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come first: the superclass sets the content view and binds tvTitle and rvList,
        // which the lines below use.
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvTitle.setText(title);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Rows are built in code rather than inflated: each is a full-width TextView 48 dp
                // high, with centred 15 sp text.
                TextView tv = new TextView(context);
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48)));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(list.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            // The index is read from the holder when the row is tapped, not from
                            // the position it was bound with. The first argument passed is always
                            // false.
                            callBack.onResult(false, holder.getAdapterPosition());
                        }
                        // The dialog closes on every row tap, whether or not a callback was set.
                        dismiss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                // A null list counts as an empty list, so onBindViewHolder is never called and
                // list.get is never reached.
                return list == null ? 0 : list.size();
            }
        });
    }

    public void setCallBack(ResultCallback<Integer> callBack) {
        this.callBack = callBack;
    }

    /**
     * Both views close the dialog without calling the callback, so no index is reported.
     */
    @OnClick({R.id.iv_close, R.id.ll_layout})
    public void onClick(View v) {
        dismiss();
    }
}
