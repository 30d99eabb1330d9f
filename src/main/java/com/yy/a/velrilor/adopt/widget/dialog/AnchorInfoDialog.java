/*
 * Full-screen dialog showing an anchor's avatar, nickname, description and skill rows, with close
 * and report actions. The caller sets anchorInfo and reportHidden before showing it.
 * createContentView inflates the layout, binds fields through ButterKnife, then calls
 * populateViews. The close button dismisses the dialog and report only shows a toast. The bindings
 * are released in onDestroyView.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrilor.adopt.httpApi.response.AdoptAnchorInfoResponse;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.adopt.widget.SkillValueView;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.widget.image.CircleImageView;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

/**
 * 主播资讯弹框
 */
public class AnchorInfoDialog extends BaseDialog {
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.anchor_card)
    RelativeLayout anchorCard;
    @BindView(R.id.tv_anchor_nick)
    TextView tvAnchorNick;
    @BindView(R.id.iv_anchor)
    CircleImageView ivAnchor;
    @BindView(R.id.tv_anchor_desc)
    TextView tvAnchorDesc;
    @BindView(R.id.skilllValueView_group)
    SkillValueView skillValueViewGroup;

    Unbinder unbinder;
    AdoptAnchorInfoResponse anchorInfo;
    private boolean reportHidden;

    /**
     * The dialog cannot be dismissed by touching outside it and fills the screen in both
     * dimensions.
     */
    public AnchorInfoDialog() {
        builder = new Builder();
        builder.setCanceledOnTouchOutside(false);
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setAnchorInfo(AdoptAnchorInfoResponse anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public void setReportHidden(boolean hidden) {
        this.reportHidden = hidden;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_anchor_info, container, false);

        // Binding must come before populateViews, because the annotated fields are null until
        // then.
        unbinder = ButterKnife.bind(this, view);
        populateViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only one unbind per bind is allowed; the generated binding throws on a second unbind.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Reads the fields set by the setters, so later setter calls change nothing until this runs
     * again. Running it again appends another set of skill rows.
     */
    public void populateViews() {
        if (reportHidden) tvReport.setVisibility(View.GONE);
        if (anchorInfo != null) {
            ImageLoader2.loadDefaultHead(ivAnchor.getContext(), anchorInfo.getAnchorHeader(), ivAnchor);
            // A null nick or description keeps the layout's text.
            if (anchorInfo.getAnchorNick() != null) tvAnchorNick.setText(anchorInfo.getAnchorNick());
            if (anchorInfo.getDesc() != null) tvAnchorDesc.setText(anchorInfo.getDesc());
            if (anchorInfo.getSkill() != null) {
                skillValueViewGroup.setData(anchorInfo.getSkill());
            }
        }
    }


    @OnClick(R.id.iv_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick(R.id.tv_report)
    public void onViewReportClicked() {
        // Report shows a tip toast and does nothing else.
        ToastUtil.showShortToast(getActivity(), getString(R.string.report_tips));
    }
}
