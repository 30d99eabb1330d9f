/*
 * Shows a red-packet dialog in which the user taps once to claim a packet and then sees either the
 * prizes won or a "no luck" page. `show` puts the hit count and uid into the fragment arguments,
 * `onCreate` reads them back, and `createContentView` binds the views and draws the hit-count
 * image. Tapping the open button makes `openPacket` hand `uid` and `hitNum` to the PK component,
 * whose asynchronous answer arrives in `packetCallback`. That callback either lays out one to
 * three prizes, through `showWinnings` and `showLuckyItems`, or hides the content through
 * `showLosePage`. Every dismissal reports an event, and the detail link opens the rank page.
 */
package com.yy.a.velrilor.channel.channelpk.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacket;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.CancelableDialog;

import java.util.List;

public class RedPacketDialog extends CancelableDialog {

  /**
   * Bound to img_tips_1; first shows the hit-count image from getHitNumDrawable, and on a win
   * showLuckyItems swaps it for an image chosen by the number of prizes.
   */
  @BindView(R.id.img_tips_1) public ImageView imgHitNum;
  @BindView(R.id.img_tips_0) public ImageView imgTips0;
  @BindView(R.id.img_tips_2) public ImageView imgTips2;
  @BindView(R.id.img_tips_3) public ImageView imgTips3;
  @BindView(R.id.img_open) public ImageView imgOpen;
  @BindView(R.id.img_gift_1) public ImageView imgGift1;
  @BindView(R.id.img_gift_2) public ImageView imgGift2;
  @BindView(R.id.img_gift_3) public ImageView imgGift3;
  @BindView(R.id.tv_tips_1) public TextView tvTips1;
  @BindView(R.id.tv_tips_2) public TextView tvTips2;
  @BindView(R.id.img_lucky_1) public ImageView imgLucky1;
  @BindView(R.id.tv_lucky_1) public TextView tvLucky1;
  @BindView(R.id.img_lucky_2) public ImageView imgLucky2;
  @BindView(R.id.tv_lucky_2) public TextView tvLucky2;
  @BindView(R.id.img_lucky_3) public ImageView imgLucky3;
  @BindView(R.id.tv_lucky_3) public TextView tvLucky3;
  @BindView(R.id.img_left_decorate) public ImageView imgLeftDecorate;
  @BindView(R.id.img_right_decorate) public ImageView imgRightDecorate;
  /**
   * The inflated layout root, which showWinnings and the gift layouts cast to ConstraintLayout, so
   * the layout's root element must be a ConstraintLayout.
   */
  View rootView;

  /**
   * Read from the arguments in onCreate and passed unchanged to onLuckyPacket; hitNum also picks
   * the starting image.
   */
  private int hitNum;
  private long uid;
  private Unbinder unbinder;

  /**
   * The answer can come back after the fragment has left its activity, so each branch first checks
   * isAdded/isDetached before touching views. Once a result is in, tapping outside is allowed to
   * cancel, on both the builder and the live dialog, whereas show() turned this off while the
   * packet is unopened.
   */
  private SimpleCallback<LuckyPacket> packetCallback = new SimpleCallback<LuckyPacket>() {
    @Override
    public void onSuccess(LuckyPacket luckyPacket) {
      if (!isAdded() || isDetached()) {
        return;
      }
      if (builder != null) {
        builder.setCanceledOnTouchOutside(true);
      }
      if (getDialog() != null) {
        getDialog().setCanceledOnTouchOutside(true);
      }
      // A nonzero code and an empty prize list are both treated as a loss; only a zero code with
      // at least one prize reaches showWinnings.
      if (luckyPacket.code != 0 || CollectionUtils.isEmpty(luckyPacket.list)) {
        //没有抢到
        showLosePage();
      } else {
        //抢到了
        showWinnings(luckyPacket.list);
      }
    }

    @Override
    public void onFailure(String msg) {
      if (!isAdded() || isDetached()) {
        return;
      }
      // A failed request shows the same page as a lost draw, so the user always gets an outcome
      // once a request has been sent.
      showLosePage();
    }
  };

  /**
   * Builds the dialog at 290 by 280 dp converted to pixels, cancelable by back but not by an
   * outside tap, and passes hitNum and uid as arguments under the keys that onCreate reads.
   */
  public static void show(FragmentActivity context, int hitNum, long uid) {

    int width = ScreenUtils.dpToPx(context, 290f);
    int height = ScreenUtils.dpToPx(context, 280f);

    Bundle bundle = new Bundle();
    bundle.putInt("HIT_NUM", hitNum);
    bundle.putLong("UID", uid);

    RedPacketDialog redPacketDialog = new BaseDialog.Builder()
        .setCancelable(true)
        .setCanceledOnTouchOutside(false)
        .setWidth(width)
        .setHeight(height)
        .build(RedPacketDialog.class);

    redPacketDialog.setArguments(bundle);
    DialogControl.INSTANCE.show(redPacketDialog);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The keys must match those written in show(); because they come from the arguments Bundle,
    // the values are restored when the fragment is recreated.
    hitNum = getArguments().getInt("HIT_NUM");
    uid = getArguments().getLong("UID");
  }

  @Override
  public void onStart() {
    super.onStart();
    // Set in onStart because the Dialog exists by then; the event is reported on every dismissal,
    // whether from the close button, the detail link, back or an outside tap.
    getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        HiidoReporter.reportEvent("openpacketpage_notopenredpacket");
        // This listener replaces the fragment's own, so the dismissal is passed on to remove it.
        RedPacketDialog.this.onDismiss(dialogInterface);
      }
    });
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.layout_red_packet_dialog, container);
    unbinder = ButterKnife.bind(this, rootView);
    // Needs hitNum, which onCreate has already read, so this must run after onCreate.
    imgHitNum.setImageResource(getHitNumDrawable(hitNum));
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls every bound view field, so no view may be used after onDestroyView.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * The open button sends the request once, the close button dismisses, and the detail link opens
   * the rank page and then dismisses.
   */
  @OnClick({R.id.img_open, R.id.img_close, R.id.tv_tips_2})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_open:
        openPacket();
        HiidoReporter.reportEvent("openpacketpage_clickopenredpacket");
        // Disabling the button stops a second request for the same packet; the debouncing listener
        // alone only filters taps that come close together.
        view.setClickable(false);
        break;
      case R.id.img_close:
        dismiss();
        break;
      case R.id.tv_tips_2:
        HiidoReporter.reportEvent("openedpacketpage_clickenterredpacketdetail");
        ActivityNavigator.openRedPacketRank(getContext());
        dismiss();
        break;
    }
  }

  /**
   * Looks up the PK component by its numeric id; if none is registered, no request is sent and
   * packetCallback is never called, so the dialog keeps its unopened look.
   */
  private void openPacket() {
    PkActivityCallback callback = ComMgrImpl.getInstance().getComponentById(100,
        PkActivityCallback.class);
    if (callback != null) {
      callback.onLuckyPacket(uid, hitNum, packetCallback);
    }
  }

  /**
   * showLuckyItems runs first because it applies its own ConstraintSet; the clone below copies
   * those biases, so both sets of changes survive the second applyTo.
   */
  private void showWinnings(List<LuckyPacket.Packet> luckyPacketList) {
    imgOpen.setVisibility(View.GONE);
    tvTips1.setVisibility(View.VISIBLE);
    tvTips2.setVisibility(View.VISIBLE);
    rootView.setBackgroundResource(R.drawable.bg_red_packet_dialog_2);
    showLuckyItems(luckyPacketList);

    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone((ConstraintLayout) rootView);
    constraintSet.clear(R.id.img_tips_3, ConstraintSet.TOP);
    constraintSet.clear(R.id.img_tips_3, ConstraintSet.BOTTOM);
    // Target id 0 is ConstraintSet.PARENT_ID, so img_tips_3 is pinned 30 dp below the top of the
    // root layout, and img_tips_0 below is anchored to its bottom.
    constraintSet.connect(R.id.img_tips_3, ConstraintSet.TOP, 0, ConstraintSet.TOP, ScreenUtils.dpToPx(rootView.getContext(), 30f));
    constraintSet.clear(R.id.img_tips_0, ConstraintSet.BOTTOM);
    constraintSet.connect(R.id.img_tips_0, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
    constraintSet.setVerticalBias(R.id.img_tips_0, (float) 0.22);
    constraintSet.setHorizontalBias(R.id.img_tips_0, (float) 0.28);
    constraintSet.setHorizontalBias(R.id.img_tips_2, (float) 0.77);
    constraintSet.applyTo((ConstraintLayout) rootView);

    String tip = getString(R.string.red_packet_dialog_tips_2);
    SpannableString spannableString = new SpannableString(tip);
    UnderlineSpan underlineSpan = new UnderlineSpan();
    // Underlines the whole string, from 0 to its length, so the detail text reads as a link.
    spannableString.setSpan(underlineSpan, 0, tip.length(), 0);
    tvTips2.setText(spannableString);
  }

  /**
   * The tip images always change, but the prize layout only handles one, two or three prizes; with
   * any other count the prize views keep their previous state. With two prizes, slots 1 and 3 are
   * filled and the middle slot stays hidden. pid must be an integral type, since %d throws on
   * anything else.
   */
  private void showLuckyItems(List<LuckyPacket.Packet> luckyPacketList) {
    imgTips0.setImageResource(R.drawable.bg_red_packet_dialog_tips_4);
    imgTips2.setImageResource(R.drawable.bg_red_packet_dialog_tips_5);
    imgTips3.setImageResource(R.drawable.bg_red_packet_dialog_tips_6);
    int count = luckyPacketList.size();
    if (count == 1) {
      showOneGiftLayout();
      LuckyPacket.Packet packet = luckyPacketList.get(0);
      String productBmpUrl = String.format("http://img.example/%d_APPicon.png", packet.pid);
      ImageLoader2.loadPlainImage(getContext(), productBmpUrl, imgLucky1);
      tvLucky1.setText(packet.name);
      imgHitNum.setImageResource(R.drawable.bg_red_packet_dialog_gift_1);
    } else if (count == 2) {
      showTwoGiftLayout();
      LuckyPacket.Packet packet1 = luckyPacketList.get(0);
      String productBmpUrl1 = String.format("http://img.example/%d_APPicon.png", packet1.pid);
      ImageLoader2.loadPlainImage(getContext(), productBmpUrl1, imgLucky1);
      tvLucky1.setText(packet1.name);

      LuckyPacket.Packet packet3 = luckyPacketList.get(1);
      String productBmpUrl3 = String.format("http://img.example/%d_APPicon.png", packet3.pid);
      ImageLoader2.loadPlainImage(getContext(), productBmpUrl3, imgLucky3);
      tvLucky3.setText(packet3.name);
      imgHitNum.setImageResource(R.drawable.bg_red_packet_dialog_gift_2);

    } else if (count == 3) {
      showThreeGiftLayout();
      LuckyPacket.Packet packet1 = luckyPacketList.get(0);
      String productBmpUrl1 = String.format("http://img.example/%d_APPicon.png", packet1.pid);
      ImageLoader2.loadPlainImage(getContext(), productBmpUrl1, imgLucky1);
      tvLucky1.setText(packet1.name);

      LuckyPacket.Packet packet2 = luckyPacketList.get(1);
      String productBmpUrl2 = String.format("http://img.example/%d_APPicon.png", packet2.pid);
      ImageLoader2.loadPlainImage(getContext(), productBmpUrl2, imgLucky2);
      tvLucky2.setText(packet2.name);

      LuckyPacket.Packet packet3 = luckyPacketList.get(2);
      String productBmpUrl3 = String.format("http://img.example/%d_APPicon.png", packet3.pid);
      ImageLoader2.loadPlainImage(getContext(), productBmpUrl3, imgLucky3);
      tvLucky3.setText(packet3.name);
      imgHitNum.setImageResource(R.drawable.bg_red_packet_dialog_gift_3);
    }

  }

  /**
   * One prize is centred at bias 0.5, with the decorations at horizontal biases 0.3 and 0.71.
   */
  private void showOneGiftLayout() {
    imgGift1.setVisibility(View.VISIBLE);
    imgGift2.setVisibility(View.GONE);
    imgGift3.setVisibility(View.GONE);

    imgLucky1.setVisibility(View.VISIBLE);
    imgLucky2.setVisibility(View.GONE);
    imgLucky3.setVisibility(View.GONE);

    tvLucky1.setVisibility(View.VISIBLE);
    tvLucky2.setVisibility(View.GONE);
    tvLucky3.setVisibility(View.GONE);

    imgLeftDecorate.setVisibility(View.VISIBLE);
    imgRightDecorate.setVisibility(View.VISIBLE);

    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone((ConstraintLayout) rootView);
    constraintSet.setHorizontalBias(R.id.img_gift_1, (float) 0.5);
    constraintSet.setHorizontalBias(R.id.img_left_decorate, (float) 0.3);
    constraintSet.setHorizontalBias(R.id.img_right_decorate, (float) 0.71);

    constraintSet.setVerticalBias(R.id.img_left_decorate, (float) 0.65);
    constraintSet.setVerticalBias(R.id.img_right_decorate, (float) 0.45);
    constraintSet.applyTo((ConstraintLayout) rootView);
  }

  /**
   * Two prizes sit at horizontal biases 0.27 and 0.73, with the decorations pushed out to 0.07 and
   * 0.92.
   */
  private void showTwoGiftLayout() {
    imgGift1.setVisibility(View.VISIBLE);
    imgGift2.setVisibility(View.GONE);
    imgGift3.setVisibility(View.VISIBLE);

    imgLucky1.setVisibility(View.VISIBLE);
    imgLucky2.setVisibility(View.GONE);
    imgLucky3.setVisibility(View.VISIBLE);

    tvLucky1.setVisibility(View.VISIBLE);
    tvLucky2.setVisibility(View.GONE);
    tvLucky3.setVisibility(View.VISIBLE);

    imgLeftDecorate.setVisibility(View.VISIBLE);
    imgRightDecorate.setVisibility(View.VISIBLE);

    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone((ConstraintLayout) rootView);
    constraintSet.setHorizontalBias(R.id.img_gift_1, (float) 0.27);
    constraintSet.setHorizontalBias(R.id.img_gift_3, (float) 0.73);
    constraintSet.setHorizontalBias(R.id.img_left_decorate, (float) 0.07);
    constraintSet.setHorizontalBias(R.id.img_right_decorate, (float) 0.92);

    constraintSet.setVerticalBias(R.id.img_left_decorate, (float) 0.6);
    constraintSet.setVerticalBias(R.id.img_right_decorate, (float) 0.46);
    constraintSet.applyTo((ConstraintLayout) rootView);

  }

  /**
   * Only sets visibility; positions come from the layout XML, because no ConstraintSet is applied
   * here.
   */
  private void showThreeGiftLayout() {
    imgGift1.setVisibility(View.VISIBLE);
    imgGift2.setVisibility(View.VISIBLE);
    imgGift3.setVisibility(View.VISIBLE);

    imgLucky1.setVisibility(View.VISIBLE);
    imgLucky2.setVisibility(View.VISIBLE);
    imgLucky3.setVisibility(View.VISIBLE);

    tvLucky1.setVisibility(View.VISIBLE);
    tvLucky2.setVisibility(View.VISIBLE);
    tvLucky3.setVisibility(View.VISIBLE);

    imgLeftDecorate.setVisibility(View.VISIBLE);
    imgRightDecorate.setVisibility(View.VISIBLE);
  }

  /**
   * Hides the hit count, tips, open button, prizes and texts and switches the background; the
   * close button and the decorations are not touched.
   */
  private void showLosePage() {
    imgHitNum.setVisibility(View.GONE);
    imgTips0.setVisibility(View.GONE);
    imgTips2.setVisibility(View.GONE);
    imgTips3.setVisibility(View.GONE);
    imgOpen.setVisibility(View.GONE);
    imgGift1.setVisibility(View.GONE);
    imgGift2.setVisibility(View.GONE);
    imgGift3.setVisibility(View.GONE);
    imgLucky1.setVisibility(View.GONE);
    imgLucky2.setVisibility(View.GONE);
    imgLucky3.setVisibility(View.GONE);
    tvLucky1.setVisibility(View.GONE);
    tvLucky2.setVisibility(View.GONE);
    tvLucky3.setVisibility(View.GONE);
    tvTips1.setVisibility(View.GONE);
    tvTips2.setVisibility(View.GONE);
    rootView.setBackgroundResource(R.drawable.bg_red_packet_dialog_3);
  }


  /**
   * Values 1 to 10 each get their own image; any other value, such as 0, a negative number or 12,
   * keeps the num_1 default. For example, 7 gives num_7.
   */
  private int getHitNumDrawable(int num) {
    int drawable = R.drawable.bg_red_packet_dialog_tips_num_1;
    switch (num) {
      case 1:
        break;
      case 2:
        drawable = R.drawable.bg_red_packet_dialog_tips_num_2;
        break;
      case 3:
        drawable = R.drawable.bg_red_packet_dialog_tips_num_3;
        break;
      case 4:
        drawable = R.drawable.bg_red_packet_dialog_tips_num_4;
        break;
      case 5:
        drawable = R.drawable.bg_red_packet_dialog_tips_num_5;
        break;
      case 6:
        drawable = R.drawable.bg_red_packet_dialog_tips_num_6;
        break;
      case 7:
        drawable = R.drawable.bg_red_packet_dialog_tips_num_7;
        break;
      case 8:
        drawable = R.drawable.bg_red_packet_dialog_tips_num_8;
        break;
      case 9:
        drawable = R.drawable.bg_red_packet_dialog_tips_num_9;
        break;
      case 10:
        drawable = R.drawable.bg_red_packet_dialog_tips_num_10;
        break;
    }
    return drawable;
  }
}
