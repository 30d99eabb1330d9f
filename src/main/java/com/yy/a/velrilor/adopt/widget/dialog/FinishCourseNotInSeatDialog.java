/*
 * Shows the result of a finished course in a dialog that asks for match-parent width and height.
 * The caller passes the result with setFinishCourseResponse before the view is created.
 * createContentView then inflates the layout, binds fields and calls refreshData. refreshData
 * loads the course title image from the topic found in AdoptManager's topic map. It fills two
 * anchor panels from the detail list, and shows either a four-column grid of thanked users or a
 * placeholder text. A touch anywhere on the root view dismisses the dialog.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrilor.adopt.core.AdoptManager;
import com.velrilor.adopt.httpApi.response.AdoptFinishCourseResponse;
import com.velrilor.adopt.httpApi.response.AdoptTopicResponse;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.adopt.adapter.GridSpacingItemDecoration;
import com.yy.a.velrilor.adopt.adapter.ThanksUserAdapter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.widget.StrokeTextView;
import com.yy.a.velrilor.widget.image.CircleImageView;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

public class FinishCourseNotInSeatDialog extends BaseDialog implements View.OnTouchListener {
    @BindView(R.id.ll_content)
    LinearLayout contentView;

    @BindView(R.id.tv_course_title)
    ImageView ivCourseTitle;

    // 感谢用户列表
    @BindView(R.id.rcv_thanks_list)
    RecyclerView rcvThanksList;

    @BindView(R.id.tv_nobody_in_seat)
    TextView tvNobodyInSeat;

    // 课程结果
    AdoptFinishCourseResponse finishCourseResponse = new AdoptFinishCourseResponse();
    /**
     * This is set in refreshData and read by bindAnchorDetail to choose the total's format. If the
     * topic id is not in the map, it keeps its earlier value, which is null on the first pass.
     */
    AdoptTopicResponse.TopicBean topic;

    /**
     * This is set only in createContentView. refreshData checks it, so calling refreshData before
     * the view exists is a no-op.
     */
    Unbinder bindings;

    View rootView;

    ThanksUserAdapter thanksAdapter;

    public FinishCourseNotInSeatDialog() {
        builder = new Builder();
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * This only stores the response. The screen changes only when refreshData runs next, which
     * createContentView does once per view creation.
     */
    public void setFinishCourseResponse(AdoptFinishCourseResponse response) {
        this.finishCourseResponse = response;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.job_dialog_adopt_finish_course_in_seat, container, false);
        bindings = ButterKnife.bind(this, rootView);
        // This must come after ButterKnife.bind, because refreshData skips everything while
        // bindings is null.
        refreshData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener returns true, consuming the touch, and any touch on the root closes the
        // dialog.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bindings is null when the content view was never created, and then there is nothing to
        // unbind.
        if (bindings != null) {
            bindings.unbind();
        }
    }

    public void refreshData() {
        if (finishCourseResponse != null && bindings != null) {
            // An unknown topic id leaves the title image as the layout defines it, and leaves
            // topic unchanged.
            if (AdoptManager.INSTANCE.getTopicMap().containsKey(finishCourseResponse.getTopicId())) {
                topic = AdoptManager.INSTANCE.getTopicMap().get(finishCourseResponse.getTopicId());
                ImageLoader2.loadImage(getActivity(), topic.getClassComplete_rblogo(), ivCourseTitle);
            }
            // The two anchor panels are looked up by id rather than bound. bindAnchorDetail
            // searches inside each one, so both can reuse the same child ids.
            View anchorOne = rootView.findViewById(R.id.anchor_one);
            View anchorTwo = rootView.findViewById(R.id.anchor_two);

            if (finishCourseResponse.getDetail() != null) {
                for (AdoptFinishCourseResponse.DetailBean detail : finishCourseResponse.getDetail()) {
                    // Anchor type 0 fills the first panel and type 1 fills the second; other types
                    // are skipped. If two details share a type, the later one overwrites the
                    // panel.
                    if (detail.getAnchorType() == 0) {
                        bindAnchorDetail(anchorOne, detail);
                    } else if (detail.getAnchorType() == 1) {
                        bindAnchorDetail(anchorTwo, detail);
                    }
                }
            }
            // The grid has four columns. Its decoration is given 0 and 10 dp converted to pixels.
            rcvThanksList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            GridSpacingItemDecoration itemDecoration
                    = new GridSpacingItemDecoration(0, DisplayUtils.dpToPx(10));
            rcvThanksList.addItemDecoration(itemDecoration);
            thanksAdapter = new ThanksUserAdapter(getActivity());

            // A null or empty user list shows the placeholder, and no adapter is attached to the
            // list.
            if (finishCourseResponse.getUserList() != null && finishCourseResponse.getUserList().size() > 0) {
                tvNobodyInSeat.setVisibility(View.GONE);
                thanksAdapter.setData(finishCourseResponse.getUserList());
                rcvThanksList.setAdapter(thanksAdapter);
            } else {
                tvNobodyInSeat.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills one anchor panel from detail. Its views are found inside the given panel, not in the
     * whole dialog.
     */
    private void bindAnchorDetail(View one, AdoptFinishCourseResponse.DetailBean detail) {
        ImageView ivWinStatus = (ImageView) one.findViewById(R.id.iv_win_status);
        CircleImageView ivAnchor = (CircleImageView) one.findViewById(R.id.iv_anchor);
        TextView tvAnchorName = (TextView) one.findViewById(R.id.tv_anchor_name);
        StrokeTextView stvCourseValue = (StrokeTextView) one.findViewById(R.id.stv_course_value);
        TextView tvSuccessAddition = (TextView) one.findViewById(R.id.tv_success_addition);
        TextView tvSeatScore = (TextView) one.findViewById(R.id.tv_seat_score);

        ImageLoader2.loadDefaultHead(getActivity(), detail.getAnchorHeader(), ivAnchor);
        tvAnchorName.setText(detail.getAnchorNick());
        // Results -1, 0 and 1 each pick a status drawable. Any other value leaves the image as the
        // layout defines it.
        switch (detail.getAnchorResult()) {
            case 0:
                ivWinStatus.setImageResource(R.drawable.icon_status_0_back);
                break;
            case -1:
                ivWinStatus.setImageResource(R.drawable.icon_status_1_back);
                break;
            case 1:
                ivWinStatus.setImageResource(R.drawable.icon_status_2_back);
                break;
            default:
                break;
        }

        // The total is resultScore plus seatScore. For example, result 30 and seat 5 give 35: with
        // a topic, 35 is formatted together with the topic's value name; without one, the text is
        // "+35".
        if (topic != null) {
            stvCourseValue.setText(getString(R.string.value_course_and_value,
                    topic.getClassVal_name(), (detail.getResultScore() + detail.getSeatScore())));
        } else {
            stvCourseValue.setText("+" + String.valueOf(detail.getResultScore() + detail.getSeatScore()));
        }
        // These two lines show the parts of that total separately, "+30" and "+5" in the example.
        tvSuccessAddition.setText("+" + String.valueOf(detail.getResultScore()));
        tvSeatScore.setText("+" + String.valueOf(detail.getSeatScore()));
    }
}
