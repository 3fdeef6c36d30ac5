/*
 * Presents a two-level category picker: parent categories on the left, and the children of the
 * tapped parent in a second list. A parent with children shows them and keeps the window open. A
 * parent without children is reported at once with a null child id, and the window closes. A child
 * tap reports the parent's id together with the child's id and title. categoryBean carries the
 * tapped parent between the two click handlers, so the child list is only usable after a parent
 * tap.
 */
package com.garvenix.widget.popwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.CategoryAdapter;
import com.garvenix.adapter.CategoryChildAdapter;
import com.garvenix.bean.CategoryBean;

import java.util.List;

/**
 * 分类PopupWindow
 */

public class CategoryPopWindow extends BasePopWindow implements View.OnClickListener {

    private CategoryAdapter categoryAdapter;
    private CategoryChildAdapter categoryChildAdapter;

    private RecyclerView rvCategoryParent;
    private RecyclerView rvCategory;
    /**
     * This is the last parent tapped. The child handler reads its id, and the child list only gets
     * items after a parent tap has assigned it, so it is set whenever a child can be tapped.
     */
    private CategoryBean categoryBean;
    private OnCategoryItemClickListener onCategoryItemClickListener;

    public CategoryPopWindow(Context context, List<CategoryBean> list) {
        super(context);

        categoryAdapter = new CategoryAdapter(list);
        categoryChildAdapter = new CategoryChildAdapter();

        // Like the other windows here, this constructor expects init() to have assigned both
        // RecyclerViews before super(context) returns.
        rvCategoryParent.setAdapter(categoryAdapter);
        rvCategory.setAdapter(categoryChildAdapter);
        categoryChildAdapter.openLoadAnimation(5);
    }

    @Override
    protected void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.layout_category_popwindow, null);
        rvCategoryParent = (RecyclerView) inflate.findViewById(R.id.rv_category_parent);

        rvCategoryParent.setLayoutManager(new LinearLayoutManager(ctx));
        rvCategory = (RecyclerView) inflate.findViewById(R.id.rv_category);
        rvCategory.setLayoutManager(new LinearLayoutManager(ctx));
        setContentView(inflate);

        inflate.setOnClickListener(this);

        rvCategoryParent.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                categoryBean = categoryAdapter.getItem(position);
                categoryAdapter.setCurrentPosition(position);
                // A parent whose child list is null or empty is the final choice. The child list
                // is hidden and the window closes even when no listener is set.
                if (categoryBean.getChild() == null || categoryBean.getChild().isEmpty()) {

                    if (getOnCategoryItemClickListener() != null) {
                        getOnCategoryItemClickListener().onCategoryClick(categoryBean.getId(), null, categoryBean.getTitle());
                    }
                    rvCategory.setVisibility(View.GONE);
                    dismiss();
                } else {
                    rvCategory.setVisibility(View.VISIBLE);
                    categoryChildAdapter.setNewData(categoryBean.getChild());
                    // Each new parent resets the child highlight to -1, so a position chosen under
                    // the previous parent is not carried over.
                    categoryChildAdapter.setCurrentPosition(-1);
                }
            }
        });

        rvCategory.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryBean.ChildBean childBean = categoryChildAdapter.getItem(position);
                categoryChildAdapter.setCurrentPosition(position);
                if (getOnCategoryItemClickListener() != null) {
                    // The child click closes the window only when a listener exists, whereas the
                    // childless-parent path above closes it unconditionally.
                    getOnCategoryItemClickListener().onCategoryClick(categoryBean.getId(), childBean.getId(), childBean.getTitle());
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the inflated root view is registered with this handler, so any tap that reaches it
        // outside the lists closes the window.
        dismiss();
    }

    public OnCategoryItemClickListener getOnCategoryItemClickListener() {
        return onCategoryItemClickListener;
    }

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener onCategoryItemClickListener) {
        this.onCategoryItemClickListener = onCategoryItemClickListener;
    }

    public interface OnCategoryItemClickListener {

        /**
         * For a childless parent, parentId holds the parent's id and id is null. For a child, it
         * holds the child's id, and value is the title of whichever item was tapped.
         */
        void onCategoryClick(String parentId, String id, String value);
    }

}
