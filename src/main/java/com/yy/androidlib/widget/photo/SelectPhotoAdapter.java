package com.yy.androidlib.widget.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yy.androidlib.widget.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

import java.util.List;

/**
 * The photo grid's adapter: each cell (a third of the screen wide, square) shows a photo's path
 * by the subclass' createView and customView; its iv_photo shows the loading image until then.
 */
public abstract class SelectPhotoAdapter extends BaseAdapter {

    protected final Context context;
    protected final int IMAGE_WIDTH;
    protected final int IMAGE_HEIGHT;
    private List<String> photos;
    private int loadingImageResId = R.drawable.default_portrait;

    public SelectPhotoAdapter(Context context) {
        this.context = context;
        IMAGE_WIDTH = ScreenUtils.getScreenWidth(context) / 3 - 10;
        IMAGE_HEIGHT = IMAGE_WIDTH;
    }

    public void setData(List<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setLoadingImageResId(int resId) {
        loadingImageResId = resId;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public String getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createView();
        ImageView photo = (ImageView) view.findViewById(R.id.iv_photo);
        photo.setImageResource(loadingImageResId);
        customView(view, position);
        return view;
    }

    public abstract View createView();

    public abstract void customView(View view, int position);
}
