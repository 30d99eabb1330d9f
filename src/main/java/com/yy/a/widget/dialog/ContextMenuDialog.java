/*
 * Dialog listing labeled items from a ContextMenuBuilder, titled with the builder's tag. The
 * window gravity comes from the builder and defaults to center. Tapping an item passes its
 * position and the item to the builder's listener, then dismisses the dialog while allowing state
 * loss.
 */
package com.yy.a.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.AppResources;
import com.yy.androidlib.util.sdk.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialog = inflater.inflate(AppResources.layout.layout_context_menu_dialog_fragment, container, false);
        ListView lvMenus = (ListView) dialog.findViewById(AppResources.id.lv_menus);
        TextView tvtitle = (TextView) dialog.findViewById(AppResources.id.tv_title);

        // Only a null tag hides the title; an empty tag shows an empty title.
        if (getBuilder() == null || getBuilder().getTag() == null) {
            tvtitle.setVisibility(View.GONE);
        } else {
            tvtitle.setVisibility(View.VISIBLE);
            tvtitle.setText(getBuilder().getTag());
        }
        BaseAdapter<ContextMenuItem> adapter = new BaseAdapter<ContextMenuItem>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are recycled when possible, so every field below is set again on each
                // bind.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_context_menu,
                            parent, false);
                }
                ContextMenuItem item = getItem(position);

                TextView label = (TextView) convertView.findViewById(AppResources.id.tv_item);
                label.setText(item.getLabel());

                // textColor holds a color resource id, and 0 means unset. The else branch resets
                // recycled rows to black so they don't keep an earlier item's color.
                if (item.getTextColor() != 0) {
                    label.setTextColor(parent.getContext().getResources().getColor(item.getTextColor()));
                }
                else {
                    label.setTextColor(parent.getContext().getResources().getColor(AppResources.color.black));
                }

                return convertView;
            }
        };
        if (getBuilder() != null) {
            // The builder's own list object is passed to the adapter.
            adapter.setItems(getBuilder().items);
        }
        lvMenus.setAdapter(adapter);
        lvMenus.setOnItemClickListener(this);
        final Dialog d = getDialog();
        // Gravity is applied only when the dialog, its window and a ContextMenuBuilder all exist.
        if ((d != null) && (d.getWindow() != null) && (getBuilder() != null)) {
            d.getWindow().setGravity(getBuilder().gravity);
        }
        return dialog;
    }

    public ContextMenuBuilder getBuilder() {
        ContextMenuBuilder mBuilder = null;
        try {
            mBuilder = (ContextMenuBuilder) builder;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return mBuilder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContextMenuItem item = (ContextMenuItem) parent.getAdapter().getItem(position);
        // Needs a ContextMenuBuilder; the listener is optional, and the dialog closes either way.
        if (getBuilder().listener != null) {
            getBuilder().listener.onContextMenuDialogItemClick(position, item);
        }
        dismissAllowingStateLoss();
    }

    /**
     * One menu row: its label, a caller-defined int value and an optional color resource id.
     */
    public static class ContextMenuItem {
        private int textColor;
        private String label;
        /**
         * Only stored here for callers, who get it back through the item passed to the listener.
         */
        private int value;

        public ContextMenuItem(String label) {
            // A label-only item gets value 0 and no color.
            this(label, 0);
        }

        public ContextMenuItem(String label, int value) {
            this.label = label;
            this.value = value;
        }

        public ContextMenuItem(String label, int value, int color) {
            this(label, value);
            this.textColor = color;
        }

        public void setTextColor(int color) {
            this.textColor = color;
        }

        public int getTextColor() {
            return textColor;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class ContextMenuBuilder extends Builder {
        private List<ContextMenuItem> items;
        private ContextMenuListener listener;
        private int gravity;

        /**
         * Starts with an empty list and centered gravity.
         */
        public ContextMenuBuilder() {
            super();
            items = new ArrayList<>();
            gravity = Gravity.CENTER;
        }

        public void addItem(ContextMenuItem item) {
            items.add(item);
        }

        /**
         * Replaces the list object, so a later addItem adds to the caller's list.
         */
        public void setItems(List<ContextMenuItem> items) {
            this.items = items;
        }

        public void setListener(ContextMenuListener listener) {
            this.listener = listener;
        }
        
        public void setGravity(int gravity) {
        	this.gravity = gravity;
        }
    }

    public interface ContextMenuListener {
        void onContextMenuDialogItemClick(int position, ContextMenuItem item);
    }
}
