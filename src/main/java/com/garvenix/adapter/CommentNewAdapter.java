/*
 * Shows top-level comments, each row holding a nested vertical RecyclerView of its replies with
 * its own ChildCommentAdapter, rebuilt on every bind. When a comment has more than one reply, only
 * the first is shown and a footer toggles the rest. The expanded or collapsed choice is stored in
 * sparseArray by row layout position, so a row that is bound again keeps it. Clicks on a reply's
 * child views go to the ReplyListener with the parent's data index and the reply's index.
 * addChildComment appends a reply to the bean and rebinds that row.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.CommentNewBean;
import com.garvenix.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentNewAdapter extends BaseQuickAdapter<CommentNewBean, BaseViewHolder> {

    /**
     * Expanded flag per row, keyed by the holder's layout position, which counts header rows. A
     * missing key reads as false, which means collapsed.
     */
    private SparseArray<Boolean> sparseArray = new SparseArray<>();

    /**
     * May be null, in which case reply clicks are dropped.
     */
    private ReplyListener replyListener;

    public CommentNewAdapter() {
        super(R.layout.layout_comment_item, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CommentNewBean item) {

        helper.setText(R.id.tv_name, item.getSenter_nickname())
                .addOnClickListener(R.id.layout_comment)
                .addOnClickListener(R.id.iv_head)
                .setVisible(R.id.tv_major, item.isHost())
                .setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_content, item.getComments());

        GlideUtil.loadCircleImage(mContext, item.getSenter_header(), helper.getView(R.id.iv_head));

        RecyclerView recyclerView = helper.getView(R.id.rv_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));


        final List<CommentNewBean.ChildBean> list = item.getChild();
        // A new child adapter on every bind keeps a recycled holder from showing another comment's
        // replies.
        final ChildCommentAdapter adapter = new ChildCommentAdapter();
        recyclerView.setAdapter(adapter);

        // Read before the replies are added, so the first render already matches the stored state.
        boolean more = sparseArray.get(helper.getLayoutPosition(), false);
        if (list != null) {
            // For example, 4 replies show reply 0 plus a footer that counts 3 (size - 1);
            // expanding adds replies 1 to 3.
            if (list.size() > 1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_footer, null);
                adapter.addFooterView(view);
                adapter.addData(list.get(0));
                final TextView tvMore = view.findViewById(R.id.tv_more);
                if (more) {
                    adapter.addData(list.subList(1, list.size()));
                    tvMore.setText(String.format(mContext.getString(R.string.view_close), list.size() - 1));
                } else {
                    tvMore.setText(String.format(mContext.getString(R.string.view_more), list.size() - 1));
                }
                // The tag holds the state this footer currently shows, and the click handler reads
                // it rather than sparseArray.
                tvMore.setTag(more);
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean isMore = (boolean) view.getTag();

                        int size = list.size();
                        if (!isMore) {
                            // Starts at 1 because reply 0 is already in the adapter.
                            for (int i = 1; i < size; i++) {
                                adapter.addData(list.get(i));
                            }
                            // Layout position is read at click time, so the key is the row's
                            // current position.
                            sparseArray.put(helper.getLayoutPosition(), true);
                            tvMore.setText(String.format(mContext.getString(R.string.view_close), size - 1));
                            view.setTag(true);
                        } else {
                            // Removes from the end down to index 1, keeping reply 0; going
                            // backwards keeps the remaining indices valid, so 4 items remove 3, 2
                            // and then 1.
                            for (int i = adapter.getData().size() - 1; i > 0; i--) {
                                adapter.remove(i);
                            }
                            sparseArray.put(helper.getLayoutPosition(), false);
                            tvMore.setText(String.format(mContext.getString(R.string.view_more), size - 1));
                            view.setTag(false);
                        }
                    }
                });
            } else {

                // With zero or one reply there is nothing to collapse, so no footer is added and
                // the row is stored as collapsed.
                adapter.addData(list);
                sparseArray.put(helper.getLayoutPosition(), false);
            }

        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (replyListener != null) {
                    // The parent index removes header rows from the layout position to match the
                    // getData() index; position is the index within this row's reply list.
                    replyListener.onReply(view, helper.getLayoutPosition() - getHeaderLayoutCount(), position);
                }
            }
        });
    }

    /**
     * position is a data index, not a layout position. A null childBean is ignored. The bean's
     * reply list is changed in place, and a missing list is created.
     */
    public void addChildComment(int position, CommentNewBean.ChildBean childBean) {

        if (childBean != null) {
            CommentNewBean bean = getData().get(position);
            List<CommentNewBean.ChildBean> childList = bean.getChild();
            if (childList != null) {
                childList.add(childBean);
            } else {
                List<CommentNewBean.ChildBean> list = new ArrayList<>();
                list.add(childBean);
                bean.setChild(list);
            }
            // The header offset turns the data index back into the layout position. The rebind
            // builds a new child adapter, and if the row was collapsed, the new reply shows only
            // in the footer count.
            notifyItemChanged(getHeaderLayoutCount() + position);
        }
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public interface ReplyListener {
        void onReply(View v, int parentPosition, int itemPosition);
    }


    /**
     * Binds one reply row with the same fields as a top-level comment, except the content text is
     * prefixed with the receiver's name.
     */
    static class ChildCommentAdapter extends BaseQuickAdapter<CommentNewBean.ChildBean, BaseViewHolder> {

        public ChildCommentAdapter() {
            super(R.layout.layout_child_comment_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentNewBean.ChildBean item) {
            helper.setText(R.id.tv_name, item.getSenter_nickname())
                    .addOnClickListener(R.id.layout_comment)
                    .addOnClickListener(R.id.iv_head)
                    .setVisible(R.id.tv_major, item.isHost())
                    .setText(R.id.tv_time, item.getCreate_time())
                    .setText(R.id.tv_content, getCommentsCharSequence(item.getReceive_nickname(), item.getComments()));

            GlideUtil.loadCircleImage(mContext, item.getSenter_header(), helper.getView(R.id.iv_head));
        }

        private CharSequence getCommentsCharSequence(String receiverName, String comments) {
            String sendComments = "回复@" + receiverName + "：" + comments;
            SpannableString spannableString = new SpannableString(sendComments);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#353535"));
            // The span starts at index 2 (the "@") and ends, exclusive, at name length + 3, so it
            // covers "@" and the name but not the colon; for a name of "Ann", it covers indices 2
            // to 5.
            spannableString.setSpan(colorSpan, 2, receiverName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, 2, receiverName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }
}
