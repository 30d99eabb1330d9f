/*
 * A panel for choosing a camera filter and adjusting beauty and thin levels. A horizontal
 * RecyclerView lists six filters, and two BeautyFaceSeekBar views report percentages. Picking a
 * filter marks it selected, hides the bars for index 0, records the index in the view model and
 * notifies ConfigChangedListener. Bar changes are forwarded only while a filter other than index 0
 * is active. Dismissing hides the panel and, when a view model is set, pushes both percentages to
 * it. setViewModel and setBeautyFaceConfigChangedListener should be called before the user
 * interacts with the panel.
 */
package com.yy.a.velrilor.mobilelive.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.a.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.main.live.decoration.SpaceItemDecoration;
import com.yy.a.velrilor.beauty.filter.BeautyFilter;
import com.yy.a.velrilor.beauty.filter.NaturalFilter;
import com.yy.a.velrilor.beauty.filter.NoneFilter;
import com.yy.a.velrilor.beauty.filter.SpringFilter;
import com.yy.a.velrilor.beauty.filter.SummerFilter;
import com.yy.a.velrilor.beauty.filter.SweetFilter;
import com.yy.a.velrilor.beauty.filter.WarmFilter;
import com.yy.a.velrilor.channel.channelmultipk.widget.MultiPkBeautyStyleAdapter;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;

import java.util.ArrayList;
import java.util.List;

public class BeautyFaceToolBox extends RelativeLayout {


    @BindView(R.id.beauty_face_gpu_filter_list)
    RecyclerView beautyFaceGpuFilterList;
    @BindView(R.id.beauty_seekbar_01)
    BeautyFaceSeekBar beautySeekbar01; // 调节美颜
    @BindView(R.id.beauty_seekbar_02)
    BeautyFaceSeekBar beautySeekbar02; // 调节瘦脸
    /**
     * This is the list handed to the adapter by setNewData; its indices are the filter indices
     * used by click handling and setBeautyFaceFilterStyle.
     */
    private List<BeautyFilter> styleList = new ArrayList<>();
    /**
     * True at start; it becomes false whenever index 0 is selected, and bar changes are then not
     * forwarded.
     */
    private boolean beautyEnabled = true;

    private ConfigChangedListener configListener;
    private MultiPkBeautyStyleAdapter beautyStyleAdapter;
    private MobileLiveChannelViewModel viewModel;

    public BeautyFaceToolBox(Context context) {
        this(context, (AttributeSet) null);
    }

    public BeautyFaceToolBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyFaceToolBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_face_tool_box, this, true);
        ButterKnife.bind(this, this);
        setupViews();
    }

    private void setupViews() {
        beautyStyleAdapter = new MultiPkBeautyStyleAdapter(getContext(), R.layout.item_multi_pk_beauty_style);
        beautyStyleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    MultiPkBeautyStyleAdapter styleAdapter = (MultiPkBeautyStyleAdapter) adapter;
                    List<BeautyFilter> items = styleAdapter.getData();
                    // Only the clicked position ends up selected; for example, clicking 2 clears
                    // items 0, 1, 3, 4 and 5.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(position == i);
                    }
                    adapter.notifyDataSetChanged();
                    // Bar visibility and beautyEnabled are updated even when no listener is set.
                    updateSeekBarVisibility(position);
                    // GPUFilter 特效
                    if (configListener != null) {
                        // The view model is reached only when a listener is set, and by then
                        // setViewModel must have been called. Any exception in this handler is
                        // logged rather than thrown.
                        viewModel.setFilterIndex(position);
                        configListener.onFilterStyleSelected(position);
                    }
                } catch (Exception e) {
                    Logger.error(BeautyFaceToolBox.this, e);
                }
            }
        });

        beautyFaceGpuFilterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        beautyFaceGpuFilterList.addItemDecoration(new SpaceItemDecoration(0, ScreenUtils.dpToPx(getContext(), 5), 0, ScreenUtils.dpToPx(getContext(), 5)));
        beautyFaceGpuFilterList.setAdapter(beautyStyleAdapter);
        beautyStyleAdapter.setNewData(getStyleList());

        // The first bar handles only onBeautyProgress and the second only onThinProgress, so each
        // bar's mode attribute must match its role.
        beautySeekbar01.setSeekbarProgressConfigChangeListener(new SeekbarProgressListener() {
            @Override
            public void onBeautyProgress(int progress) {
                //美颜
                if (configListener != null && beautyEnabled) {
                    // The percentage from BeautyFaceSeekBar, 0 to 100, reaches the listener
                    // unchanged.
                    configListener.onBeautyChanged(progress);
                }
            }

            @Override
            public void onThinProgress(int progress) {

            }
        });

        beautySeekbar02.setSeekbarProgressConfigChangeListener(new SeekbarProgressListener() {
            @Override
            public void onBeautyProgress(int progress) {

            }

            @Override
            public void onThinProgress(int progress) {
                // 瘦脸
                if (configListener != null && beautyEnabled) {
                    configListener.onThinChanged(progress);
                }
            }
        });
    }

    @OnClick(R.id.v_dismiss_tool_box)
    public void onClick(View view) {
        // Only the dismiss view is bound to this handler.
        switch (view.getId()) {
            case R.id.v_dismiss_tool_box:
                setVisibility(GONE);
                // Without a view model, dismissing only hides the panel.
                if (viewModel != null) {
                    viewModel.getCameraSwitchEvent().setValue(false);
                    // 收起美颜美型窗口，重新下发美颜参数
                    applyBeautyParams();
                }
                break;
        }
    }

    //设置默认滤镜
    private List<BeautyFilter> getStyleList() {
        // Order matters. Index 0, NoneFilter, hides the seek bars, and each index is the filter
        // index sent to the view model and the listener.
        styleList.add(new NoneFilter());
        styleList.add(new NaturalFilter());
        styleList.add(new SummerFilter());
        styleList.add(new WarmFilter());
        styleList.add(new SpringFilter());
        styleList.add(new SweetFilter());
        return styleList;
    }

    private void applyBeautyParams() {
        // Sends both bars as percentages: for example, raw values 1000 and 400 become 50 and 20.
        viewModel.setBeautyParams(beautySeekbar01.getProgress(), beautySeekbar02.getProgress());
    }

    private void updateSeekBarVisibility(int position) {
        // Index 0 (NoneFilter) hides both bars and stops forwarding their changes; any other index
        // shows both bars and allows forwarding.
        beautyEnabled = position != 0;
        beautySeekbar01.setVisibility(position == 0 ? GONE : VISIBLE);
        beautySeekbar02.setVisibility(position == 0 ? GONE : VISIBLE);
    }

    // 设置默认滤镜
    public void setBeautyFaceFilterStyle(int filterStyle) {
        // Updates only the selection and bar visibility; neither the view model nor the listener
        // is told.
        for (int i = 0; i < styleList.size(); i++) {
            styleList.get(i).setSelected(filterStyle == i);
        }
        updateSeekBarVisibility(filterStyle);
        beautyStyleAdapter.notifyDataSetChanged();
    }

    // 美颜、瘦脸参数控制
    public void setBeautyParamProgress(int progress) {
        // Converts a percent to the raw scale: 50 becomes 1000. BeautyFaceSeekBar.setProgress then
        // updates the label and thumb, and calls onBeautyChanged if forwarding is on.
        int progressX = (int) (2000 * (progress / 100.0));
        beautySeekbar01.setProgress(progressX);
    }

    public void setThinParamProgress(int progress) {
        // Same mapping for the thin bar: 25 becomes 500.
        int progressX = (int) (2000 * (progress / 100.0));
        beautySeekbar02.setProgress(progressX);
    }

    public void setBeautyFaceConfigChangedListener(ConfigChangedListener l) {
        configListener = l;
    }

    public void setViewModel(MobileLiveChannelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The link between each bar and this panel; a bar calls one of these two methods depending on
     * its mode.
     */
    interface SeekbarProgressListener {
        void onBeautyProgress(int progress);

        void onThinProgress(int progress);
    }

    /**
     * Callbacks to the host: a filter index from 0 to 5, or a beauty or thin percentage from 0 to
     * 100.
     */
    public interface ConfigChangedListener {
        void onFilterStyleSelected(int position);

        void onBeautyChanged(int progress);

        void onThinChanged(int progress);
    }
}
