/*
 * Drives a picker grid of chosen images followed by an add tile, which is dropped once nine images
 * are present. Image cells load a thumbnail from the stored path with a fixed suffix appended, and
 * the first cell shows the tv_major label. Taps on the add tile, the delete icon and the image all
 * reach one OnItemClickListener with the bound position, so the listener tells them apart by the
 * view it receives. add and remove refresh the whole grid.
 */
package com.garvenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.ImageBean;
import com.garvenix.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter<ImageBean, BaseViewHolder> {

    private OnItemClickListener clickListener;

    private List<ImageBean> delList = new ArrayList<>();


    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_IMAGE gets the add tile.
        if (viewType == ImageHolder.TYPE_IMAGE) {
            return new ImageHolder(getCustomView(R.layout.item_image, parent, false));
        } else {
            return new AddHolder(getCustomView(R.layout.layout_add_img, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The add tile only sits at index getList().size(), so this branch never reads from the
        // list.
        if (getItemViewType(position) == ImageHolder.TYPE_ADD) {
            ((AddHolder) holder).layoutAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onItemClick(v,position);
                    }
                }
            });
        } else {
            ImageHolder imageHolder = (ImageHolder) holder;
            String imagePath = getList().get(position).getImagePath();
            GlideUtil.loadImage(context, imagePath + "200_200.jpg", imageHolder.iv_image);
            // Only position 0 gets the label, so after a full refresh that removes the first
            // image, the next image takes it.
            imageHolder.tv_major.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            imageHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onItemClick(v,position);
                    }
                }
            });
            imageHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onItemClick(v,position);
                    }
                }
            });
        }
    }

    @Override
    public void add(ImageBean item) {
        super.add(item);
        // Full refresh, because both the item count and the presence of the add tile depend on the
        // list size.
        notifyDataSetChanged();
    }

    @Override
    public void remove(int index) {
        super.remove(index);
        // Full refresh so later cells rebind with their shifted positions; the click listeners
        // capture position at bind time.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 5 images give 6 cells (5 plus the add tile), while 9 images give 9 cells
        // and no add tile.
        return getList().size() < 9 ? getList().size() + 1 : getList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: the extra cell at index size is the add tile only while
        // there are fewer than nine images.
        return getList().size() < 9 && position == getList().size() ? ImageHolder.TYPE_ADD : ImageHolder.TYPE_IMAGE;
    }

    static class AddHolder extends BaseViewHolder {

        public FrameLayout layoutAdd;

        public AddHolder(View view) {
            super(view);
            layoutAdd = (FrameLayout) view.findViewById(R.id.layout_add);
        }
    }

    static class ImageHolder extends BaseViewHolder {
        /**
         * View type ids shared by onCreateViewHolder and getItemViewType.
         */
        public static final int TYPE_IMAGE = 0;
        public static final int TYPE_ADD = 1;

        public ImageView iv_image;
        public ImageView iv_del;
        public TextView tv_major;


        public ImageHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
            tv_major = (TextView) view.findViewById(R.id.tv_major);

        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * position is the adapter position captured when the cell was bound; view identifies which
     * control was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<ImageBean> getDelList() {
        return delList;
    }
}
