/*
 * Binds an image-selection grid in which, when showCamera is set, position 0 is a take-photo cell,
 * and every other cell shows an image through config.imageLoader. In multi-select mode each image
 * has a check mark whose state is read by path from the shared set AppGlobals.selectedImages; the
 * listener's onCheckedClick decides whether the mark is redrawn. getItemViewType and onBindData
 * read showCamera and mutiSelect on every call, so both flags should be set before the list is
 * bound.
 */
package com.garvenix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garvenix.R;
import com.garvenix.bean.Image;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ImgSelConfig;
import com.garvenix.util.OnItemClickListener;

import java.util.List;

public class ImageListAdapter extends EasyRVAdapter<Image> {
    private boolean showCamera, mutiSelect;
    private ImgSelConfig config;
    private OnItemClickListener listener;
    private Context context;

    public ImageListAdapter(Context context, List<Image> data, ImgSelConfig config) {
        super(context, data, R.layout.item_img_sel, R.layout.item_img_sel_take_photo);
        this.context = context;
        this.config = config;
    }

    @Override
    protected void onBindData(final EasyRVHolder holder, final int position, final Image image) {
        // The camera cell reports an image click through the same onImageClick, with position 0
        // and the Image bound there.
        if (position == 0 && showCamera) {
            final ImageView imageView = holder.getView(R.id.ivTakePhoto);
            imageView.setImageResource(R.mipmap.release_pic);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, image);
                    }
                }
            });
        } else {
            if (mutiSelect) {
                holder.getView(R.id.ivPhotoCheaked).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Only a result of 1 triggers a redraw. The icon is then chosen from
                            // the set's contents after the callback returns, so any change the
                            // listener made to the set is shown.
                            if (listener.onCheckedClick(position, image) == 1) {
                                if (AppGlobals.selectedImages.contains(image.path)) {
                                    holder.setImageResource(R.id.ivPhotoCheaked, R.mipmap.report_icon_check_click);
                                } else {
                                    holder.setImageResource(R.id.ivPhotoCheaked, R.mipmap.report_icon_check);
                                }
                            }
                        }
                    }
                });
            }

            // A tap anywhere else on the cell reports an image click, not a selection change.
            holder.setOnItemViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, image);
                    }
                }
            });

            ImageView imageView = holder.getView(R.id.ivImage);
            config.imageLoader.displayImage(context, image.path, imageView);
            // Visibility and icon are set on every bind so recycled cells do not keep another
            // image's check state.
            if (mutiSelect) {
                holder.setVisible(R.id.ivPhotoCheaked, true);
                if (AppGlobals.selectedImages.contains(image.path)) {
                    holder.setImageResource(R.id.ivPhotoCheaked, R.mipmap.report_icon_check_click);
                } else {
                    holder.setImageResource(R.id.ivPhotoCheaked, R.mipmap.report_icon_check);
                }
            } else {
                holder.setVisible(R.id.ivPhotoCheaked, false);
            }
        }
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setMutiSelect(boolean mutiSelect) {
        this.mutiSelect = mutiSelect;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the camera cell and 0 an image cell; this must stay in step with the
        // position-0 test in onBindData.
        return position == 0 && showCamera ? 1 : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
