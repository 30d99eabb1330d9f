/*
 * Shows each FunctionItem of the function drawer as a row with an icon image and a text label.
 * Rows are recycled through a FunctionViewHolder kept in the view's tag, so the child views are
 * looked up only when a row is first inflated.
 */
package com.yy.app.velrilor.widget.input;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.widget.ListBaseAdapter;
import com.yy.app.velrilor.widget.input.function.FunctionItem;
import com.yy.androidlib.widget.R;

/**
 * Adapter of the function drawer
 */

public class ChatFunctionAdapter extends ListBaseAdapter<FunctionItem>
{

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FunctionViewHolder functionViewHolder;

        // A recycled view is reused only if it carries a holder tag; a view without one is
        // replaced by a freshly inflated row.
        if (convertView != null && convertView.getTag() != null)
        {
            functionViewHolder = (FunctionViewHolder) convertView.getTag();
        }
        else
        {
            // The row is inflated without a parent, so its root layout parameters are not resolved
            // against the list.
            convertView =
                LayoutInflater.from(parent.getContext()).inflate(com.yy.androidlib.widget.R.layout.chat_function_item, null);

            functionViewHolder = new FunctionViewHolder();

            functionViewHolder.icon = (ImageView) convertView.findViewById(com.yy.androidlib.widget.R.id.iv_icon);
            functionViewHolder.text = (TextView) convertView.findViewById(R.id.tv_text);

            // The holder is stored in the tag so the next reuse of this row can skip the
            // findViewById calls.
            convertView.setTag(functionViewHolder);
        }

        FunctionItem item = getItem(position);

        // The item's icon is an image resource id, not a drawable object.
        functionViewHolder.icon.setImageResource(item.getIcon());
        functionViewHolder.text.setText(item.getText());

        return convertView;
    }

    /**
     * Caches the icon and label views of one inflated row.
     */
    static class FunctionViewHolder
    {
        ImageView icon;

        TextView text;
    }
}
