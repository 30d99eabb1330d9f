/*
 * Shows a titled single-choice list built from a SingleChoiceParams builder and reports taps to
 * the builder's listener. createContentView fills the title from getTag2, feeds the params' items
 * to an adapter of CheckedTextView rows, turns on single-choice mode and pre-checks
 * checkedPosition. onItemClick looks the tapped item up through the adapter and passes its
 * position and item to OnItemChooseListener. Each step reads the builder through getChoiceParams,
 * which yields null when the builder is another type.
 */
package com.yy.a.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.AppResources;
import com.yy.androidlib.util.sdk.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选菜单弹窗
 */
public class SingleChoiceDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup content,
                                  Bundle savedInstanceState) {
        View mainView = inflater.inflate(AppResources.layout.layout_single_choice, content, false);
        ListView listView = (ListView) mainView.findViewById(AppResources.id.lv_menus);
        TextView tvTitle = (TextView) mainView.findViewById(AppResources.id.tv_title);
        if (getChoiceParams() != null && getChoiceParams().getTag2() != null)
            tvTitle.setText(getChoiceParams().getTag2());

        BaseAdapter<ChoiceItem> adapter = new BaseAdapter<ChoiceItem>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused only when the recycled view is already a CheckedTextView;
                // anything else is replaced by a fresh item layout.
                if (!(convertView instanceof CheckedTextView)) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_single_choice, parent, false);
                }
                ChoiceItem item = getItem(position);
                CheckedTextView tv = (CheckedTextView) convertView;
                tv.setText(item.getLabel());
                // checkedIndex is passed as the check-mark drawable resource for every row; the
                // checked state itself comes from the ListView's choice mode.
                if (getChoiceParams() != null)
                    tv.setCheckMarkDrawable(getChoiceParams().getCheckedIndex());
                return convertView;
            }

        };
        // Without SingleChoiceParams the adapter gets no items and the list stays empty.
        if (getChoiceParams() != null)
            adapter.setItems(getChoiceParams().items);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (getChoiceParams() != null)
            listView.setItemChecked(getChoiceParams().getCheckedPosition(), true);

        return mainView;
    }

    /**
     * 对话框参数
     */
    public static class SingleChoiceParams extends BaseDialog.Builder {
        /**
         * 提供显示的内容
         */
        private List<ChoiceItem> items = new ArrayList<>();
        /**
         * Notified on each item tap; when null, a tap only moves the check.
         */
        private OnItemChooseListener listener;
        /**
         * marker
         */
        private int checkedIndex;
        /**
         * 存储选项索引
         */
        private int checkedPosition = 0;

        public void addItem(ChoiceItem item) {
            this.items.add(item);
        }

        public void setItems(List<ChoiceItem> items) {
            // Replaces the list wholesale, so items added earlier through addItem are dropped and
            // later addItem calls append to the caller's list.
            this.items = items;
        }

        public void setListener(OnItemChooseListener listener) {
            this.listener = listener;
        }

        public int getCheckedIndex() {
            return checkedIndex;
        }

        public void setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
        }

        public int getCheckedPosition() {
            return checkedPosition;
        }

        public void setCheckedPosition(int checkedPosition) {
            this.checkedPosition = checkedPosition;
        }
    }

    /**
     * 数据项
     */
    public static class ChoiceItem {
        private String label;

        public ChoiceItem(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public interface OnItemChooseListener {
        void onItemChoose(int idx, ChoiceItem item);
    }

    /**
     * Returns the base builder as SingleChoiceParams, or null after printing the failed cast.
     */
    public SingleChoiceParams getChoiceParams() {
        SingleChoiceParams params = null;
        try {
            params = (SingleChoiceParams) builder;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return params;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the item from the adapter, so position matches the row order of items. This
        // handler does not dismiss the dialog.
        ChoiceItem item = (ChoiceItem) parent.getAdapter().getItem(position);
        if (getChoiceParams().listener != null) {
            getChoiceParams().listener.onItemChoose(position, item);
        }
    }
}
