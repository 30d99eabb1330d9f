/*
 * Shows the images listed in the device's MediaStore in a grid and lets the user pick one (single
 * mode) or several up to a limit (multi mode), then returns the chosen file paths to the caller as
 * the activity result. onCreate reads the mode, button label and limit from the intent, builds the
 * grid adapter (whose constructor creates the shared selection set), loads the images into a
 * per-directory map, and only then builds the directory popup from that map, so this order must be
 * kept. Checkbox clicks in the grid edit the selection set and refresh the confirm button, and
 * confirming copies the set into the result intent. Subclasses decide how thumbnails are drawn and
 * what happens when the limit is exceeded or external storage is missing.
 */
package com.yy.androidlib.widget.photo;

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

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.duowan.mobile.utils.Logger;
import com.yy.a.velrilor.mine.photo.MultiPhotoViewerActivity;
import com.yy.androidlib.util.apache.FileUtils;
import com.yy.androidlib.widget.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 可单选也可多选选择图片. 多选中选择图片多于设置个数时回调onPhotosSelectedOutOfCount, 上限为9
 * 接收调用参数count设置选择图片个数, 未设置则默认9个
 */
abstract public class BaseSelectPhotoActivity extends
        SherlockFragmentActivity implements View.OnClickListener {
	
    public static final int TYPE_MULTI  = 0;	//多选模式
	public static final int TYPE_SINGLE = 1;	//单选模式
	
    public static final String EXTRA_TYPE = "type";					//mode
    public static final String EXTRA_CONFIRM = "confirmAction";		//confirm键的文字
    public static final String EXTRA_COUNT = "count"; 				//可供选择的最大的图片个数
    
    public static final String SELECT_PHOTO = "selectPhoto";

    private final static String[] imageFileExtensions = { ".jpg", ".png", ".gif", ".jpeg" };
    
    private static final int MAX_SELECT_NUMBER = 9;
    
    /**
     * Mode read from EXTRA_TYPE; any value other than TYPE_SINGLE, including the default 0,
     * behaves as multi-select.
     */
    private int type;
    private String confirmAction;
     
    private SelectMultiPhotoAdapter gridAdapter;
    /**
     * Paths the user has selected, keyed by path, so a selection survives switching directories;
     * it is created by the grid adapter's constructor, not here.
     */
    private Set<CharSequence>       preViewPhotos;
    
    private GridView      photoGridView;
    /**
     * Upper bound on selections, capped at MAX_SELECT_NUMBER in onCreate; with a count of 0 every
     * checkbox click is rejected and reported through onPhotosSelectedOutOfCount(0).
     */
    private int           count;
    
    private TextView      catalogTextView;
    private Button        confirmButton;
    private PopupWindow   catalogChoose;
    private LinearLayout  catalogSelectButton;
    private View          toolView;
    
    /**
     * Maps a directory name to its images, plus one extra entry under the "all photos" string that
     * holds every image; it is filled once by loadAllImages and read by both adapters.
     */
    private Map<String, ArrayList<ImageInfo>> catalogPhotos;
    /**
     * Dimming view shown while the directory popup is open and hidden again by the popup's dismiss
     * listener.
     */
    private View backgroundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_select_photo);
        
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        confirmAction = getIntent().getStringExtra(EXTRA_CONFIRM);
        count = getIntent().getIntExtra(EXTRA_COUNT, MAX_SELECT_NUMBER);
        
        backgroundView = findViewById(R.id.bg_select_photo);
        
        photoGridView = (GridView) findViewById(R.id.gv_select_photo);
        toolView = findViewById(R.id.rl_tool);
        
        confirmButton = (Button) findViewById(R.id.btn_select_photo_confirm);
        if (isSingleType()) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setOnClickListener(this);
            confirmButton.setText(confirmAction);
        }
        catalogTextView = (TextView) findViewById(R.id.tv_catalog);
        catalogSelectButton = (LinearLayout) findViewById(R.id.ll_catalog);

        // Caller values above 9 are capped, so an intent asking for 20 still allows only 9
        // selections.
        if (count > MAX_SELECT_NUMBER) {
            count = MAX_SELECT_NUMBER;
        }
       
        catalogSelectButton.setOnClickListener(this);

        //初始化
        catalogPhotos = new HashMap<String, ArrayList<ImageInfo>>();
        // Creating the adapter also creates preViewPhotos, which onClick and onConfirm depend on.
        gridAdapter = new SelectMultiPhotoAdapter(this);
        photoGridView.setAdapter(gridAdapter);
        // Passes the shared ImageLoader with pauseOnScroll false and pauseOnFling true, so image
        // loading pauses only during flings.
        photoGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        
        //加载图片
        List<ImageInfo> images = loadAllImages();
        gridAdapter.setData(images);
        // Runs after loading because CatalogAdapter takes a one-time copy of the directory keys
        // when it is built.
        initCatalogChoosePopup();
    }

    /**
     * 加载手机中所有图片信息
     */
	private List<ImageInfo> loadAllImages() {
		
		// Collects every accepted image for the "all photos" entry, in the same order as the
		// per-directory lists.
		ArrayList<ImageInfo> result = new ArrayList<ImageInfo>();
		ImageInfo info;
		
		String photoPath;
		String photoId;
		String photoCatalogName;
		  
		// Queries external images newest _id first, so the grid and each directory list start with
		// the most recently added rows.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "_id DESC");
		ArrayList<ImageInfo> catalogPhotosResult;
		
		if (cursor != null) {
            while (cursor.moveToNext()) {
                //得到文件路径
            	photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            	photoId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                
            	// Rows whose file cannot be decoded into positive bounds are skipped, so they
            	// appear in neither the directory lists nor the total.
            	if (photoPath != null && isImage(photoPath)) {
                    
            		info = new ImageInfo();
                    info.id = photoId;
                    info.path = photoPath;
            		
                    // Images are grouped by the name FileUtils returns for the file's directory,
                    // and each ImageInfo is shared by its directory list and by result.
                    photoCatalogName = getParentCatalog(photoPath);
                    if (catalogPhotos.containsKey(photoCatalogName)) {
                        catalogPhotos.get(photoCatalogName).add(info);
                    } else {
                        catalogPhotosResult = new ArrayList<ImageInfo>();
                        catalogPhotosResult.add(info);
                        catalogPhotos.put(photoCatalogName, catalogPhotosResult);
                    }
                    result.add(info);
                }
            }
            // Added after the loop so it holds the complete list; this key also appears as one of
            // the popup's entries.
            catalogPhotos.put(getString(R.string.all_photos), result);
            cursor.close();  
            
        } else {
        	//cursor is null
            catalogSelectButton.setEnabled(false);
        }
		
        return result;
    }
    
	/**
	 * 图片验证|图片的大小必须为正整数
	 */
    private boolean isImage(String photoPath) {
        
		if ("".equals(photoPath)) {
            return false;
        }
		
        // inJustDecodeBounds makes decodeFile read only the header to fill outWidth and outHeight,
        // without allocating pixels.
        BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.outHeight = 0;
        opt.inJustDecodeBounds = true;
        
        try {
        	BitmapFactory.decodeFile(photoPath, opt);
            
        	// A file that is missing or not a decodable image leaves the bounds non-positive and
        	// is rejected.
        	if (opt.outWidth <= 0 || opt.outHeight <= 0) {
                return false;
            }
        	
        } catch (Exception e) {
            Logger.verbose("YYImageUtils", "%d isn't image file", photoPath);
            return false;
        }
        return true;
    }
   /**
	* 取图片所在目录名
	*/
    private String getParentCatalog(String photoPath) {
        return FileUtils.getFileName(FileUtils.getDirOfFilePath(photoPath));
    }
    
    private void onConfirm() {
        Intent data = new Intent();
        ArrayList<String> sendPhotos = new ArrayList<String>();
        // Iteration follows HashSet order, so the returned list is not necessarily in the order
        // the user selected.
        for (CharSequence path : preViewPhotos) 
        	sendPhotos.add(path.toString());
        data.putStringArrayListExtra(SELECT_PHOTO, sendPhotos);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {

        // The confirm button only acts when at least one photo is selected; otherwise the click is
        // ignored.
        if (R.id.btn_select_photo_confirm == v.getId() && preViewPhotos != null
                && !preViewPhotos.isEmpty()) {
            
        	// Results are handed back only while external storage is mounted; otherwise the
        	// subclass's onSdCardUnFound runs and the activity stays open.
        	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //当手机存在SD卡
                onConfirm();
            } else {
                onSdCardUnFound();
            }
        }

        // Opens the directory popup only if it is not already showing, and shows the dimming
        // background with it.
        if (R.id.ll_catalog == v.getId() && !catalogChoose.isShowing()) {
            showCatalogChoosePopup();
            backgroundView.setVisibility(View.VISIBLE);
        }

    }

// ----------------------------------------------------------------------------
//							CatalogChoose 对应
// ----------------------------------------------------------------------------
    private void initCatalogChoosePopup() {
       
    	ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.layout_photo_list, null);
        // Padding values are raw pixels, not density-scaled.
        listView.setPadding(20, 10, 20, 0);
        
        final CatalogAdapter catalogAdapter = new CatalogAdapter();
        listView.setAdapter(catalogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View item, int index, long id) {
                    	
                        String catalog = catalogAdapter.getItem(index);
                        // Swaps the grid to the chosen directory's list; the selection set is left
                        // untouched, so checks on photos in other directories are kept.
                        gridAdapter.setData(catalogPhotos.get(catalog));
                        catalogTextView.setText(catalog);
                        
                        if (catalogChoose != null) {
                            catalogChoose.dismiss();
                        }
                    }
        });

        // The popup is created once; its dismiss listener hides the dimming view however the popup
        // is closed.
        if (catalogChoose == null) {
            catalogChoose = new PopupWindow(listView);
            // A background drawable is set together with outside-touchable and focusable so a
            // touch outside the popup dismisses it.
            catalogChoose.setBackgroundDrawable(new BitmapDrawable());
            catalogChoose.setOutsideTouchable(true);
            catalogChoose.setFocusable(true);
            catalogChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            backgroundView.setVisibility(View.GONE);
                        }
            });
        }
    }

    /**
     * 多选还是单选. TYPE_SINGLE为1
     */
    private boolean isSingleType() {
    	
        return type == TYPE_SINGLE;
    }

    private void showCatalogChoosePopup() {
    	
        if (catalogChoose != null && !catalogChoose.isShowing()) {
            // Height is the grid's current height minus 200 pixels, so the grid must be laid out
            // before the popup is first shown.
            catalogChoose.setHeight(photoGridView.getHeight() - 200);
            catalogChoose.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            int[] location = new int[2];
            toolView.getLocationOnScreen(location);
            // Places the popup's bottom edge on the toolbar's top edge: with a toolbar at y=1500
            // and a popup height of 1000, the popup is drawn from y=500.
            catalogChoose.showAtLocation(toolView, Gravity.NO_GRAVITY,
                    location[0], location[1] - catalogChoose.getHeight());
        }
    }

    /**
     * The parameter is the current selection size and shadows the limit field; for example a label
     * of "Send" and 3 selections show "Send(3)" on an enabled button.
     */
    public void updateSendButton(int count) {
    	
        if (count > 0) {
        	
            confirmButton.setBackgroundResource(R.drawable.send_photos_able);
            confirmButton.setText(String.format("%s(%d)", confirmAction, count));
            confirmButton.setTextColor(getResources().getColor(R.color.white));
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setBackgroundResource(R.drawable.send_photos_unable);
            confirmButton.setText(confirmAction);
            confirmButton.setTextColor(getResources().getColor(R.color.text_grey));
            confirmButton.setEnabled(false);
        }
    }

    protected abstract void displayImage(String imagePath, ImageView imageView);

    protected abstract void onPhotosSelectedOutOfCount(int countLimit);
    
    /**
     * 点击图片, 非gif时打开大图浏览
     */
    protected void onPhotoClick(List<CharSequence> src, int item) {
        
    	if (src == null || src.size() == 0) {
            return;
        }
        if (!src.get(item).toString().endsWith(".gif")) {
            ArrayList<String> images = new ArrayList<String>();
            for (CharSequence s : src) {
                images.add(s.toString());
            }
            
            Intent intent = new Intent(this, MultiPhotoViewerActivity.class);
            intent.putExtra("images", images);
            intent.putExtra("item", item);
            startActivity(intent);
        }
    }
    
    /**
	 * 当SD卡没找到时
	 */
    protected abstract void onSdCardUnFound();
    
    /**
     * One MediaStore row: id is what displayImage receives, path is what gets selected and
     * returned.
     */
    private class ImageInfo {
    	
        String id;
        String path;
    }
  
// ----------------------------------------------------------------------------
//							 CatalogPhoto 对应
// ----------------------------------------------------------------------------
    private class CatalogAdapter extends BaseAdapter {
    	
        /**
         * Snapshot of the map's keys taken at construction, in HashMap iteration order, so later
         * map changes are not shown.
         */
        private List<String> catalogs = new ArrayList<String>();

        public CatalogAdapter() {
            catalogs.addAll(catalogPhotos.keySet());
        }
        
        @Override
        public int getCount() {
            return catalogs.size();
        }
        
        @Override
        public String getItem(int i) {
            return catalogs.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are not used by the click handler, which looks the directory up by
            // position.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
        	
            CatalogViewHolder holder;
            if (view == null) {
            	
                holder = new CatalogViewHolder();
                view = LayoutInflater.from(BaseSelectPhotoActivity.this).inflate(R.layout.item_photo_catalog,null);
                holder.firstPhotoInCatalog = (ImageView) view.findViewById(R.id.iv_photo);
                holder.catalog = (TextView) view.findViewById(R.id.tv_catalog);
                holder.photoNumber = (TextView) view.findViewById(R.id.tv_number);
                view.setTag(holder);
                
            } else {
            	
                holder = (CatalogViewHolder) view.getTag();
            }

            // Shows how many images the directory holds, using the catalog_photo_number format
            // string.
            holder.photoNumber.setText(getString(R.string.catalog_photo_number, catalogPhotos.get(getItem(i)).size()));
            
            List<ImageInfo> photos = catalogPhotos.get(getItem(i));
            if (photos != null && photos.size() > 0) {
               // The directory's first image, which is its newest given the query order, is used
               // as its thumbnail.
               displayImage(photos.get(0).id, holder.firstPhotoInCatalog);
            }
            holder.catalog.setText(getItem(i));
            return view;
        }
        
    }

    private static class CatalogViewHolder {
    	
        TextView	catalog;
        ImageView	firstPhotoInCatalog;
        TextView	photoNumber;
    }
    
// ----------------------------------------------------------------------------
//							    SelectPhotoAdapter 对应
// ----------------------------------------------------------------------------
    public static class GridViewHolder {
        ImageView 	photo;
        View		background;
        CheckBox 	select;
    }
    
    private class SelectMultiPhotoAdapter extends BaseAdapter {
        
    	private Context mContext;
        /**
         * One third of the screen width minus 10 pixels: on a 1080-pixel-wide screen each cell is
         * 350 by 350.
         */
        private final int IMAGE_WIDTH;
        /**
         * The list currently shown, replaced by setData when a directory is chosen; it may be
         * null, in which case getCount returns 0.
         */
        private List<ImageInfo> images;

        public SelectMultiPhotoAdapter(Context c) {
            mContext = c;
            IMAGE_WIDTH = ScreenUtils.getScreenWidth(c)/3 - 10;
            preViewPhotos = new HashSet<CharSequence>();
        }

        public void setData(List<ImageInfo> images) {
        	
            this.images = images;
            notifyDataSetChanged();
        }

        public int getCount() {
            // A null list, for example from a directory name with no map entry, shows an empty
            // grid.
            return images == null ? 0 : images.size();
        }

        public ImageInfo getItem(int position) {
            return images.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }
        
        public View getView(final int position, View convertView, ViewGroup parent) {
        	
            final GridViewHolder holder;

            if (convertView == null) {
                holder = new GridViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_photo, null);
            	holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            	holder.background = convertView.findViewById(R.id.bg_photo);
            	holder.select = (CheckBox) convertView.findViewById(R.id.cb_photo);
            	
            	// Photo and overlay are resized once when a cell is inflated; recycled cells keep
            	// the square size.
            	RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.photo.getLayoutParams();
            	param.width = IMAGE_WIDTH;
            	param.height = IMAGE_WIDTH;
            	holder.photo.setLayoutParams(param);
            	
            	RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams)holder.background.getLayoutParams();
            	backgroundParams.width = IMAGE_WIDTH;
            	backgroundParams.height = IMAGE_WIDTH;
            	holder.background.setLayoutParams(backgroundParams);
            	
                convertView.setTag(holder);
            } else {
            	
                holder = (GridViewHolder) convertView.getTag();
            }
            
            // 通过gridViewHolder 处理图片和check
            holder.photo.setOnClickListener(new View.OnClickListener() {
            	
				@Override
                public void onClick(View v) {
                    if (isSingleType()) {
                    	
                        // Single mode skips the checkbox: tapping a photo selects it and returns
                        // at once, without the storage check the confirm button makes.
                        preViewPhotos.add(getItem(position).path);
                        onConfirm();
                        
                    } else {
                    	
                        // Multi mode opens the viewer over the directory currently shown, starting
                        // at the tapped photo.
                        List<CharSequence> paths = new ArrayList<CharSequence>();
                        for (ImageInfo image : images) {
                        	paths.add(image.path);
                        }
                        onPhotoClick(paths, position);
                    }
                }
            });
            
            if (isSingleType()) {
            	
                holder.select.setVisibility(View.GONE);
                //图片和check没有关系
            } else {
            	
                holder.select.setVisibility(View.VISIBLE);//GridViewHolder的view可见性更改
                holder.select.setOnClickListener(new View.OnClickListener() {
					
                    @Override
                    public void onClick(View view) {
                    	
                        // The CheckBox has already toggled itself when onClick runs, so isChecked
                        // is the new state.
                        if (holder.select.isChecked()) {
                        	
                        	// Rejects the selection when the set is already full: with a limit of
                        	// 3 and 3 selected, a fourth tap is unchecked again and
                        	// onPhotosSelectedOutOfCount(3) is called.
                        	if (preViewPhotos.size() >= count) {
                        		
                                holder.select.setChecked(false);
                                onPhotosSelectedOutOfCount(count);
                            
                            } else {
                            	
                            	preViewPhotos.add(getItem(position).path);
                            	holder.background.setVisibility(View.VISIBLE);
                            }
                            
                        } else {
                        	
                            // Unchecking removes the path by value, so a photo checked in one
                            // directory can be unchecked in another.
                            preViewPhotos.remove(getItem(position).path);
                            holder.background.setVisibility(View.GONE);
                        }
                        
                        // Runs after every checkbox click, including rejected ones, so the button
                        // always reflects the set's size.
                        updateSendButton(preViewPhotos.size());
                    }
                });//点击后更新图片check的状态
                
                // Restores the checkbox and overlay from the selection set, since a recycled cell
                // may still show another photo's state.
                if (preViewPhotos.contains(getItem(position).path)) {
                	
                    holder.select.setChecked(true);
                    holder.background.setVisibility(View.VISIBLE);
                    
                } else {
                	
                    holder.select.setChecked(false);
                    holder.background.setVisibility(View.GONE);
                }
            }
            
            // Passes the MediaStore id, not the file path; the subclass decides how to load it.
            displayImage(images.get(position).id, holder.photo);
            
            return convertView;
        }
    }


}
