/*
 * Shows a horizontal game picker above a game web view. onCreate reads the game id and source type
 * from the intent, binds the views, wires the adapter and the web listener, starts observing
 * game-list events, and then fills the list from the view model. Picking a game, whether by the
 * adapter's automatic first pick or by a tap, shows the loading view, loads that game's URL,
 * remembers the game and reports a statistics event carrying the URL. Progress callbacks from the
 * web control drive the loading view.
 */
package com.yy.a.velrilor.webgame;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.basesdk.webgame.event.WebGameListEvent;
import com.yy.a.velrilor.webgame.adapter.GameListAdapter;
import com.yy.a.velrilor.widget.BaseWebControl;
import com.yy.a.velrilor.widget.WebLoadingView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;

import java.util.List;

public class WebGameActivity extends BaseFragmentActivity<WebGameViewModel> implements
        GameListAdapter.OnGameSelectedListener, BaseWebControl.WebControlListener {
    @BindView(R.id.web_game_real_container)
    GameWebControl webGameRealContainer;

    @BindView(R.id.web_game_loading_view)
    WebLoadingView webGameLoadingView;

    @BindView(R.id.game_list)
    RecyclerView gameListView;

    private GameListAdapter gameAdapter;

    private List<WebGameItemBean> games;

    private String gameId = "";
    private int fromType = 0;

    private WebGameItemBean selectedGame;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ViewModelProviders.of(this).get(WebGameViewModel.class);

        if (getIntent() != null) {
            // If the extra is absent, gameId becomes null instead of the empty default; the
            // adapter then matches no game and falls back to its first one.
            gameId = getIntent().getStringExtra("key_game_id");
            fromType = getIntent().getIntExtra("key_from_type", 0);
        }

        setContentView(R.layout.activity_web_game);
        // Binding must come before the next three calls, because they all use the injected views.
        ButterKnife.bind(this);
        // This must run before the observer and the list fill below: it creates gameAdapter, which
        // getMaintainerService uses without a null check.
        canLockScreen();
        setupActionBar();
        getMaintainerService();
    }

    private void setupActionBar() {
        presenter.getGameLiveData().observe(this, new Observer<WebGameListEvent>() {
            @Override
            public void onChanged(@Nullable WebGameListEvent event) {
                onGameListChanged(event);
            }

            public void onGameListChanged(@Nullable WebGameListEvent event) {
                // Events whose code differs from fromType are ignored, so one source's list never
                // replaces the other's.
                if (event != null && event.getCode() == fromType && gameAdapter != null) {
                    gameAdapter.setGames(event.getGames(), gameId);
                }
            }
        });

    }

    private void canLockScreen() {
        webGameRealContainer.setWebControlListener(this);

        gameAdapter = new GameListAdapter();
        gameAdapter.setSelectionListener(this);

        gameListView.setLayoutManager(new LinearLayoutManager(getHostActivity(), RecyclerView.HORIZONTAL, false));
        gameListView.setAdapter(gameAdapter);
    }


    private void getMaintainerService() {

        // fromType 0, which is also the value when the extra is missing, selects the regular list;
        // any other value selects the mimi list.
        if (fromType == 0) {
            games = presenter.getGames();
        } else {
            games = presenter.getMimiGames();
        }

        // The adapter filters and sorts this list in place and makes the first selection, which
        // calls onGameSelected, so a game starts loading without a tap.
        gameAdapter.setGames(games, gameId);
    }

    @Override
    protected StatisContent buildStatisContent() {
        // Returns null until a game has been picked; onGameSelected assigns selectedGame before
        // calling this, so its report always carries the URL.
        if (selectedGame != null) {
            StatisContent statisContent = super.buildStatisContent();
            statisContent.a("url", selectedGame.gameUrl);
            return statisContent;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({
            R.id.button_back
    })
    public void onClick(View view) {
        if (view.getId() == R.id.button_back) {
            finish();
        }
    }

    @Override
    public void onProgressChanged2(int newProgress) {
        if (webGameLoadingView != null) {
            webGameLoadingView.setWebViewLoadingProgress(newProgress);
        }
    }

    @Override
    public void onCommand(String url, String jsonObject) {
    }

    @Override
    public void onGameSelected(WebGameItemBean webGameItemBean) {
        // The loading view is shown before the load starts, so progress from onProgressChanged2 is
        // visible from the first update.
        webGameLoadingView.setVisibility(View.VISIBLE);
        webGameRealContainer.loadUrl(webGameItemBean.gameUrl);
        selectedGame = webGameItemBean;

        // selectedGame was assigned just above, so buildStatisContent returns content with the
        // "url" field rather than null.
        HiidoSDK.a().a("yznavigation4android", buildStatisContent());
    }

    @Override
    public void onPageStart(String url) {

    }

    @Override
    public void onPageFinish(String url) {

    }
}
