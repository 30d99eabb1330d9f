/*
 * A beauty panel that combines a horizontal list of six filter styles with two
 * MultiPkBeautyFaceSeekBar sliders. Slider 01 forwards only brightness changes and slider 02 only
 * thin changes. Picking a style marks it alone as selected; style 0 also hides both sliders and
 * mutes their forwarding. When a listener is set, the chosen index then goes to the
 * MultiPkViewModel and the BeautyConfigListener. The setters restore a saved style and
 * percentages, and applyBeautyParams pushes both current percentages to the view model.
 * setViewModel must therefore come before style clicks or applyBeautyParams.
 */
package com.yy.a.velrilor.channel.channelmultipk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.main.live.decoration.SpaceItemDecoration;
import com.yy.a.velrilor.beauty.filter.BeautyFilter;
import com.yy.a.velrilor.beauty.filter.NaturalFilter;
import com.yy.a.velrilor.beauty.filter.NoneFilter;
import com.yy.a.velrilor.beauty.filter.SpringFilter;
import com.yy.a.velrilor.beauty.filter.SummerFilter;
import com.yy.a.velrilor.beauty.filter.SweetFilter;
import com.yy.a.velrilor.beauty.filter.WarmFilter;

import java.util.ArrayList;
import java.util.List;

public class MultiPkBeautyFaceToolBox extends RelativeLayout {

    @BindView(R.id.beauty_seekbar_01)
    MultiPkBeautyFaceSeekBar beautySeekbar01;
    @BindView(R.id.beauty_seekbar_02)
    MultiPkBeautyFaceSeekBar beautySeekbar02;
    @BindView(R.id.beauty_face_gpu_filter_list)
    RecyclerView beautyFaceGpuFilterList;

    private MultiPkBeautyStyleAdapter styleAdapter;
    /**
     * Filled by getStyleList; a filter's position here is the filter type number used by the click
     * handler and setBeautyFaceFilterStyle, with 0 being NoneFilter.
     */
    private List<BeautyFilter> styleList = new ArrayList<>();
    private BeautyConfigListener configListener;
    //seekbar是否可用
    private boolean seekbarEnabled = true;
    private MultiPkViewModel viewModel;

    public MultiPkBeautyFaceToolBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPkBeautyFaceToolBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_beauty_face_tool_box, this, true);
        ButterKnife.bind(this, this);
        setupViews();
    }

    /**
     * 初始化页面
     */
    private void setupViews() {
        styleAdapter = new MultiPkBeautyStyleAdapter(getContext(), R.layout.item_multi_pk_beauty_style);
        styleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Selection is stored on the BeautyFilter items, so only the clicked position
                    // is marked and every other item is cleared before the redraw.
                    List<BeautyFilter> datas = ((MultiPkBeautyStyleAdapter) adapter).getData();
                    for (int i = 0; i < datas.size(); i++) {
                        if (position == i) {
                            datas.get(i).setSelected(true);
                        } else {
                            datas.get(i).setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateSeekbarVisibility(position);
                    if (configListener != null) {
                        // Runs only when a listener is set; if no view model has been assigned,
                        // this throws, the catch below logs it, and onFilterSelected is skipped.
                        viewModel.setLiveMediaValue(position);
                        configListener.onFilterSelected(position);
                    }
                } catch (Exception e) {
                    Logger.error(MultiPkBeautyFaceToolBox.this, e);
                }
            }
        });
        beautyFaceGpuFilterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        beautyFaceGpuFilterList.addItemDecoration(new SpaceItemDecoration(0, ScreenUtils.dpToPx(getContext(), 0), 0, ScreenUtils.dpToPx(getContext(), 0)));
        beautyFaceGpuFilterList.setAdapter(styleAdapter);

        // setBeautyFaceFilterStyle later marks items in styleList, the same list passed here.
        styleAdapter.setNewData(getStyleList());

        beautySeekbar01.setSeekbarProgressConfigChangeListener(new MultiPkBeautyFaceSeekBar.SeekBarValueListener() {
            @Override
            public void onBrightnessChanged(int progress) {
                // Forwarded only while seekbarEnabled is true, so nothing reaches the listener
                // once style 0 is chosen.
                if (configListener != null && seekbarEnabled) {
                    configListener.onBrightnessChanged(progress);
                }
            }

            @Override
            public void onThinChanged(int progress) {

            }
        });
        beautySeekbar02.setSeekbarProgressConfigChangeListener(new MultiPkBeautyFaceSeekBar.SeekBarValueListener() {
            @Override
            public void onBrightnessChanged(int progress) {

            }

            @Override
            public void onThinChanged(int progress) {
                if (configListener != null && seekbarEnabled) {
                    configListener.onThinChanged(progress);
                }
            }
        });
    }

    public interface BeautyConfigListener {
        void onFilterSelected(int filterType);

        void onBrightnessChanged(int progress);

        void onThinChanged(int progress);
    }

    /**
     * Appends the six filters in a fixed order, which defines the type indexes 0 to 5.
     */
    private List<BeautyFilter> getStyleList() {
        styleList.add(new NoneFilter());
        styleList.add(new NaturalFilter());
        styleList.add(new SummerFilter());
        styleList.add(new WarmFilter());
        styleList.add(new SpringFilter());
        styleList.add(new SweetFilter());
        return styleList;
    }

    public void applyBeautyParams() {
        // Sends both sliders' current percentages; for example, raw values 1000 and 400 are sent
        // as 50 and 20.
        viewModel.setLiveMediaPair(beautySeekbar01.getProgress(), beautySeekbar02.getProgress());
    }

    private void updateSeekbarVisibility(int filterType) {
        //风格为0时隐藏seekbar并停止回调
        seekbarEnabled = filterType != 0;

        beautySeekbar01.setVisibility(filterType == 0 ? GONE : VISIBLE);
        beautySeekbar02.setVisibility(filterType == 0 ? GONE : VISIBLE);
    }

    /**
     * 设置美颜风格
     *
     * @param filterType 风格类型
     */
    public void setBeautyFaceFilterStyle(int filterType) {
        // A filterType outside 0 to 5 leaves no item selected yet still shows the sliders, because
        // only 0 hides them.
        for (int i = 0; i < styleList.size(); i++) {
            if (filterType == i) {
                styleList.get(i).setSelected(true);
            } else {
                styleList.get(i).setSelected(false);
            }
        }
        updateSeekbarVisibility(filterType);
        styleAdapter.notifyDataSetChanged();
    }

    /**
     * 设置美白级别
     *
     * @param progress 美白级别
     */
    public void setBeautyParamProgress(int progress) {
        // Converts a 0–100 percentage to raw slider units; for example, 30 becomes 30 / 100 * 2000
        // = 600, which the slider reports back as 30 to its text and listener.
        beautySeekbar01.setProgress((int) (progress / (double) 100 * 2000));
    }

    public void setThinParamProgress(int progress) {
        // Same conversion for slider 02, so 100 becomes 2000.
        beautySeekbar02.setProgress((int) (progress / (double) 100 * 2000));
    }

    /**
     * 设置配置监听
     *
     * @param listener 配置监听
     */
    public void setBeautyFaceConfigChangedListener(BeautyConfigListener listener) {
        this.configListener = listener;
    }

    public void setViewModel(MultiPkViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
