/*
 * Shows a list of menu items in a dialog, reports the tapped item to a callback held in the
 * builder, then dismisses itself. onCreateView builds an adapter over the builder's item list,
 * makes this class the list's click listener and places the dialog window by the builder's
 * gravity. Item carries a title, a position value and a title color resource id.
 */
package com.yy.androidlib.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.androidlib.util.sdk.BaseAdapter;
import com.yy.androidlib.widget.R;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_context_menu_dialog_fragment, container, false);

        ListView categories = (ListView) view.findViewById(R.id.lv_menus);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // Unlike ConfirmDialog, an empty but non-null title still shows the title view.
        if (getBuilder().getTitle() != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(getBuilder().getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        BaseAdapter<Item> adapter = new BaseAdapter<Item>() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a row only when there is no recycled view to reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_context_menu, parent, false);
                }
                Item item = getItem(position);
                TextView textView = (TextView) convertView.findViewById(R.id.tv_item);
                textView.setText(item.getTitle());

                // titleColor is a color resource id passed to getColor; 0, the default from the
                // first two constructors, falls back to R.color.black. Setting a color on every
                // bind also stops a recycled row from keeping the previous item's color.
                if(item.getTitleColor()!=0)
                    textView.setTextColor(parent.getContext().getResources().getColor(item.getTitleColor()));
                else
                    textView.setTextColor(parent.getContext().getResources().getColor(R.color.black));

                return convertView;
            }
        };
        adapter.setItems(getBuilder().items);
        categories.setAdapter(adapter);
        categories.setOnItemClickListener(this);

        // getDialog() can be null when the fragment is not shown as a dialog, and the window can
        // also be null, so both are checked before the gravity is applied.
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(getBuilder().gravity);
            }
        }
        return view;
    }

    public Builder getBuilder() {
        return (Builder) super.builder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the item back from the adapter at the clicked index i and passes both the index
        // and the item to the builder's callback.
        Item item = (Item) adapterView.getAdapter().getItem(i);
        if (getBuilder().itemClick != null) {
            getBuilder().itemClick.onContextMenuDialogItemClick(i, item);
        }
        // Dismisses even when no callback is set; the state-loss variant avoids an exception if
        // the click arrives after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public static class Item {
        private String title;
        private int position;
        private int titleColor;

        public Item(String title) {
            this.title = title;
        }

        public Item(String title, int position) {
            this.title = title;
            this.position = position;
        }

        public Item(String title, int position,int titleColor) {
            this(title,position);
            this.titleColor = titleColor;
        }

        public void setTitleColor(int color){
            this.titleColor = color;
        }

        public int getTitleColor(){
            return titleColor;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    public interface OnContextMenuDialogItemClick {
        void onContextMenuDialogItemClick(int index, Item item);
    }

    /**
     * gravity defaults to Gravity.CENTER. These setters return void, so they cannot be chained the
     * way ConfirmDialog.Builder's setters can.
     */
    public static class Builder extends BaseDialog.Builder {

        private List<Item> items = new ArrayList<>();
        private OnContextMenuDialogItemClick itemClick;
        private int gravity = Gravity.CENTER;

        public void addItem(Item item) {
            this.items.add(item);
        }

        /**
         * Stores the caller's list itself, so a later addItem appends to that list.
         */
        public void setItems(List<Item> items) {
            this.items = items;

        }

        public void setItemClick(OnContextMenuDialogItemClick itemClick) {
            this.itemClick = itemClick;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }

}
