/*
 * Binds cursor rows to a contact-and-group picker list: friend rows show a portrait, forum rows
 * show a group logo, and rows of any other type hide the avatar and stay clickable. newView
 * inflates a row once and caches its child views in a holder, and bindView fills that holder from
 * columns read by index.
 */
package com.yy.app.velrilor.activity.im;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.regex.Pattern;

public class ChatTargetCursorAdapter extends CursorAdapter {

    /**
     * The column order is relied on by bindView, which reads the type at index 1, the name at 3
     * and the portrait at 4, so reordering this array breaks binding.
     */
    public static final String[] COLUMNS = {
            "_id", "type", "uid", "name", "portrait"
    };


    static class ViewHolder {
        public ImageView avatar;
        public TextView name;
    }

    public ChatTargetCursorAdapter(Context context, Cursor c) {
        // Flags 0 turns off both auto-requery and content-observer registration, so a new cursor
        // reaches this adapter only through updateCursor.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_target_cursor_item, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
        // bindView reads the holder back from this tag, so each row avoids repeated view lookups.
        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        String type = cursor.getString(1);

        viewHolder.name.setText(cursor.getString(3));
        String logoUrl = cursor.getString(4);

        if ("friend".equals(type)) {
            ImageLoader2.loadPortrait(context, logoUrl, viewHolder.avatar, R.drawable.default_portrait);
            viewHolder.avatar.setVisibility(View.VISIBLE);
            view.setClickable(false);
        } else if ("forum".equals(type)) {
            long logoId = 0L;
            // a purely numeric portrait value is a logo id rather than a url
            if (Pattern.matches("\\d+", logoUrl)) {
                try {
                    // Twenty or more digits overflow a long and throw; the catch leaves logoId at
                    // 0.
                    logoId = Long.parseLong(logoUrl);
                } catch (NumberFormatException nfe) {
                }
                // Clearing the string sends every numeric value to the built-in logo below.
                logoUrl = "";
            }
            // As the forum list shows a logo: its URL, else the built-in group logo (no per-id logos).
            if (logoUrl.isEmpty()) {
                ImageLoader2.loadResourceImage(context, R.drawable.guild_1, viewHolder.avatar);
            } else {
                ImageLoader2.loadImage(context, logoUrl, viewHolder.avatar);
            }
            viewHolder.avatar.setVisibility(View.VISIBLE);
            view.setClickable(false);
        } else {
            viewHolder.avatar.setVisibility(View.GONE);
            // A clickable row handles taps itself, so the list's item-click callback fires only
            // for friend and forum rows.
            view.setClickable(true);
        }
    }

    /**
     * Assigns the inherited cursor field directly instead of swapping it, then redraws with the
     * new rows.
     */
    public void updateCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }
}
