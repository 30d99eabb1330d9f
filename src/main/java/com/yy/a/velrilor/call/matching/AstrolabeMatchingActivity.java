package com.yy.a.velrilor.call.matching;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.call.viewmodel.CallViewModel2;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.StatusBarUtils;

/**
 * The random voice call screen. Opened with key_from_type 0 (from the call home) it matches the
 * user with someone and shows the matched card once a match arrives; 1 and 2 (an invitation or an
 * incoming call) show the card at once. The card shares this screen's CallViewModel2 and, when it
 * goes away, either hands the screen back to matching (0) or closes it.
 */
public class AstrolabeMatchingActivity extends BaseFragmentActivity<CallViewModel2> {

    /**
     * Time before the first matching round ends, in milliseconds.
     */
    private static final long MATCH_PHASE_TIME = 5000L;
    private static final String CARD_TAG = "AstrolabeMatchedCardFragment";
    /**
     * The card, made by name through the fragment factory; it takes its key_from_type from its
     * arguments, as its newInstance sets it.
     */
    private static final String CARD_CLASS = "com.yy.a.velrilor.call.matching.fragment.AstrolabeMatchedCardFragment";

    private int fromType;
    private View matchingView;
    private TextView tipsView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ViewModelProviders.of(this).get(CallViewModel2.class);
        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.activity_astrolabe_matching);
        matchingView = findViewById(R.id.ll_astrolabe_matching);
        tipsView = findViewById(R.id.tv_astrolabe_matching_tips);
        findViewById(R.id.tv_astrolabe_matching_cancel).setOnClickListener(v -> cancelMatching());
        fromType = getIntent().getIntExtra("key_from_type", 0);

        presenter.initServices().observe(this, match -> {
            if (match != null) {
                showMatchedCard(0);
            }
        });
        presenter.getTickEvents().observe(this, rounds -> {
            if (rounds != null) {
                tipsView.setText("正在为你匹配...（第" + (rounds + 1) + "轮）");
            }
        });

        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(CARD_TAG) != null) {
            matchingView.setVisibility(View.GONE);
            return;
        }
        if (fromType == 0) {
            setupActionBar();
            presenter.startMatching(MATCH_PHASE_TIME);
        } else {
            showMatchedCard(fromType);
        }
    }

    /**
     * Back to the matching state: the card is gone, the matching view and the bar show again.
     */
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("随机连麦");
            actionBar.show();
        }
        matchingView.setVisibility(View.VISIBLE);
        tipsView.setText("正在为你匹配...");
    }

    private void showMatchedCard(int from) {
        if (getSupportFragmentManager().findFragmentByTag(CARD_TAG) != null || isInstanceStateSaved()) {
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        matchingView.setVisibility(View.GONE);
        Fragment card = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), CARD_CLASS);
        Bundle arguments = new Bundle();
        arguments.putInt("key_from_type", from);
        card.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_astrolabe_matching_container, card, CARD_TAG)
                .commit();
    }

    private void cancelMatching() {
        presenter.stopTimer(true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the card shows, it decides: hang up or accept through its own buttons.
        Fragment card = getSupportFragmentManager().findFragmentByTag(CARD_TAG);
        if (card != null && card.isAdded()) {
            return;
        }
        cancelMatching();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.stopTimer(true);
        }
        super.onDestroy();
    }
}
