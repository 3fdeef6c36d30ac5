/*
 * Lets the user pick up to config.maxNum local images or take one photo, and returns the chosen
 * paths to the caller. startActivity stores the ImgSelConfig in AppGlobals before launching, and
 * onCreate reads it back. The selection lives in the shared AppGlobals.selectedImages list, which
 * checkImage, exit and onBackPressed all change. loadImages queries MediaStore on a worker thread
 * and hands the grouped folders to onChange on the UI thread. A grid shows the current folder; in
 * multi-select mode tapping an image opens a ViewPager preview over it, and the right title button
 * returns the selection.
 */
package com.garvenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvenix.R;
import com.garvenix.adapter.ImageListAdapter;
import com.garvenix.adapter.PreviewAdapter;
import com.garvenix.bean.Folder;
import com.garvenix.bean.Image;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CameraUtil;
import com.garvenix.util.ISCallBack;
import com.garvenix.util.ImageCacheDir;
import com.garvenix.util.ImgSelConfig;
import com.garvenix.util.OnFolderChangeListener;
import com.garvenix.util.OnItemClickListener;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：从本机图片中选最多maxNum张，或拍一张。
 * The chosen paths go back as the string list "result". The config travels in
 * AppGlobals.imageSelectConfig and the selection in AppGlobals.selectedImages.
 */
public class ImgSelActivity extends BaseActivity implements ISCallBack, OnFolderChangeListener {

    private RecyclerView rvImage;
    private ViewPager vpImage;
    private TextView tvAlbum;
    /**
     * Read from AppGlobals in onCreate rather than from the intent, so it is only set when
     * imageSelectConfig was assigned before launch.
     */
    private ImgSelConfig config;
    private ImageListAdapter imageListAdapter;
    private List<Image> imageList = new ArrayList<>();
    private List<Folder> folderList = new ArrayList<>();
    /**
     * File the camera is told to write to; it survives recreation through onSaveInstanceState so
     * onActivityResult can still find it.
     */
    private String cameraPath;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        // Must be assigned before the intent is sent because onCreate reads it directly.
        AppGlobals.imageSelectConfig = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_img_sel;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending photo path when the activity is recreated while the camera is open.
        if (savedInstanceState != null) cameraPath = savedInstanceState.getString("cameraPath");
        config = AppGlobals.imageSelectConfig;
        // Starts each session with an empty selection so paths left over from an earlier use are
        // not returned.
        AppGlobals.selectedImages.clear();
        setNavigationTitle(config.title);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View view) {
                onBackPressed();
            }
        });
        // Only multi-select gets the done button and its counter; single select returns on the
        // first tap.
        if (config.multiSelect) {
            updateDoneText();
            setNavigationRight(new ResultCallback<View>() {
                @Override
                public void onResult(boolean success, View view) {
                    // With nothing selected it shows a toast and stays, instead of returning an
                    // empty list.
                    if (AppGlobals.selectedImages.isEmpty()) {
                        ToastUtil.showToast(context, "请选择图片");
                    } else {
                        exit();
                    }
                }
            });
        }
        rvImage = (RecyclerView) findViewById(R.id.rv_image);
        vpImage = (ViewPager) findViewById(R.id.vp_image);
        tvAlbum = (TextView) findViewById(R.id.tv_album);

        imageListAdapter = new ImageListAdapter(this, imageList, config);
        imageListAdapter.setShowCamera(config.showCamera);
        imageListAdapter.setMutiSelect(config.multiSelect);
        imageListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onImageClick(int position, Image image) {
                // With showCamera the first cell is the placeholder added in onChange, so position
                // 0 opens the camera with a fresh random path.
                if (config.showCamera && position == 0) {
                    cameraPath = new ImageCacheDir(ImgSelActivity.this).newRandomImagePath();
                    CameraUtil.openCamera(ImgSelActivity.this, cameraPath);
                } else if (config.multiSelect) {
                    // Subtracts the camera cell so the preview index counts images only, e.g. grid
                    // position 4 opens page index 3.
                    showPreview(config.showCamera ? position - 1 : position);
                } else {
                    onSingleImageSelected(image.path);
                }
            }

            @Override
            public int onCheckedClick(int position, Image image) {
                return checkImage(image);
            }
        });
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        rvImage.setAdapter(imageListAdapter);

        vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based, so adding 1 gives a 1-based title, e.g. page 0 of 12 reads
                // "1/12".
                onPreviewChanged(position + 1, vpImage.getAdapter().getCount(), true);
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });
        // Runs last so the adapter and views exist before the loader's UI callback calls onChange.
        loadImages();
    }

    /**
     * 读取本机所有图片，按所在目录分组，第一组为全部图片
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This folder collects every row and ends up at index 0 of the folder list.
                final Folder allFolder = new Folder(true);
                allFolder.name = getString(R.string.all_images);
                allFolder.images = new ArrayList<>();
                final List<Folder> folders = new ArrayList<>();
                // Only the file path column is read, newest first, so each folder's cover, taken
                // from its first row, is its latest image.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        File dir = new File(path).getParentFile();
                        // A path with no parent directory is skipped entirely, not even added to
                        // all images.
                        if (dir == null) continue;
                        Image image = new Image(path);
                        allFolder.images.add(image);
                        Folder folder = new Folder();
                        folder.path = dir.getAbsolutePath();
                        // The probe folder carries only the path; if indexOf finds no equal entry,
                        // name, cover and image list are filled in and it is appended, otherwise
                        // the existing entry gets the image.
                        int index = folders.indexOf(folder);
                        if (index < 0) {
                            folder.name = dir.getName();
                            folder.cover = image;
                            folder.images = new ArrayList<>();
                            folders.add(folder);
                        } else {
                            folder = folders.get(index);
                        }
                        folder.images.add(image);
                    }
                    // If query returns null, only the empty all-images folder is shown.
                    cursor.close();
                }
                if (!allFolder.images.isEmpty()) allFolder.cover = allFolder.images.get(0);
                // Placed first so popup position 0 and the initial onChange(0, ...) both mean all
                // images.
                folders.add(0, allFolder);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result once the activity is finishing, so views of a closing
                        // screen are not touched.
                        if (isFinishing()) return;
                        // Assigned on the UI thread, the same thread that reads it in showFolders.
                        folderList = folders;
                        onChange(0, allFolder);
                    }
                });
            }
        }).start();
    }

    private void showFolders() {
        List<String> names = new ArrayList<>(folderList.size());
        for (Folder folder : folderList) {
            // Each entry reads as name(count), e.g. a folder named Camera holding 12 pictures
            // shows "Camera(12)".
            names.add(folder.name + "(" + folder.images.size() + ")");
        }
        final ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        popupWindow.setAnchorView(tvAlbum);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Popup positions match folderList indexes because names was built from that list
                // in order.
                onChange(position, folderList.get(position));
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    @Override
    public void onChange(int index, Folder folder) {
        tvAlbum.setText(folder.name);
        // The grid is emptied and refilled for the new folder; the camera cell goes in before the
        // images so it stays at position 0.
        imageListAdapter.clear();
        // 拍照占第一格
        if (config.showCamera) imageListAdapter.add(new Image(null));
        imageListAdapter.addAll(folder.images);
        rvImage.scrollToPosition(0);
    }

    private void showPreview(int position) {
        // Built from imageList, the same list object handed to the grid adapter.
        PreviewAdapter previewAdapter = new PreviewAdapter(this, imageList, config);
        previewAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onImageClick(int position, Image image) {
                hidePreview();
            }

            @Override
            public int onCheckedClick(int position, Image image) {
                return checkImage(image);
            }
        });
        vpImage.setAdapter(previewAdapter);
        // Passing false jumps straight to the tapped image with no paging animation.
        vpImage.setCurrentItem(position, false);
        vpImage.setVisibility(View.VISIBLE);
        onPreviewChanged(position + 1, previewAdapter.getCount(), true);
    }

    private void hidePreview() {
        vpImage.setVisibility(View.GONE);
        // Rebinds the grid so checks changed in the preview show there.
        imageListAdapter.notifyDataSetChanged();
        // Zero values with isPre false put back the configured title.
        onPreviewChanged(0, 0, false);
    }

    /**
     * 选中或取消一张图片；超过上限时不选，返回0
     */
    private int checkImage(Image image) {
        // A selected image is always unselected on tap, even when the limit has been reached.
        if (AppGlobals.selectedImages.contains(image.path)) {
            AppGlobals.selectedImages.remove(image.path);
            onImageUnselected(image.path);
            return 1;
        }
        // Example: with maxNum 9 and 9 paths chosen, a tenth tap shows the toast, returns 0 and
        // leaves the list unchanged; a return of 1 means the selection changed.
        if (AppGlobals.selectedImages.size() >= config.maxNum) {
            ToastUtil.showToast(this, "最多只能选择" + config.maxNum + "张图片");
            return 0;
        }
        AppGlobals.selectedImages.add(image.path);
        onImageSelected(image.path);
        return 1;
    }

    private void updateDoneText() {
        // Shows the label followed by count and limit, e.g. 3 chosen of 9 gives "(3/9)" after the
        // label.
        setNavigationRight(String.format("%s(%d/%d)", getString(R.string.complete),
                AppGlobals.selectedImages.size(), config.maxNum), R.color.B);
    }

    private void exit() {
        Intent intent = new Intent();
        // The paths are copied into a new list, so clearing the shared list below does not empty
        // the result.
        intent.putStringArrayListExtra("result", new ArrayList<>(AppGlobals.selectedImages));
        setResult(RESULT_OK, intent);
        AppGlobals.selectedImages.clear();
        finish();
    }

    @Override
    public void onCameraShot(File imageFile) {
        // Adds the photo to whatever is already selected and returns at once, so in multi-select a
        // photo ends the session.
        AppGlobals.selectedImages.add(imageFile.getAbsolutePath());
        exit();
    }

    @Override
    public void onImageSelected(String path) {
        updateDoneText();
    }

    @Override
    public void onImageUnselected(String path) {
        updateDoneText();
    }

    @Override
    public void onPreviewChanged(int position, int size, boolean isPre) {
        // While previewing, the title is the position; otherwise it is the configured title.
        setNavigationTitle(isPre ? position + "/" + size : config.title);
    }

    @Override
    public void onSingleImageSelected(String path) {
        // Returns just this path, since the list was emptied in onCreate.
        AppGlobals.selectedImages.add(path);
        exit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 42 with RESULT_OK leads to onCameraShot; any other result leaves the
        // screen open and the selection unchanged.
        if (requestCode == 42 && resultCode == RESULT_OK) {
            onCameraShot(new File(cameraPath));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview; only from the grid does it clear the selection and
        // leave without setting a result.
        if (vpImage.getVisibility() == View.VISIBLE) {
            hidePreview();
        } else {
            AppGlobals.selectedImages.clear();
            super.onBackPressed();
        }
    }
}
