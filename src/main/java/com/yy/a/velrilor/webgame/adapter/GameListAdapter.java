/*
 * Shows web games as a list with one selected game and tells a listener when the selection
 * changes. setGames removes games whose status is not 1, sorts the rest by gamePosition in
 * ascending order and stores them. While nothing is selected yet, it also picks the game matching
 * the given id, or else the first game. Each bound row gets a GameSelector; select records the
 * tapped game, refreshes every row and notifies the listener, while isSelected compares ids
 * against the shared selectedGame. The listener fires for the automatic first pick as well as for
 * taps.
 */
package com.yy.a.velrilor.webgame.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.binding.WebGameItemBinding;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.widget.list.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GameListAdapter extends BaseRecyclerAdapter {
    /**
     * Once set, this is never cleared, so later setGames calls keep the current selection and skip
     * the automatic pick.
     */
    private WebGameItemBean selectedGame;

    public interface OnGameSelectedListener {
        void onGameSelected(WebGameItemBean game);
    }

    private OnGameSelectedListener selectionListener;

    public class GameSelector {
        public void select(WebGameItemBean game) {
            selectedGame = game;
            refresh();
            if (selectionListener != null) {
                selectionListener.onGameSelected(game);
            }
        }

        public boolean isSelected(WebGameItemBean game) {
            // Matching is by gameId, not by identity, so an equal-id game from a newer list still
            // shows as selected.
            return selectedGame != null && selectedGame.gameId.equals(game.gameId);
        }
    }

    public class GameViewHolder extends BaseRecyclerAdapter.ViewHolder {
        WebGameItemBinding itemBinding;

        GameViewHolder(WebGameItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
        }

        @Override
        public void bind(Object model) {
            itemBinding.setItem((WebGameItemBean) model);
            // A fresh selector per bind is enough, because every selector reads and writes the
            // adapter's single selectedGame field.
            itemBinding.setGame(new GameSelector());
            itemBinding.executePendingBindings();
        }
    }

    @Override
    public BaseRecyclerAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private void selectByGameId(String gameId) {
        if (!CollectionUtils.isEmpty(getItems())) {
            for (WebGameItemBean game : (List<WebGameItemBean>) getItems()) {
                if (game.gameId.equals(gameId)) {
                    selectedGame = game;
                    if (selectionListener != null) {
                        selectionListener.onGameSelected(selectedGame);
                    }
                    break;
                }
            }

            // Example: with sorted ids ["a", "b"] and gameId "x", nothing matches, so "a" (the
            // smallest gamePosition) is selected and reported.
            if (selectedGame == null) {
                selectedGame = (WebGameItemBean) getItems().get(0);
                if (selectionListener != null) {
                    selectionListener.onGameSelected(selectedGame);
                }
            }
        }

        // This refresh runs even when the list is empty and nothing was selected.
        refresh();
    }

    public void setGames(List<WebGameItemBean> games, String gameId) {
        // Filtering and sorting change the passed list in place, so the caller's list object loses
        // disabled games and is reordered as well.
        filterGames(games);

        // 排序 按小于0的时候 放在前面原则
        sortGames(games);

        setItems(games);
        // Any selection made earlier wins over gameId on every refresh of the list.
        if (selectedGame == null) {
            selectByGameId(gameId);
        }
    }

    /**
     * 游戏的排序  由"gamePosition"字段确定
     *
     * @param games
     */
    private void sortGames(List<WebGameItemBean> games) {
        Collections.sort(games, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareGames((WebGameItemBean) lhs, (WebGameItemBean) rhs);
            }

            // The result is the difference of positions; for example, positions -1 and 3 give -4,
            // so -1 sorts first.
            public int compareGames(WebGameItemBean game1, WebGameItemBean game2) {
                // 升序排序
                return game1.gamePosition - game2.gamePosition;
            }
        });
    }

    /**
     * 过滤掉游戏状态不可用的游戏
     *
     * @param games
     */
    private void filterGames(List<WebGameItemBean> games) {
        if (!CollectionUtils.isEmpty(games)) {
            for (Iterator<WebGameItemBean> iterator = games.iterator(); iterator.hasNext(); ) {
                WebGameItemBean gameItem = iterator.next();
                // Only status 1 survives; any other value, such as 0 or 2, is removed through the
                // iterator, which avoids a ConcurrentModificationException.
                if (gameItem.gameStatus != 1) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Data binding calls this for the layout attribute "gameIcon", passing the bound URL.
     */
    @BindingAdapter("gameIcon")
    public static void loadGameIcon(ImageView imageView, String url) {
        ImageLoader2.loadPlainImage(imageView.getContext(), url, imageView);
    }

    public GameViewHolder createHolder(ViewGroup parent, int viewType) {
        WebGameItemBinding itemBinding = WebGameItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new GameViewHolder(itemBinding);
    }

    public void setSelectionListener(OnGameSelectedListener listener) {
        selectionListener = listener;
    }
}
