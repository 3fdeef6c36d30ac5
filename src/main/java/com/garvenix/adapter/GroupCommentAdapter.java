/*
 * Renders a two-level comment thread. Each parent comment row holds its own RecyclerView of
 * replies, driven by a new ChildCommentAdapter built on every bind. When a parent has more than
 * one reply, only the first shows until the footer link is tapped. The expanded or collapsed
 * choice is kept in a SparseArray keyed by the row's layout position, so it survives rebinding.
 * Taps inside a reply are forwarded through ReplyListener with the parent's data index and the
 * reply index, and addChildComment appends a reply and rebinds only that parent row.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.GroupCommentBean;
import com.garvenix.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupCommentAdapter extends BaseQuickAdapter<GroupCommentBean, BaseViewHolder> {

    /**
     * Receives reply taps from every nested list; while it is null those taps are ignored.
     */
    private ReplyListener replyListener;

    /**
     * Keys are RecyclerView layout positions, not data indexes; a missing key reads as collapsed.
     */
    private SparseArray<Boolean> sparseArray = new SparseArray<>();//记录全部评论收缩或展开

    public GroupCommentAdapter() {
        // Passing null starts the adapter with no items; rows arrive later through the base
        // adapter's data methods.
        super(R.layout.layout_comment_item, null);
    }

    @Override
    protected void convert(final BaseViewHolder holder, GroupCommentBean bean) {
        // Clicks on layout_comment and iv_head go to this adapter's own item-child click listener;
        // tv_major shows only when host equals 1.
        holder.setText(R.id.tv_name, bean.getUser_nickname())
                .addOnClickListener(R.id.layout_comment)
                .addOnClickListener(R.id.iv_head)
                .setVisible(R.id.tv_major, bean.getHost() == 1 ? true : false)
                .setText(R.id.tv_time, bean.getCreate_time())
                .setText(R.id.tv_content, bean.getComment());
        GlideUtil.loadCircleImage(mContext, bean.getUser_header(), (ImageView) holder.getView(R.id.iv_head));
        final RecyclerView rvComment = holder.getView(R.id.rv_comment);
        // A new layout manager and child adapter are made on every bind, so a recycled row never
        // keeps the previous parent's replies.
        rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        final List<GroupCommentBean.ChildBean> children = bean.getChild();
        final ChildCommentAdapter childAdapter = new ChildCommentAdapter();

        rvComment.setAdapter(childAdapter);

        // Read before the nested list is built so a rebind after scrolling restores the last
        // state; the default false means collapsed.
        final boolean isMore = sparseArray.get(holder.getLayoutPosition(), false);//默认收缩
        if (children != null) {
            // With two or more replies a footer toggle appears. For example, 4 replies collapsed
            // show reply 0, and the footer text is formatted with 3, the number still hidden;
            // expanded shows all 4, and the close text also uses 3.
            if (children.size() > 1) {
                View footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_footer, null);
                childAdapter.addFooterView(footerView);
                childAdapter.addData(children.get(0));
                final TextView tv_more = (TextView) footerView.findViewById(R.id.tv_more);
                if (isMore) {
                    childAdapter.addData(children.subList(1, children.size()));
                    tv_more.setText(String.format(mContext.getString(R.string.view_close), children.size() - 1));
                } else {
                    tv_more.setText(String.format(mContext.getString(R.string.view_more), children.size() - 1));
                }
                // The current state is kept on the view's tag because the click handler must read
                // the latest value, not the isMore captured at bind time.
                tv_more.setTag(isMore);
                tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isMore = (boolean) v.getTag();
                        int size = children.size();
                        if (!isMore) {
                            // Expanding appends replies 1 through size-1 after the one already
                            // shown, then records true for this row.
                            for (int i = 1; i < size; i++) {
                                childAdapter.addData(children.get(i));
                            }
                            sparseArray.put(holder.getLayoutPosition(), true);
                            tv_more.setText(String.format(mContext.getString(R.string.view_close), size - 1));
                            v.setTag(true);
                        } else {
                            // Collapsing clears the child adapter's list in place, which does not
                            // notify by itself, so notifyDataSetChanged runs before only reply 0
                            // is added back.
                            childAdapter.getData().clear();
                            childAdapter.notifyDataSetChanged();
                            childAdapter.addData(children.get(0));
                            sparseArray.put(holder.getLayoutPosition(), false);
                            tv_more.setText(String.format(mContext.getString(R.string.view_more), size - 1));
                            v.setTag(false);
                        }
                    }
                });
            } else {
                // Zero or one reply needs no toggle: whatever exists is added, and the stored
                // state is reset so a reused position does not stay expanded.
                childAdapter.addData(children);
                sparseArray.put(holder.getLayoutPosition(), false);
            }
        }

        // Set on each bind so the callback closes over this row's holder.
        childAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int childPosition) {
                if (replyListener != null) {
                    // Subtracting the header count turns the layout position into the parent's
                    // index in getData(), which matches the position argument of addChildComment.
                    replyListener.onReply(view, holder.getLayoutPosition() - getHeaderLayoutCount(), childPosition);
                }
            }
        });
    }

    /**
     * Appends a reply to the parent at data index position; a null bean is ignored. When the
     * parent has no reply list, one is created and stored on the bean. Only that row is refreshed:
     * with one header and position 2, item 3 is notified, and its rebind rebuilds the nested list
     * with the new reply.
     */
    public void addChildComment(int position, GroupCommentBean.ChildBean bean) {
        if (bean != null) {
            GroupCommentBean groupCommentBean = getData().get(position);
            List<GroupCommentBean.ChildBean> children = groupCommentBean.getChild();
            if (children != null) {
                children.add(bean);
            } else {
                children = new ArrayList<>();
                children.add(bean);
                groupCommentBean.setChild(children);
            }
            notifyItemChanged(getHeaderLayoutCount() + position);
        }
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Callback for taps on a reply's comment area or avatar; parentPosition is a data index and
     * childPosition is the reply's index in the nested adapter.
     */
    public interface ReplyListener {
        void onReply(View childView, int parentPosition, int childPosition);
    }


    /**
     * Binds one reply row the same way as a parent row, except that its text is prefixed with the
     * recipient's nickname.
     */
    static class ChildCommentAdapter extends BaseQuickAdapter<GroupCommentBean.ChildBean, BaseViewHolder> {

        public ChildCommentAdapter() {
            super(R.layout.layout_child_comment_item, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, GroupCommentBean.ChildBean bean) {
            holder.setText(R.id.tv_name, bean.getUser_nickname())
                    .addOnClickListener(R.id.layout_comment)
                    .addOnClickListener(R.id.iv_head)
                    .setVisible(R.id.tv_major, bean.getHost() == 1 ? true : false)
                    .setText(R.id.tv_time, bean.getCreate_time())
                    .setText(R.id.tv_content, getCommentsCharSequence(bean.getReceive_nickname(), bean.getComment()));
            GlideUtil.loadCircleImage(mContext, bean.getUser_header(), (ImageView) holder.getView(R.id.iv_head));
        }

        /**
         * Joins prefix, nickName, separator and content, then styles the '@' and the nickname dark
         * and bold. With a three-character nickname, start = 3 - 1 = 2 and end = 3 + 3 = 6, which
         * covers exactly those four characters; the content after the separator keeps the default
         * style.
         */
        private CharSequence getCommentsCharSequence(String nickName, String content) {

            String startStr = "回复@";
            String endStr = "：";
            String str = startStr + nickName + endStr + content;

            SpannableString spannableString = new SpannableString(str);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#353535"));
            // highlight "@" together with the nickname
            int start = startStr.length() - 1;
            int end = startStr.length() + nickName.length();
            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }
    }
}
