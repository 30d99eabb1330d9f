/*
 * Shows a list of MenuItem rows, with an optional title, built from a ContextMenuDialog.Builder.
 * createContentView hands the builder's items to a BaseListAdapter and registers the dialog itself
 * as the list's click listener. It also applies the builder's gravity to the dialog window. A tap
 * is routed through onItemClick to the builder's ItemClickListener.
 */
package com.yy.a.velrilor.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu list dialog; a tap notifies the builder's listener and then dismisses through
 * dismissAllowingStateLoss().
 */
public class ContextMenuDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_context_menu_dialog_fragment, container, false);
        ListView items = (ListView) view.findViewById(R.id.lv_menus);
        TextView title = (TextView) view.findViewById(R.id.tv_title);

        // Unlike ConfirmDialog, any non-null title is shown here, an empty one included.
        if (getBuilder() != null && getBuilder().getTitle() != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(getBuilder().getTitle());
        } else {
            title.setVisibility(View.GONE);
        }

        BaseListAdapter<MenuItem> adapter = new BaseListAdapter<MenuItem>() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are recycled: one is inflated only when the list passes none. Text and
                // color are set on every call, so a recycled row keeps nothing from its previous
                // item.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.item_context_menu, parent, false);
                }

                MenuItem item = getItem(position);
                TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
                tv.setText(item.getText());
                // A non-zero value is read as a color resource id. Zero falls back to black, which
                // also resets a recycled row that had a custom color.
                if(item.getColor3() != 0){
                    tv.setTextColor(parent.getContext().getResources().getColor(item.getColor3()));
                }else{
                    tv.setTextColor(parent.getContext().getResources().getColor(R.color.black));
                }
                return convertView;
            }
        };

        if(getBuilder() != null){
            adapter.setItems(getBuilder().items);
        }
        items.setAdapter(adapter);
        items.setOnItemClickListener(this);
        // DialogFragment creates the dialog before its view, so getDialog() is normally available
        // here. The gravity defaults to Gravity.CENTER when the builder never set one.
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null && getBuilder() != null){
            dialog.getWindow().setGravity(getBuilder().gravity);
        }
        return view;
    }

    public ContextMenuDialog.Builder getBuilder() {
        try {
            return (ContextMenuDialog.Builder) super.builder;
        } catch (ClassCastException e) {
            Logger.error(this, e);
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = (MenuItem) parent.getAdapter().getItem(position);
        // getBuilder() must be non-null here. The listener receives the list position, which
        // matches the order of the builder's items, and runs before the dialog is dismissed.
        if (getBuilder().itemClick != null) {
            getBuilder().itemClick.onContextMenuDialogItemClick(position, item);
        }
        dismissAllowingStateLoss();
    }

    public static class MenuItem {
        private String text;
        private int color;

        public MenuItem(String text) {
            this.text = text;
        }

        public int getColor3() {
            return this.color;
        }

        public String getText() {
            return text;
        }
    }

    public interface ItemClickListener {
        void onContextMenuDialogItemClick(int position, MenuItem item);

    }

    public static class Builder extends BaseDialog.Builder {
        private List<MenuItem> items = new ArrayList<>();
        private ItemClickListener itemClick;
        private int gravity = Gravity.CENTER;

        /**
         * Appends to whichever list is current, including one passed to setItems, which is stored
         * by reference.
         */
        public void addItem(MenuItem item) {
            items.add(item);
        }

        public void setItems(List<MenuItem> items) {
            this.items = items;
        }

        public void setItemClick(ItemClickListener itemClick) {
            this.itemClick = itemClick;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }
}
