/*
 * A photo picker panel. It loads every device image path, grouped by catalog name, into images and
 * shows one catalog's paths in a grid. An XML attribute decides whether the grid uses a
 * single-select or a multi-select adapter. A popup list placed just above the tool bar switches
 * catalogs, and a background view is shown while that popup is open. addSelectPhoto and
 * removeSelectPhoto keep selectedPhotos up to date, and the send and preview buttons hand that
 * list to the function listener.
 */
package com.yy.androidlib.widget.photo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.androidlib.util.apache.MapWithIndex;
import com.yy.androidlib.widget.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoView extends LinearLayout implements View.OnClickListener {
	private TextView catalogView;
	private GridView gvPhotos;
	private SelectPhotoAdapter adapter;
	private PopupWindow catalogChoose;
	private RelativeLayout toolView;
	private View backgroundView;
	/**
	 * Maps each catalog name to its image paths. It is null or empty when loading found nothing;
	 * in that case the catalog button is disabled and the send and preview buttons are hidden.
	 */
	MapWithIndex<String, ArrayList<String>> images;
	/**
	 * Keeps selection order without duplicates. Listeners receive this same list object.
	 */
	private List<String> selectedPhotos = new ArrayList<String>();
	private Context context;
	private OnSelectPhotoListener selectPhotoListener;
	private OnFunctionClickListener functionClickListener;

	public SelectPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public SelectPhotoView(Context context) {
		super(context);
		initView(context, null);
	}

	/**
	 * Order matters here: images must be loaded before the adapter is filled and before
	 * initCatalogPopup runs, because CatalogAdapter copies the keys of images when it is
	 * constructed.
	 */
	private void initView(final Context context, AttributeSet attrs) {
		this.context = context;
		View root = LayoutInflater.from(context).inflate(R.layout.view_select_photo, this, true);
		catalogView = (TextView) root.findViewById(R.id.btn_catalog);
		Button previewView = (Button) root.findViewById(R.id.btn_preview);
		Button sendView = (Button) root.findViewById(R.id.btn_send);
		gvPhotos = (GridView) root.findViewById(R.id.gv_photo);
		backgroundView = root.findViewById(R.id.bg_view);
		toolView = (RelativeLayout) root.findViewById(R.id.rl_bar);
		images = ImageUtil.loadAllImages(context);
		if (images == null || images.size() == 0) {
			catalogView.setEnabled(false);
			previewView.setVisibility(GONE);
			sendView.setVisibility(GONE);
		} else {
			// 预先生成当前目录下照片的缩略图
			new Thread(new Runnable() {
				public void run() {
					// Builds thumbnails in the background for the catalog named by the catalog
					// button's current text. If no catalog has that name, nothing happens.
					List<String> defSet = images.get(catalogView.getText().toString());
					if (defSet != null) {
						for (String i : defSet) {
							ImageUtil.createThumbFromLocal(context, i);
						}
					}
				}
			}).start();
		}
		catalogView.setOnClickListener(this);
		previewView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		// attrs is null when the one-argument constructor is used. Every read below then falls
		// back to its default: single select and the default_portrait loading image.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectPhoto);
		boolean selectMulti = ta.getBoolean(R.styleable.SelectPhoto_SelectMultiPhoto, false);
		int loadingImageId = ta.getResourceId(R.styleable.SelectPhoto_LoadingImage, R.drawable.default_portrait);
		if (selectMulti) {
			// The selection limit defaults to 9 when the attribute is absent.
			int maxSelect = ta.getInteger(R.styleable.SelectPhoto_SelectMaxNumber, 9);
			adapter = new SelectMultiPhotoAdapter(context, this);
			gvPhotos.setAdapter(adapter);
			// The grid starts on the catalog keyed by the all_photos string. It gets null when
			// images is null.
			adapter.setData(images == null ? null : images.get(context.getString(R.string.all_photos)));
			((SelectMultiPhotoAdapter) adapter).setSelectRestriction(maxSelect);
		} else {
			adapter = new SelectSinglePhotoAdapter(context);
			gvPhotos.setAdapter(adapter);
			adapter.setData(images == null ? null : images.get(context.getString(R.string.all_photos)));
		}
		adapter.setLoadingImageResId(loadingImageId);
		ta.recycle();
		initCatalogPopup();
	}

	/**
	 * Dispatches on the clicked view's id. Send and preview pass the live selection list and do
	 * nothing when no function listener is set.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.btn_send) {
			if (functionClickListener != null) {
				functionClickListener.onSendClick(selectedPhotos);
			}
		} else if (view.getId() == R.id.btn_preview) {
			if (functionClickListener != null) {
				functionClickListener.onPreViewClick(selectedPhotos);
			}
		} else if (view.getId() == R.id.btn_catalog) {
			// The popup opens only if it is not already showing. The background view shown here is
			// hidden again by the popup's dismiss listener.
			if (!catalogChoose.isShowing()) {
				showCatalogChoosePopup();
				backgroundView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The local ListView shadows the catalogView field, so the click handler reaches the button
	 * through SelectPhotoView.this. Picking an item loads that catalog's paths into the grid, puts
	 * its name on the button and closes the popup.
	 */
	public void initCatalogPopup() {
		ListView catalogView = (ListView) LayoutInflater.from(context)
				.inflate(R.layout.layout_select_photo_list, null);
		catalogView.setPadding(20, 10, 20, 0);
		final CatalogAdapter catalogAdapter = new CatalogAdapter();
		catalogView.setAdapter(catalogAdapter);
		catalogView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				String catalog = catalogAdapter.getItem(pos);
				adapter.setData(images.get(catalog));
				SelectPhotoView.this.catalogView.setText(catalog);
				if (catalogChoose != null) {
					catalogChoose.dismiss();
				}
			}
		});
		if (catalogChoose == null) {
			catalogChoose = new PopupWindow(catalogView);
			// A background drawable is set so that, with outside touch and focus enabled, a tap
			// outside the popup or the back key dismisses it.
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
	 * Sets the height to the grid height minus 200 px and the width to full width, then places the
	 * popup so its bottom edge meets the top of the tool bar. For example, with a 1000 px grid and
	 * the bar at screen y 1200, the popup is 800 px tall and shown at y 400.
	 */
	private void showCatalogChoosePopup() {
		if (catalogChoose != null && !catalogChoose.isShowing()) {
			catalogChoose.setHeight(gvPhotos.getHeight() - 200);
			catalogChoose.setWidth(LayoutParams.MATCH_PARENT);
			int[] location = new int[2];
			toolView.getLocationOnScreen(location);
			catalogChoose.showAtLocation(toolView, Gravity.NO_GRAVITY, location[0],
					location[1] - catalogChoose.getHeight());
		}
	}

	/**
	 * 添加已经选择的照片
	 * @param photo
	 */
	public void addSelectPhoto(String photo) {
		// Adding a path that is already selected is ignored.
		if (!selectedPhotos.contains(photo)) {
			selectedPhotos.add(photo);
		}
	}

	/**
	 * 删除已经选择的照片
	 * @param photo
	 */
	public void removeSelectPhoto(String photo) {
		if (selectedPhotos.contains(photo)) {
			selectedPhotos.remove(photo);
		}
	}

	public boolean isSelected(String photo) {
		return selectedPhotos.contains(photo);
	}

	/**
	 * Returns how many paths are selected, not the paths themselves.
	 */
	public int getSelected() {
		return selectedPhotos.size();
	}

	public void setOnSelectPhotoListener(OnSelectPhotoListener selectPhotoListener) {
		this.selectPhotoListener = selectPhotoListener;
	}

	public void setOnFunctionClickListener(OnFunctionClickListener functionClickListener) {
		this.functionClickListener = functionClickListener;
	}

	/**
	 * 超过选择限度的监听
	 */
	public void exceedSelectRestriction() {
		// A registered listener takes precedence. Otherwise a toast shows the limit, and only when
		// the multi-select adapter is in use.
		if (selectPhotoListener != null) {
			selectPhotoListener.exceedSelectRestriction();
		} else {
			if (adapter instanceof SelectMultiPhotoAdapter) {
				int max = ((SelectMultiPhotoAdapter) adapter).getSelectRestriction();
				Toast.makeText(context, context.getString(R.string.str_max_select_number, max), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	/**
	 * Takes a snapshot of the catalog names in images at construction. Later changes to images do
	 * not appear in this list.
	 */
	public class CatalogAdapter extends BaseAdapter {
		private List<String> catalogs = new ArrayList<String>();

		public CatalogAdapter() {
			catalogs.clear();
			if (images != null) {
				catalogs.addAll(images.keySet());
			}

		}

		public int getCount() {
			return catalogs.size();
		}

		public String getItem(int pos) {
			return catalogs.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Reuses the recycled row when there is one. It shows the thumbnail of the catalog's first
		 * path as its cover, the catalog name, and the number of paths.
		 */
		public View getView(int pos, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.layout_photo_catalog_item, null);
			}
			ImageView photoView = (ImageView) view.findViewById(R.id.iv_photo);
			TextView catalogView = (TextView) view.findViewById(R.id.tv_catalog);
			TextView photoNumView = (TextView) view.findViewById(R.id.tv_number);
			photoView.setImageBitmap(ImageUtil.createThumbFromLocal(context, images.get(getItem(pos)).get(0)));
			catalogView.setText(getItem(pos));
			photoNumView.setText(String.valueOf(images.get(getItem(pos)).size()));
			return view;
		}
	}

	/**
	 * Replaces the default toast shown when the selection limit is exceeded.
	 */
	public interface OnSelectPhotoListener {
		/**
		 * 超过选择限度的监听
		 */
		void exceedSelectRestriction();
	}

	public interface OnFunctionClickListener {
		void onSendClick(List<String> selectedPhotos);

		void onPreViewClick(List<String> selectedPhotos);
	}
}
