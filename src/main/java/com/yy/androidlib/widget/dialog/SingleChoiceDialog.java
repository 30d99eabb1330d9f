/*
 * Shows a single-choice list in a dialog, with one row checked from the builder's choice index,
 * and reports each tapped row to the builder's callback. onCreateView builds an adapter over the
 * builder's items, switches the list to single-choice mode and marks the initial row. The dialog
 * stays open after a tap, so closing it is up to the caller.
 */
package com.yy.androidlib.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.androidlib.util.sdk.BaseAdapter;
import com.yy.androidlib.widget.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog extends BaseDialog implements
        AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_single_choice, container,
                false);

        ListView categories = (ListView) view.findViewById(R.id.lv_menus);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // When no title is set, the title view keeps its layout text and visibility.
        if (getBuilder().getTitle() != null) {
            tvTitle.setText(getBuilder().getTitle());
        }

        BaseAdapter<Item> adapter = new BaseAdapter<Item>() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                // Reuses convertView only if it is a CheckedTextView, which also rules out null.
                // The item layout's root must be a CheckedTextView for the cast below to work.
                if (!(view instanceof CheckedTextView)) {
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_single_choice, parent, false);
                }
                Item item = getItem(position);
                CheckedTextView textView = (CheckedTextView) view;
                textView.setText(item.getTitle());
                // checkMark is a drawable resource id from the builder, applied to every row.
                textView.setCheckMarkDrawable(getBuilder().getCheckMark());

                return view;
            }
        };
        adapter.setItems(getBuilder().items);
        // Single-choice mode lets the ListView check the tapped row and uncheck the previous one.
        categories.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categories.setAdapter(adapter);
        categories.setOnItemClickListener(this);

        // choice defaults to 0, so the first row is checked unless setChoice picks another index.
        categories.setItemChecked(getBuilder().getChoice(), true);

        return view;
    }

    public Builder getBuilder() {
        return (Builder) super.builder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
            long l) {
        Item item = (Item) adapterView.getAdapter().getItem(i);
        if (getBuilder().itemClick != null) {
            // Only reports the choice; unlike ContextMenuDialog, this handler does not dismiss the
            // dialog.
            getBuilder().itemClick.onItemChoose(i, item);
        }
    }

    public static class Item {
        private String title;

        public Item(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public interface OnItemChooseListener {
        void onItemChoose(int index, Item item);
    }

    public static class Builder extends BaseDialog.Builder {

        private List<Item> items = new ArrayList<>();
        private OnItemChooseListener itemClick;
        private int checkMark;
        private int choice = 0;

        public void addItem(Item item) {
            this.items.add(item);
        }

        /**
         * Keeps the caller's list itself, so a later addItem appends to it.
         */
        public void setItems(List<Item> items) {
            this.items = items;

        }

        public void setItemClick(OnItemChooseListener itemClick) {
            this.itemClick = itemClick;
        }

        public int getCheckMark() {
            return checkMark;
        }

        public void setCheckMark(int checkMark) {
            this.checkMark = checkMark;
        }

        public int getChoice() {
            return choice;
        }

        public void setChoice(int choice) {
            this.choice = choice;
        }
    }

}
