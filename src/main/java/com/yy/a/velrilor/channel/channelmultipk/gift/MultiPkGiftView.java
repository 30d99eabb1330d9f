/*
 * Builds a paged gift picker inside a given container. It inflates its layout when first needed,
 * splits gifts into pages of five-column grid lists shown by a ViewPager, and keeps one
 * highlighted gift across all pages. pageType 0 builds normal gift pages; any other value builds
 * package pages, and 1 also enables the empty-state tip. Each selection, whether the default first
 * gift or a tap, is written to the MultiPkViewModel as a GiftSelection and described in giftDesc.
 * pageLists is shared with GiftPagerAdapter, and setController must run before gifts are shown
 * because showGifts and showGiftDesc read the controller.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.list.BaseListAdapter;
import com.yy.a.velrilor.widget.list.BaseListView;
import com.yy.a.velrilor.widget.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiPkGiftView implements BaseListAdapter.OnItemClickListener {
  /**
   * A normal page takes at most this many normal gifts plus this many noble gifts, so it holds up
   * to ten.
   */
  private static final int PAGE_SIZE_NORMAL = 5;

  /**
   * A package page holds up to ten gifts, which is two rows in the five-column grid.
   */
  private static final int PAGE_SIZE_PACKAGE = 10;

  @BindView(R.id.vp_gift_panel) ViewPager vpGiftPanel;

  @BindView(R.id.page_indicator) CirclePageIndicator indicator;

  @BindView(R.id.ll_normal_gift_desc) View normalGiftDesc;

  @BindView(R.id.ll_gift_pages_container) LinearLayout giftPagesContainer;

  @BindView(R.id.divider_line_1) View normalGiftDivider;

  @BindView(R.id.tv_gift_desc) TextView giftDesc;

  @BindView(R.id.tv_package_empty) View packageEmptyTips;

  private View panelView;

  private ViewGroup container;

  private MultiPkViewModel giftController;

  private GiftPagerAdapter pagerAdapter = new GiftPagerAdapter();

  /**
   * One list view per page, rebuilt by each setup call; the pager adapter reads its size and
   * entries directly.
   */
  private List<BaseListView> pageLists = new ArrayList<>();

  /**
   * Adapter of the page holding the highlighted gift; showGifts resets it to null before
   * rebuilding.
   */
  private GiftPageAdapter selectedAdapter;

  /**
   * Number of gifts that passed the filters in the last setup; showPackageGifts compares against
   * it to detect a changed list.
   */
  private int normalCount = 0;

  private int pageType;

  MultiPkGiftView(ViewGroup container, int pageType) {
    this.container = container;
    this.pageType = pageType;
  }

  // 设置全局控制器
  public void setController(MultiPkViewModel controller) {
    this.giftController = controller;
  }

  // 返回是否已经显式
  public boolean isShowing() {
    return panelView != null && panelView.getVisibility() == View.VISIBLE;
  }

  // 控制隐藏显示
  public void setShown(boolean shown) {
    // A hide request before inflation needs no view, so none is created.
    if (panelView == null && !shown) {
      return;
    }

    if (panelView == null) {
      inflateView();
    }

    panelView.setVisibility(shown ? View.VISIBLE : View.GONE);
  }

  public void refreshVisibility() {
    // Rewrites giftDesc for the current selection so the text reflects the controller's current
    // getGiftPage value.
    if (selectedAdapter != null) {
      showGiftDesc(selectedAdapter.getSelectedGift());
    }
  }

  public void showGifts(List<GiftInfo> giftLst) {
    if (panelView == null) {
      inflateView();// 初始化
    }

    // An empty list shows the empty state but leaves earlier pages in pageLists and in the pager.
    if (CollectionUtils.isEmpty(giftLst)) {
      showEmptyState();
    } else {
      // Cleared so that the setup's selectGift call installs a fresh highlighted adapter.
      selectedAdapter = null;
      if (pageType == 0) {
        // Pages start with no highlight. selectGift(0, 0) then makes the first gift the selection.
        setupNormalPages(giftLst, giftController.getNormalGiftLiveData().getValue().getGift());
      } else {
        // Like the normal branch, this needs the controller's live data to hold a value, since
        // getGift is called on it.
        setupPackagePages(giftLst, giftController.getPackageGiftLiveData().getValue().getGift());
      }
      vpGiftPanel.setVisibility(View.VISIBLE);
      indicator.setVisibility(View.VISIBLE);
      giftDesc.setVisibility(View.VISIBLE);
    }
  }

  public boolean isEmpty() {
    // Counts pages, not gifts, so it stays false after showEmptyState if pages were built earlier.
    return pageLists.size() == 0;
  }

  void showPackageGifts(List<GiftInfo> giftLst) {
    List<GiftInfo> giftsAvailable = new ArrayList<>();

    // 过滤道具礼物
    for (GiftInfo giftInfo : giftLst) {
      // Only gifts with sort order 11 are kept before the package filters run.
      if (giftInfo.getSortOrder() == 11) {
        giftsAvailable.add(giftInfo);
      }
    }

    // 需要初始化 存放UI控件的数据结构
    boolean needInit =
        !giftsAvailable.contains(giftController.getPackageGiftLiveData().getValue().getGift())
            || filterPackageGifts(giftsAvailable).size() != normalCount;

    // Pages are rebuilt when the selected package gift is no longer offered or the filtered count
    // differs from the last build; otherwise existing cells are only redrawn. Example: the last
    // build had 12 gifts and the new filtered list has 11, so pages are rebuilt and the selection
    // moves to the first gift.
    if (needInit) {
      showGifts(giftsAvailable);
    } else {
      // 直接更新每页内的小列表
      for (BaseListView listView : pageLists) {
        if (listView.getAdapter() != null) {
          listView.getAdapter().notifyDataSetChanged();
        }
      }
    }
  }

  public void setCurrentPage(int page) {
    if (page >= 0) {
      // Out-of-range page numbers are ignored.
      if (page < pagerAdapter.getCount()) {
        vpGiftPanel.setCurrentItem(page);
      }
    }
  }

  // 从布局加载 view
  private void inflateView() {
    // Inflated with no parent; the MATCH_PARENT FrameLayout params are applied when it is added to
    // the container.
    panelView =
        LayoutInflater.from(container.getContext()).inflate(R.layout.layout_mulit_pk_gift_view, null);
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // 绑定资源
    ButterKnife.bind(this, panelView);

    // 礼物框 手动设置 布局参数

    ConstraintLayout.LayoutParams layoutParams1 =
        (ConstraintLayout.LayoutParams) giftPagesContainer.getLayoutParams();
    // The grid area is the screen width minus 35dp wide and 233dp tall; the cast requires its
    // layout parent to be a ConstraintLayout.
    layoutParams1.width =
        ScreenUtils.getScreenWidth(container.getContext()) - ScreenUtils.dpToPx(container.getContext(), 35.0F);
    layoutParams1.height = ScreenUtils.dpToPx(container.getContext(), 233.0F);

    giftPagesContainer.setLayoutParams(layoutParams1);

    // 挂接 panelView 到容器
    container.addView(panelView, layoutParams);

    if (pageType == 0) {
      // Normal panels start hidden until setShown(true); package panels keep the layout's
      // visibility.
      panelView.setVisibility(View.GONE);
      normalGiftDesc.setVisibility(View.VISIBLE);
      normalGiftDivider.setVisibility(View.VISIBLE);
    } else {
      normalGiftDesc.setVisibility(View.GONE);
      normalGiftDivider.setVisibility(View.GONE);
    }

    // Pager and indicator are wired once here; later builds only call notifyDataSetChanged.
    vpGiftPanel.setAdapter(pagerAdapter);
    indicator.setViewPager(vpGiftPanel);
    giftDesc.setSelected(true);
  }

  // 普通礼物面板 UI
  private void setupNormalPages(List<GiftInfo> giftLst, GiftInfo selectedGift) {

    pageLists.clear();

    List<GiftInfo> allNormalGifts = filterNormalGifts(giftLst, false);
    List<GiftInfo> allNobleGifts = filterNormalGifts(giftLst, true);
    normalCount = allNormalGifts.size() + allNobleGifts.size();

    int inflatePages = 0, normalSize = allNormalGifts.size(), nobleSize = allNobleGifts.size();
    int maxSize = Math.max(normalSize, nobleSize);
    // The page count is the ceiling of the larger list over five. Example: 7 normal and 3 noble
    // gifts give a max of 7, so 1 + 1 = 2 pages; page 0 gets normal 0–4 then noble 0–2, and page 1
    // gets normal 5–6.
    inflatePages = (maxSize / PAGE_SIZE_NORMAL) + (maxSize % PAGE_SIZE_NORMAL == 0 ? 0 : 1);

    for (int i = 0; i < inflatePages; ++i) {
      int aIdx = 0;

      if (i > 0) {
        aIdx = i * PAGE_SIZE_NORMAL;
      }
      int bIdx = aIdx + PAGE_SIZE_NORMAL;

      List<GiftInfo> subList = new ArrayList<>();
      // Both lists are sliced over the same index range and clipped to their own sizes, so a
      // shorter list adds nothing to later pages.
      if (aIdx < normalSize) {
        subList.addAll(
            allNormalGifts.subList(aIdx, bIdx > normalSize ? normalSize : bIdx));
      }
      if (aIdx < nobleSize) {
        subList.addAll(allNobleGifts.subList(aIdx, bIdx > nobleSize ? nobleSize : bIdx));
      }
      addGridPage(subList, i);
    }

    // 刷新页面
    pagerAdapter.notifyDataSetChanged();

    // 设置当前选中的 gift
    selectGift(0, 0);
  }

  private List<GiftInfo> filterNormalGifts(List<GiftInfo> rawList, boolean isNobleGift) {
    List<GiftInfo> allNormalGifts = new ArrayList<>();
    for (GiftInfo giftInfo : rawList) {
      // Keeps gifts whose seq is not 1, that are not new, and whose hasDashInIcon result matches
      // the requested kind; the inner test also requires broadcast, a positive price and a detail
      // URL other than "-1".
      if (giftInfo.getSeq() != 1
          && !giftInfo.isNewGift()
          && isNobleGift == giftInfo.hasDashInIcon()) {
        if (giftInfo.isBroadcast() && giftInfo.getPrice() > 0 && !"-1".equals(giftInfo.getDetailUrl())) {
          allNormalGifts.add(giftInfo);
        }
      }
    }

    // Sorted by comparing animation URL strings, so the order is lexicographic: "10" sorts before
    // "9".
    Collections.sort(
        allNormalGifts,
        new Comparator<GiftInfo>() {
          public int compare(GiftInfo arg0, GiftInfo arg1) {
            return arg0.getAnimationUrl().compareTo(arg1.getAnimationUrl());
          }
        });

    return allNormalGifts;
  }

  // 道具礼物 UI
  private void setupPackagePages(List<GiftInfo> rawList, GiftInfo selectedGift) {
    pageLists.clear(); // 清空页面

    List<GiftInfo> filterList = filterPackageGifts(rawList); // 过滤及排序

    normalCount = filterList.size();

    // 按照每页最大 10 个分页
    int size = filterList.size();
    // Ceiling division: 23 gifts give 2 pages plus 1 for the remainder, sliced as 0–9, 10–19 and
    // 20–22.
    int pages = size / PAGE_SIZE_PACKAGE;
    pages += size % PAGE_SIZE_PACKAGE == 0 ? 0 : 1;

    for (int i = 0; i < pages; ++i) {

      int aIdx = i * PAGE_SIZE_PACKAGE;
      int bIdx = aIdx + PAGE_SIZE_PACKAGE;

      // add sublist
      if (aIdx > size) {
        break;
      } else {
        if (bIdx > size) {
          bIdx = size;
        }
        addGridPage(filterList.subList(aIdx, bIdx), i);

      }
    }

    // 刷新页面
    pagerAdapter.notifyDataSetChanged();

    // 设置当前选中的 gift
    selectGift(0, 0);

    // 显示空态
    packageEmptyTips.setVisibility(pageLists.size() > 0 ? View.GONE : View.VISIBLE);
  }

  private List<GiftInfo> filterPackageGifts(List<GiftInfo> rawList) {
    List<GiftInfo> filterList = new ArrayList<>();
    for (GiftInfo giftInfo : rawList) {
      // Only gifts that are not new, have a remaining count above zero and are marked special
      // appear; they get the same lexicographic animation-URL order as normal gifts.
      if (!giftInfo.isNewGift() && giftInfo.getRemainingCount() > 0 && giftInfo.isSpecial()) {
        filterList.add(giftInfo);
      }
    }

    Collections.sort(
        filterList,
        new Comparator<GiftInfo>() {
          public int compare(GiftInfo arg0, GiftInfo arg1) {
            return arg0.getAnimationUrl().compareTo(arg1.getAnimationUrl());
          }
        });
    return filterList;
  }

  // 给概念页面里面挂接子列表
  private void addGridPage(List<GiftInfo> list, int pageNum) {
    BaseListView page = new BaseListView(panelView.getContext());
    GridLayoutManager layoutManager = new GridLayoutManager(panelView.getContext(), 5);

    page.setLayoutManager(layoutManager);

    // Each page gets its own adapter carrying its page number, which onItemClick later passes on
    // with the selection.
    GiftPageAdapter adapter = new GiftPageAdapter(list, pageType, pageNum);

    page.setAdapter(adapter);
    page.setOnItemClickListener(this);
    pageLists.add(page);
  }

  // 显示空态
  private void showEmptyState() {
    // INVISIBLE hides the content but keeps its space in the layout.
    vpGiftPanel.setVisibility(View.INVISIBLE);
    indicator.setVisibility(View.INVISIBLE);
    giftDesc.setVisibility(View.INVISIBLE);
    if (pageType == 1) {
      packageEmptyTips.setVisibility(View.VISIBLE);
    }
  }

  private void selectGift(int pageIdx, int selectionIdx) {
    // Does nothing when no pages exist; otherwise it highlights the gift at selectionIdx on page
    // pageIdx and reports it with page 0.
    if (pageLists.size() > 0) {
      BaseListView page = pageLists.get(pageIdx);
      selectedAdapter = (GiftPageAdapter) page.getAdapter();
      GiftInfo selected = selectedAdapter.getGiftAt(selectionIdx);
      selectedAdapter.setSelectedGift(selected);
      showGiftDesc(selected);
      // 加载默认礼物
      dispatchGift(selected, 0);
    }
  }

  @Override
  public void onItemClick(BaseListAdapter adapter, int position) {
    // The cast holds because addGridPage registers this listener only on lists using
    // GiftPageAdapter.
    GiftPageAdapter giftPageAdapter = (GiftPageAdapter) adapter;

    GiftInfo giftInfo = giftPageAdapter.getGiftAt(position);
    giftPageAdapter.setSelectedGift(giftInfo);
    showGiftDesc(giftInfo);
    // 选中礼物变更，同步给控制器
    dispatchGift(giftInfo, giftPageAdapter.getPageIndex());

    // A tap on a different page clears the old page's highlight, so only one cell is highlighted
    // across all pages; a tap on the same page needs no clearing.
    if (selectedAdapter != null && selectedAdapter != adapter) {
      selectedAdapter.clearSelection();
      selectedAdapter = giftPageAdapter;
    } else if (selectedAdapter == null) {
      selectedAdapter = giftPageAdapter;
    }
  }

  private void dispatchGift(GiftInfo giftInfo, int pageNum) {
    if (pageType == 0) {
      giftController.setNormalGift(new GiftSelection(giftInfo, pageNum));
    } else {
      giftController.setPackageGift(new GiftSelection(giftInfo, pageNum));
    }
  }

  private void showGiftDesc(GiftInfo giftInfo) {
    // A null gift, such as one from a failed getGiftAt, leaves the previous text in place.
    if (giftInfo == null) {
      return;
    }

    String effect;
    String rawEffect = giftInfo.getIconUrl();
    String effectContent;
    int sw = giftController.getGiftPage();
    // The icon URL is parsed as the effect amount, and a plus sign selects the add label; both
    // forms are multiplied by getGiftPage. Example: "+20" with a multiplier of 3 gives "+60", and
    // "15" with 2 gives "30".
    if (rawEffect.contains("+")) {
      effect = ResourceUtil.getString3(R.string.add_prop);
      // substring(1) drops the first character, taken to be the plus sign.
      effectContent = "+" + String.valueOf(NumberUtils.parseLongOrZero(rawEffect.substring(1)) * sw);
    } else {
      effect = ResourceUtil.getString3(R.string.attack_prop);
      effectContent = String.valueOf(NumberUtils.parseLongOrZero(rawEffect) * sw);
    }

    String deadlineMsg;
    // Only the end time of the first time item is shown.
    if (giftInfo.getTimeItems() != null && giftInfo.getTimeItems().size() > 0) {
      deadlineMsg = ResourceUtil.getFormattedString(
                      R.string.pk_current_support_value_plus, sw, giftInfo.getName(), effect, effectContent,
                      giftInfo.getTimeItems().get(0).getEndTime());
    }
    else {
      deadlineMsg = ResourceUtil.getFormattedString(
          R.string.pk_current_support_value, sw, giftInfo.getName(), effect, effectContent);
    }

    giftDesc.setText(deadlineMsg);
  }

  // view pager适配器
  private class GiftPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      // Backed by pageLists, so the page count changes after each setup once notifyDataSetChanged
      // is called.
      return CollectionUtils.size(pageLists);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(pageLists.get(position));
      return pageLists.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, which is
      // needed because each setup replaces all the list views.
      return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Pages are the list views themselves, so identity is the match.
      return view == object;
    }
  }

  /**
   * Pairs a gift with the second number dispatchGift supplies, which is the page index the gift
   * was chosen from.
   */
  public static class GiftSelection {

    private GiftInfo gift;
    private int count;

    public GiftSelection(GiftInfo gift, int count) {
      this.gift = gift;
      this.count = count;
    }

    public GiftInfo getGift() {
      return gift;
    }

    public int getCount() {
      return count;
    }
  }
}
