/*
 * Shows the device's images in a grid, grouped by folder, and returns the paths the user picks to
 * the caller as an activity result. onCreate reads the select mode, button label and limit from
 * the intent, then loads images on an IO thread through canLockScreen, emitPhotos and
 * getMaintainerService into the shared catalogMap. When loading succeeds, onPhotosLoaded fills the
 * grid with every image and builds the folder popup. The grid and the popup share selectedPhotos,
 * a set of paths that holds the choice across folder switches until confirmSelection returns it.
 * Subclasses supply image loading, the over-limit reaction and the handling used when storage is
 * not mounted.
 */
package com.yy.a.velrilor.mine.photo.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.mine.photo.MultiPhotoViewerActivity;
import com.duowan.mobile.utils.FileHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SelectPhotoActivity2 extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * Draws the file at filePath into imageView; both the grid cells and the folder covers use it.
     */
    protected abstract void loadImage(String filePath, ImageView imageView);
    /**
     * Called with the current limit when a check would go past maxCount; the check has already
     * been undone by then.
     */
    protected abstract void onMaxSelectedExceeded(int maxSelected);
    /**
     * In the shown code this is called only when confirm is pressed while external storage is not
     * mounted.
     */
    protected abstract void setupActionBar();


    private static final String[] IMAGE_SUFFIXES = {".jpg", ".png", ".gif", ".jpeg"};


    /**
     * A value of 1 means single select: no checkboxes or confirm button, and a tap returns the
     * photo at once.
     */
    private int selectType;
    private String confirmAction;
    /**
     * Read from the intent with a default of 9 and clamped in onCreate, so it is never above 9.
     */
    private int maxCount;

    /**
     * UI 控件
     */
    private GridView photoGrid;
    private PopupWindow catalogPopup;
    private Button confirmButton;
    private TextView catalogText;
    private View photoBackground;
    private View toolBar;
    private LinearLayout catalogLayout;

    /**
     * Keys are folder names from getCatalogName plus one "all photos" entry; each value lists
     * ImageItems newest first by media ID, and the same objects appear in both their folder list
     * and the full list.
     */
    private Map<String, ArrayList<ImageItem>> catalogMap;
    private PhotoAdapter photoAdapter;
    /**
     * Holds file paths, so picking the same photo twice has no effect and a pick survives
     * switching folders; it is created in the PhotoAdapter constructor, so that adapter must be
     * built before anything reads it.
     */
    private Set<CharSequence> selectedPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        selectType = getIntent().getIntExtra("type", 0);
        confirmAction = getIntent().getStringExtra("confirmAction");
        maxCount = getIntent().getIntExtra("count",9);

        photoBackground = findViewById(R.id.bg_select_photo);
        photoGrid = (GridView) findViewById(R.id.gv_select_photo);
        toolBar = findViewById(R.id.rl_tool);

        confirmButton = (Button) findViewById(R.id.btn_select_photo_confirm);
        if (isSingleSelect()) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setOnClickListener(this);
            confirmButton.setText(confirmAction);
        }
        catalogText = (TextView) findViewById(R.id.tv_catalog);
        catalogLayout = (LinearLayout) findViewById(R.id.ll_catalog);

        // Caps the limit, e.g. count 12 becomes 9; zero or negative values pass through, and then
        // every check is refused because size() >= maxCount already holds.
        if(maxCount > 9){
            maxCount = 9;
        }
        catalogLayout.setOnClickListener(this);
        // Stays disabled until onPhotosLoaded gets a list, so the click that shows catalogPopup
        // cannot arrive before the popup exists.
        catalogLayout.setEnabled(false);
        catalogMap = new HashMap<>();
        photoAdapter = new PhotoAdapter(this);
        photoGrid.setAdapter(photoAdapter);


        canLockScreen();
    }


    /**
     * 在 IO 线程读取相册图片，在主线程处理结果
     */
    private void canLockScreen() {
        // The subscription is handed to addDisposable from the base class; the query runs on an IO
        // thread and both callbacks run on the main thread, where views may be touched.
        addDisposable(
                Observable.create(this::emitPhotos)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPhotosLoaded, this::onLoadError)
        );
    }

    /**
     * A failed query is passed on as an error with no list emitted, so onLoadError runs,
     * onPhotosLoaded never runs and the catalog control stays disabled.
     */
    private void emitPhotos(ObservableEmitter<List<ImageItem>> emitter) throws Exception {
        // On success exactly one list is emitted and then the stream completes.
        try {
            List<ImageItem> imageItemList = getMaintainerService();
            emitter.onNext(imageItemList);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            emitter.tryOnError(throwable);
            return;
        }
        emitter.onComplete();
    }

    /**
     * getMaintainerService always returns a list, which may be empty, so the null branch is not
     * reached from emitPhotos.
     */
    private void onPhotosLoaded(List<ImageItem> photos) throws Exception {
        if (photos != null) {
            catalogLayout.setEnabled(true);
            Logger.info(this, "load all image success thread " + Thread.currentThread());
            photoAdapter.setPhotos(photos);
            // Builds the folder list and popup only; the popup is shown later from onClick.
            showCatalogPopup();
        } else {
            catalogLayout.setEnabled(false);
            Logger.warn(this, "load none image thread " + Thread.currentThread());
        }
    }

    private void onLoadError(Throwable throwable) throws Exception {
        Logger.error(this, "load all error thread " + Thread.currentThread());
        Logger.error(this,throwable);
        Toast.makeText(this, "亲！您拒绝了权限申请！",Toast.LENGTH_LONG).show();
    }


    /**
     * Fills catalogMap as a side effect while it builds the full list; any exception is logged and
     * rethrown wrapped in a Throwable so emitPhotos turns it into an error.
     */
    private List<ImageItem> getMaintainerService() throws Throwable{
        ArrayList<ImageItem> imageItemList = new ArrayList<>();
        try {
            ContentResolver contentResolver = getContentResolver();
            // Sorting by descending _ID puts the newest media rows first, so index 0 of each list
            // is the newest image and becomes the folder cover.
            final String orderBy = MediaStore.Images.Media._ID + " DESC";
            Cursor cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    orderBy
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String photoId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    // Rows with no path, or files that do not decode as images, are skipped and
                    // appear in no list.
                    if (filePath == null || !isImageFile(filePath)) {
                        continue;
                    }
                    ImageItem imageItem = new ImageItem();
                    imageItem.photoId = photoId;
                    imageItem.path = filePath;
                    String catalogName = getCatalogName(filePath);
                    if (catalogMap.containsKey(catalogName)) {
                        catalogMap.get(catalogName).add(imageItem);
                    } else {
                        ArrayList<ImageItem> photos = new ArrayList<>();
                        photos.add(imageItem);
                        catalogMap.put(catalogName, photos);
                    }

                    imageItemList.add(imageItem);
                }
                // Added after the loop under the "all photos" label and holding the same list that
                // is returned.
                catalogMap.put(getString(R.string.all_photos), imageItemList);
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(this, e);
            throw new Throwable(e);
        }
        return imageItemList;
    }

    /**
     * Decides by decoding only the bounds, not by extension: a file counts as an image only if its
     * width and height both come out above zero.
     */
    private boolean isImageFile(String filePath) {
        // Paths containing photo_clip_temp are left out whatever their content.
        if ("".equals(filePath) || filePath.contains("photo_clip_temp")) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = 0;

        // Reads only the size, so no pixel memory is allocated per file during the scan.
        options.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeFile(filePath, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                return true;

            } else {
                return false;
            }

        } catch (Exception e) {
            Logger.verbose("YYImageUtils", "%d isn't image file", filePath);
            return false;
        }

    }

    /**
     * Images that share a parent path get the same key and so land in the same catalog list.
     */
    private String getCatalogName(String imagePath) {
        return FileHelper.getFileName(FileHelper.getParentPath(imagePath));
    }

    /**
     * Returns every selected path under the "selectPhoto" extra with RESULT_OK and closes the
     * screen; the order follows set iteration, not the order in which photos were picked.
     */
    private void confirmSelection() {
        Intent intent = new Intent();
        ArrayList<String> imagePaths = new ArrayList<>();
        for (CharSequence chars : selectedPhotos) {
            imagePaths.add(chars.toString());
        }
        intent.putStringArrayListExtra("selectPhoto", imagePaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_select_photo_confirm) {
            // Confirm does nothing while the selection is empty.
            if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    confirmSelection();
                } else {
                    setupActionBar();
                }
            }
        }

        if (v.getId() == R.id.ll_catalog) {
            // catalogPopup is assigned in showCatalogPopup, which runs only after loading
            // succeeds, the same point at which this layout is enabled.
            if (!catalogPopup.isShowing()) {
                showPopupAboveTools();
                // Dims the grid while the popup is open; the popup's dismiss listener hides this
                // view again.
                photoBackground.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picking a folder swaps the grid to that folder's list, shows its name and closes the popup.
     */
    private void showCatalogPopup() {

        ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.layout_photo_list, null);
        listView.setPadding(20, 10, 20, 0);
        final CatalogAdapter catalogAdapter = new CatalogAdapter();
        listView.setAdapter(catalogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String catalogName = catalogAdapter.getCatalogNameAt(position);
                photoAdapter.setPhotos(catalogMap.get(catalogName));
                catalogText.setText(catalogName);
                if (catalogPopup != null) {
                    catalogPopup.dismiss();
                }
            }
        });

        // The popup and its dismiss listener are set up only the first time, so a later call would
        // keep the first list view.
        if (catalogPopup == null) {
            catalogPopup = new PopupWindow(listView);
            // A background drawable is set together with outside-touchable so a touch outside the
            // popup closes it.
            catalogPopup.setBackgroundDrawable(new BitmapDrawable());
            catalogPopup.setOutsideTouchable(true);
            // 设置此参数获得焦点，否则无法点击
            catalogPopup.setFocusable(true);
            catalogPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    photoBackground.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * path is the file path used for loading, selection and preview; photoId holds the media _ID.
     */
    private class ImageItem {
        String path;
        String photoId;
    }

    private static class CatalogHolder {
        ImageView cover;
        TextView name;
        TextView count;
    }

    /**
     * Copies the map's keys once at construction, so the order is the HashMap's iteration order
     * and folders added later are not listed.
     */
    private class CatalogAdapter extends BaseAdapter {

        private List<String> catalogNames = new ArrayList<>();

        CatalogAdapter() {
            catalogNames.addAll(catalogMap.keySet());
        }

        @Override
        public int getCount() {
            return catalogNames.size();
        }

        @Override
        public Object getItem(int i) {
            return getCatalogNameAt(i);
        }

        public String getCatalogNameAt(int index) {
            return catalogNames.get(index);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports ID 0; rows are looked up by position only.
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            CatalogHolder catalogHolder;
            if (view == null) {
                catalogHolder = new CatalogHolder();
                view = LayoutInflater.from(SelectPhotoActivity2.this).inflate(R.layout.item_photo_catalog, null);
                catalogHolder.cover = (ImageView) view.findViewById(R.id.iv_photo);
                catalogHolder.name = (TextView) view.findViewById(R.id.tv_catalog);
                catalogHolder.count = (TextView) view.findViewById(R.id.tv_number);
                view.setTag(catalogHolder);

            } else {
                catalogHolder = (CatalogHolder) view.getTag();
            }
            // The count text is the size of that folder's list, and the cover is its first,
            // newest, image.
            catalogHolder.count.setText(getString(R.string.catalog_photo_number, catalogMap.get(getCatalogNameAt(pos)).size()));
            List<ImageItem> photos = catalogMap.get(getCatalogNameAt(pos));
            if (photos != null && photos.size() > 0) {
                loadImage(photos.get(0).path, catalogHolder.cover);
            }
            catalogHolder.name.setText(getCatalogNameAt(pos));


            return view;
        }
    }

    public static class PhotoHolder {
        ImageView image;
        View mask;
        CheckBox checkBox;
    }

    /**
     * Shows whichever list setPhotos last gave it; selection state is read from and written to the
     * activity's selectedPhotos.
     */
    private class PhotoAdapter extends BaseAdapter {

        private final int thumbSize;
        private List<ImageItem> photos;
        private Context context;

        PhotoAdapter(Context context) {
            this.context = context;
            // Three thumbnails per row with a margin, e.g. a 1080 px wide screen gives 1080 / 3 -
            // 10 = 350 px squares.
            thumbSize = ScreenUtils.getScreenWidth(context) / 3 - 10;
            selectedPhotos = new HashSet<>();
        }

        public void setPhotos(List<ImageItem> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (photos == null) {
                return 0;

            } else {
                return photos.size();
            }
        }

        @Override
        public Object getItem(int i) {
            return getPhotoAt(i);
        }

        public ImageItem getPhotoAt(int index) {
            return photos.get(index);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            PhotoHolder holder;
            if (view == null) {
                holder = new PhotoHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_select_photo, null);
                holder.image = (ImageView) view.findViewById(R.id.iv_photo);
                holder.mask = view.findViewById(R.id.bg_photo);
                holder.checkBox = (CheckBox) view.findViewById(R.id.cb_photo);

                // Sizing is done only when a cell is inflated; recycled cells keep the size they
                // already have.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                params.height = params.width = thumbSize;
                holder.image.setLayoutParams(params);

                RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) holder.mask.getLayoutParams();
                maskParams.height = maskParams.width = thumbSize;
                holder.mask.setLayoutParams(maskParams);

                view.setTag(holder);
            } else {
                holder = (PhotoHolder) view.getTag();
            }
            // Listeners are set again on every bind because recycled views must act on the current
            // position, not the one they were created for.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single select returns the tapped photo at once; multi select opens a preview
                    // of the whole current folder starting at the tapped position.
                    if (isSingleSelect()) {
                        SelectPhotoActivity2.this.selectedPhotos.add(getPhotoAt(pos).path);
                        confirmSelection();
                    } else {
                        ArrayList<CharSequence> paths = new ArrayList<>();
                        for (ImageItem item : photos) {
                            paths.add(item.path);
                        }
                        previewPhotos(paths, pos);
                    }
                }
            });
            if (isSingleSelect()) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                final PhotoHolder holderRef = holder;
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time this runs the checkbox has already toggled, so isChecked is
                        // the new state.
                        if (holderRef.checkBox.isChecked()) {
                            // At the limit the new check is undone, e.g. with maxCount 9 and 9
                            // paths held, a tenth check is cleared and onMaxSelectedExceeded(9) is
                            // called.
                            if (selectedPhotos.size() >= maxCount) {
                                holderRef.checkBox.setChecked(false);
                                onMaxSelectedExceeded(maxCount);
                            } else {
                                selectedPhotos.add(getPhotoAt(pos).path);
                                holderRef.mask.setVisibility(View.VISIBLE);
                            }
                        } else {
                            selectedPhotos.remove(getPhotoAt(pos).path);
                            holderRef.mask.setVisibility(View.GONE);
                        }
                        updateConfirmButton(selectedPhotos.size());
                    }
                });
                // Recycled cells carry the previous photo's state, so both check and mask are set
                // from the set on every bind.
                if(selectedPhotos.contains(getPhotoAt(pos).path)){
                    holder.checkBox.setChecked(true);
                    holder.mask.setVisibility(View.VISIBLE);
                }else {
                    holder.checkBox.setChecked(false);
                    holder.mask.setVisibility(View.GONE);
                }
            }

            String photoPath = photos.get(pos).path;
            loadImage(photoPath, holder.image);
            return view;
        }
    }


    private boolean isSingleSelect() {
        return selectType == 1;
    }

    private void showPopupAboveTools() {
        if (catalogPopup != null && !catalogPopup.isShowing()) {
            // The popup is 200 px shorter than the grid, e.g. a 1500 px grid gives a 1300 px
            // popup.
            catalogPopup.setHeight(photoGrid.getHeight() - 200);
            catalogPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            int[] location = new int[2];
            toolBar.getLocationOnScreen(location);
            // Places the popup's bottom edge at the toolbar's top, e.g. toolbar at y 1800 with a
            // 1300 px popup puts its top at y 500.
            catalogPopup.showAtLocation(toolBar, Gravity.NO_GRAVITY, location[0], location[1] - catalogPopup.getHeight());
        }

    }

    /**
     * With 3 selected the button reads the confirm label followed by (3) and is enabled; with 0 it
     * shows the plain label, grey text and is disabled.
     */
    public void updateConfirmButton(int number) {
        if (number > 0) {
            confirmButton.setBackgroundResource(R.drawable.send_photos_able);
            confirmButton.setText(String.format("%s(%d)", confirmAction, number));
            confirmButton.setTextColor(getResources().getColor(R.color.white));
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setBackgroundResource(R.drawable.send_photos_unable);
            confirmButton.setText(confirmAction);
            confirmButton.setTextColor(getResources().getColor(R.color.text_grey));
            confirmButton.setEnabled(false);
        }
    }


    /**
     * Expects index to be a valid position in selectedIndex; an empty or null list, or a tapped
     * path ending in .gif, opens nothing.
     */
    protected void previewPhotos(List<CharSequence> selectedIndex, int index) {
        if (selectedIndex == null || selectedIndex.size() == 0) {
            return;
        }
        if(selectedIndex.get(index).toString().endsWith(".gif")){
            return;
        }


        ArrayList<String> paths = new ArrayList<>();
        for (CharSequence path : selectedIndex) {
            paths.add(path.toString());
        }
        Intent intent = new Intent(this, MultiPhotoViewerActivity.class);
        // The path list goes through the PhotoListHolder singleton rather than the intent; only
        // the start position travels as the "item" extra.
        PhotoListHolder.getInstance().setPhotoPaths(paths);
        intent.putExtra("item", index);
        startActivity(intent);

    }
}
