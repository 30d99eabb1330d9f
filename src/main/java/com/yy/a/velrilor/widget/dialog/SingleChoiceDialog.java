/*
 * Shows a titled list of text items with one item checked and reports taps to an
 * OnItemChooseListener. The Builder collects ChoiceItem entries, a check-mark drawable resource
 * and the position checked at start. createContentView binds these to a single-choice ListView,
 * and onItemClick forwards each tap with its position and item.
 */
package com.yy.a.velrilor.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    public static class ChoiceItem {

        private String text;

        public ChoiceItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static class Builder extends BaseDialog.Builder {

        private List<ChoiceItem> items = new ArrayList<>();


        /**
         * Drawable resource id applied to the check mark of every row.
         */
        private int checkMark;

        /**
         * Position checked when the list is first shown; it defaults to the first item.
         */
        private int choice = 0;

        public void addItem(ChoiceItem item) {
            items.add(item);
        }

        public void setItems(List<ChoiceItem> items) {
            // Keeps the caller's list itself, so later changes to that list and calls to addItem
            // both act on the same object.
            this.items = items;
        }

        private OnItemChooseListener itemClick;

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

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_single_choice, container, false);
        ListView lvMenus = root.findViewById(R.id.lv_menus);

        TextView title = root.findViewById(R.id.tv_title);

        if (getBuilder() != null && getBuilder().getTitle() != null) {
            title.setText(getBuilder().getTitle());
        }
        BaseListAdapter<ChoiceItem> adapter = new BaseListAdapter<ChoiceItem>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view;
                // A recycled row is reused only if it is a CheckedTextView; otherwise
                // item_single_choice is inflated, and its root must be a CheckedTextView for the
                // cast below.
                if (convertView instanceof CheckedTextView) {
                    view = convertView;
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_choice, parent, false);
                }
                ChoiceItem menuItem = getItem(position);

                CheckedTextView text = (CheckedTextView) view;

                text.setText(menuItem.getText());

                if (getBuilder() != null) {
                    text.setCheckMarkDrawable(getBuilder().getCheckMark());
                }

                return view;
            }
        };

        if (getBuilder() != null) {
            adapter.setItems(getBuilder().items);
        }

        // Single-choice mode lets the ListView move the check to the tapped row itself;
        // setItemChecked below then pre-checks the builder's choice.
        lvMenus.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvMenus.setAdapter(adapter);
        lvMenus.setOnItemClickListener(this);

        if (getBuilder() != null) {
            lvMenus.setItemChecked(getBuilder().getChoice(), true);
        }

        return root;
    }

    /**
     * Each call casts the field again. A builder of another type is logged and gives null.
     */
    public Builder getBuilder() {
        try {
            return (Builder) builder;
        } catch (ClassCastException e) {
            Logger.error(this, e);
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's adapter, so it is the same ChoiceItem the builder
        // supplied at that position. This method does not dismiss the dialog.
        ChoiceItem item = (ChoiceItem) parent.getAdapter().getItem(position);

        if (getBuilder().itemClick != null) {
            getBuilder().itemClick.onItemChoose(position, item);
        }
    }

    /**
     * 选择监听
     */
    public interface OnItemChooseListener {

        void onItemChoose(int position, ChoiceItem item);
    }
}
