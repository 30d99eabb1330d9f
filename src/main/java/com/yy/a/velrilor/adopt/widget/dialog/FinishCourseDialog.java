/*
 * Full-screen end-of-course result dialog that closes on any touch. role selects the layout and
 * the course-title logo: 0 uses the empty-course layout and the r-logo, and any other value uses
 * the full layout and the b-logo. role also picks which detail entry, the one whose anchorType
 * equals role, fills the anchor, result and score views. The caller sets role and courseResponse
 * before showing; createContentView inflates, binds, then populates.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.os.Bundle;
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
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.widget.StrokeTextView;
import com.yy.a.velrilor.widget.image.CircleImageView;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

/**
 * 课程结束弹框
 */
public class FinishCourseDialog extends BaseDialog implements View.OnTouchListener{
    @BindView(R.id.iv_course_title)
    ImageView ivCourseTitle;
    @BindView(R.id.tv_my_contribute_value)
    TextView tvMyContributeValue;
    @BindView(R.id.tv_extra_addition)
    TextView tvExtraAddition;
    @BindView(R.id.content_view)
    LinearLayout contentView;
    @BindView(R.id.layout_anchor_info)
    LinearLayout layoutAnchorInfo;
    @BindView(R.id.iv_anchor)
    CircleImageView ivAnchor;
    @BindView(R.id.iv_my_portrait)
    CircleImageView ivMyPortrait;
    @BindView(R.id.stv_course_value)
    StrokeTextView stvCourseValue;
    @BindView(R.id.tv_anchor_name)
    TextView tvAnchorName;
    @BindView(R.id.iv_win_status)
    ImageView ivWinStatus;
    @BindView(R.id.tv_success_addition)
    TextView tvSuccessAddition;
    @BindView(R.id.tv_seat_score)
    TextView tvSeatScore;
    @BindView(R.id.ll_show_value)
    LinearLayout llShowValue;

    Unbinder unbinder;
    AdoptFinishCourseResponse courseResponse;
    /**
     * Defaults to 0, which selects the empty-course layout.
     */
    private int role;
    View rootView;
    /**
     * Filled only when the response's topic id is found in the topic map; null until then.
     */
    AdoptTopicResponse.TopicBean topic;

    public void setRole(int role) {
        this.role = role;
    }

    public void setCourseResponse(AdoptFinishCourseResponse courseResponse) {
        this.courseResponse = courseResponse;
    }

    /**
     * Only the size is set; both dimensions fill the screen.
     */
    public FinishCourseDialog() {
        builder = new BaseDialog.Builder();
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (role == 0) {
            rootView = inflater.inflate(R.layout.dialog_finish_empty_course, container, false);
        } else {
            rootView = inflater.inflate(R.layout.dialog_finish_course, container, false);
        }

        unbinder = ButterKnife.bind(this, rootView);
        populateViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The touch listener goes on the root view returned by createContentView.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every delivered event dismisses, starting with the first ACTION_DOWN. Returning true
        // consumes it.
        dismiss();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    public void populateViews() {
        // Requires the response and a completed bind, so calling this before createContentView
        // does nothing.
        if (courseResponse != null && unbinder != null) {
            // A missing topic id keeps the layout's title image and leaves topic as it was.
            if (AdoptManager.INSTANCE.getTopicMap().containsKey(courseResponse.getTopicId())) {
                topic = AdoptManager.INSTANCE.getTopicMap().get(courseResponse.getTopicId());
                ImageLoader2.loadImage(getActivity(), role == 0 ? topic.getClassComplete_rlogo() : topic.getClassComplete_blogo(), ivCourseTitle);
            }
            ImageLoader2.loadDefaultHead(getActivity(), courseResponse.getUserHeader(), ivMyPortrait);
            tvMyContributeValue.setText(getString(R.string.my_course_value, courseResponse.getUserValue()));
            tvExtraAddition.setText(getString(R.string.extra_addition, courseResponse.getExtraAddition()));
            // Every entry whose anchorType matches role writes the same views, so the last match
            // wins. A null detail list throws NullPointerException.
            for (AdoptFinishCourseResponse.DetailBean bean : courseResponse.getDetail()) {
                if (bean.getAnchorType() == role) {
                    ImageLoader2.loadDefaultHead(getActivity(), bean.getAnchorHeader(), ivAnchor);
                    tvAnchorName.setText(bean.getAnchorNick());
                    // The result codes -1, 0 and 1 map to the fail, vs and win images. Any other
                    // code leaves the layout's image.
                    switch (bean.getAnchorResult()) {
                        case -1:
                            ivWinStatus.setImageResource(R.drawable.ic_neima_adopt_fail);
                            break;
                        case 0:
                            ivWinStatus.setImageResource(R.drawable.ic_neima_adopt_vs);
                            break;
                        case 1:
                            ivWinStatus.setImageResource(R.drawable.ic_neima_adopt_win);
                            break;
                    }
                    if (topic != null) {
                        // The total is result score plus seat score. For example, 30 + 5 gives 35,
                        // formatted with the topic name, or shown as "+35" when no topic was
                        // found.
                        stvCourseValue.setText(getString(R.string.finish_grade_text, topic.getClassVal_name(), bean.getResultScore() + bean.getSeatScore()));
                    } else {
                        stvCourseValue.setText("+" + String.valueOf(bean.getResultScore() + bean.getSeatScore()));
                    }
                    // The two parts are shown separately, for example "+30" and "+5".
                    tvSuccessAddition.setText("+" + String.valueOf(bean.getResultScore()));
                    tvSeatScore.setText("+" + String.valueOf(bean.getSeatScore()));
                }
            }
        }
    }
}
