/*
 * CursorAdapter that draws search result rows from cursors shaped by COLUMNS. newView inflates a
 * row and caches its portrait and title views in a ViewHolder tag. bindView reads type, name and
 * portrait by column index and chooses how the portrait is loaded.
 */
package com.yy.a.velrilor.im.searchcontact;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.app.velrilor.image.ImageLoader2;

public class SearchCursorAdapter extends CursorAdapter {
    /**
     * Columns are read by index, not by name: bindView uses 1, 3 and 4, and the fragment's click
     * handler uses 1 and 2. CursorAdapter needs the _id column.
     */
    public static final String[] COLUMNS = new String[]{"_id", "type", "uid", "name", "portrait"};

    public SearchCursorAdapter(Context context, Cursor c){
        // Passing false turns off automatic requery. The fragment replaces whole cursors through
        // changeCursor instead.
        super(context, c, false);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        View result = LayoutInflater.from(context).inflate(R.layout.item_contacts_search, parent, false);


        ViewHolder holder = new ViewHolder();
        holder.portrait = result.findViewById(R.id.portrait);
        holder.title = result.findViewById(R.id.tv_title);
        // The holder tag lets bindView reuse the looked-up views, so findViewById runs once per
        // inflated row.
        result.setTag(holder);
        return result;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        final String type = cursor.getString(1);
        holder.title.setText(cursor.getString(3));
        String portrait = cursor.getString(4);

        // Friend and forum rows are set non-clickable, so the ListView's item listener receives
        // their taps. Rows of any other type hide the portrait and become clickable, which makes
        // the row view take the touch itself.
        if("friend".equals(type)){
            ImageLoader2.loadCroppedImage(context, holder.portrait, portrait, true);
            holder.portrait.setVisibility(View.VISIBLE);
            view.setClickable(false);
        }else if("forum".equals(type)) {
            if(!CollectionUtils.isEmpty(portrait) && !portrait.contains("default_icon"))  // 有群头像则显示群头像，否则显示默认群头像
                ImageLoader2.loadChannelIcon(context, portrait, holder.portrait);
            else
                ImageLoader2.loadResourceImage(context, R.drawable.guild_1, holder.portrait);
            holder.portrait.setVisibility(View.VISIBLE);
            view.setClickable(false);
        }else{
            holder.portrait.setVisibility(View.GONE);
            view.setClickable(true);
        }
    }

    static class ViewHolder {
        public ImageView portrait;
        public TextView title;
    }
}
