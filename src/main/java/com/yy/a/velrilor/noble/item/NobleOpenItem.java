/*
 * Builds the open variant of a tab. addTopInfo inflates a centered header and fills it with the
 * open price and gift amount looked up for the tab. addOperateLayout inflates a centered panel
 * with a popup list of anchor names. Picking a name stores the list position in the shared
 * NoblePageManager, then asks each NoblePageFragment in the host activity to redraw from that
 * manager. Both methods cast their layout argument to RelativeLayout, so callers must pass one.
 */
package com.yy.a.velrilor.noble.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.noble.NoblePageActivity;
import com.yy.a.velrilor.noble.NoblePageFragment;
import com.yy.a.velrilor.noble.adapter.NobleOpenAdapter;
import com.yy.a.velrilor.pk.pay.httpApi.response.NoblePriceInfo;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;

import java.util.List;
import java.util.Map;

public class NobleOpenItem extends NobleItemBase {

    public NobleOpenItem(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void addTopInfo(ViewGroup topLayout, TextView giftView, int pos) {
        // Inflating with attachToRoot false keeps the root's XML size params; they are copied into
        // RelativeLayout params so CENTER_HORIZONTAL can be added.
        View decorView = inflater.inflate(R.layout.item_noble_open_top_info, topLayout, false);
        RelativeLayout.LayoutParams decorLp = new RelativeLayout.LayoutParams(decorView.getLayoutParams());
        decorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout)topLayout).addView(decorView, decorLp);
        TextView priceView = decorView.findViewById(R.id.tv_open_noble_price);

        Map<Integer, NoblePriceInfo> noblePriceInfoMap = NoblePageManager.INSTANCE.getNoblePriceInfoMap();
        // With no price map or no entry for this tab, the header stays as inflated and giftView
        // keeps whatever text it already had.
        if (noblePriceInfoMap == null) {
            return;
        }
        // price map is keyed by title id, which is the tab index offset by 100
        NoblePriceInfo priceInfo = noblePriceInfoMap.get(pos + 100);
        if (priceInfo == null) {
            return;
        }
        giftView.setText("赠送" + priceInfo.getOpenPresentPeriodCurrencyAmount() + "紫宝石券");
        // The price is integer-divided by 100, so 3050 shows as 30 and the remainder is dropped.
        priceView.setText("开通: " + priceInfo.getOpenPrice() / 100L + "Y币/月");
    }

    @Override
    public void addOperateLayout(ViewGroup operateLayout, int pos) {
        // add operate panel
        View decorView = inflater.inflate(R.layout.item_noble_center_operate_layout, operateLayout, false);
        RelativeLayout.LayoutParams decorLp = new RelativeLayout.LayoutParams(decorView.getLayoutParams());
        decorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout)operateLayout).addView(decorView, decorLp);
        // add spinner
        LinearLayout linearLayout = decorView.findViewById(R.id.rl_select_person_open);
        TextView opText = decorView.findViewById(R.id.tv_open_noble_title);
        // Here pos indexes the manager's tab array directly, with no offset of 100.
        opText.setText("为TA开通" + NoblePageManager.INSTANCE.getTabs()[pos]);
        TextView personNameView = linearLayout.findViewById(R.id.tv_person_name);
        ImageView imageView = linearLayout.findViewById(R.id.noble_page_open_arrow);
        final String[] strings = NoblePageManager.INSTANCE.getSelectAnchorNames();
        NobleOpenAdapter nobleOpenAdapter = new NobleOpenAdapter(context, strings);
        ListView listView = new ListView(context);
        listView.setBackgroundResource(R.drawable.item_noble_popup_list_bg);
        listView.setDividerHeight(0);
        listView.setAdapter(nobleOpenAdapter);
        // Width is fixed at 163dp and height grows by 40dp per name, so three names give a 120dp
        // list.
        final PopupWindow popupWindow = new PopupWindow(listView, ScreenUtils.dpToPx(163), ScreenUtils.dpToPx(40 * strings.length));;
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.noble_page_popup_bg));
        // Focusable plus outside-touchable lets a tap outside close the popup, which runs the
        // dismiss listener and restores the closed spinner look.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                linearLayout.setBackgroundResource(R.drawable.item_noble_open_spinner_normal_bg);
                imageView.setBackgroundResource(R.drawable.icon_noble_spinner_close);
            }
        });
        // The saved selection is read once while the panel is built; any value other than -1
        // indexes strings, so it must be below strings.length.
        int needLibraries = NoblePageManager.INSTANCE.getSelectPos();
        if (needLibraries != -1) {
            personNameView.setText(strings[needLibraries]);
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tests the value captured at build time, so the dropdown opens only if a
                // selection existed when the panel was created.
                if (needLibraries == -1) {
                    return;
                }
                // A negative y offset of 2dp draws the popup slightly up over the spinner's bottom
                // edge.
                popupWindow.showAsDropDown(linearLayout, 0, ScreenUtils.dpToPx(-2));
                linearLayout.setBackgroundResource(R.drawable.item_noble_open_spinner_top_bg);
                imageView.setBackgroundResource(R.drawable.icon_noble_spinner_open);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Only positions 0 to 2 change the shown name; a later position is still stored
                // below but leaves the text as it was.
                if (pos == 0) {
                    personNameView.setText(strings[0]);
                } else if (pos == 1) {
                    personNameView.setText(strings[1]);
                } else if (pos == 2) {
                    personNameView.setText(strings[2]);
                }
                // Both setters get the list position before the refresh, so the redraw below reads
                // the new selection.
                NoblePageManager.INSTANCE.setSelectUid(pos);
                NoblePageManager.INSTANCE.setSelectPos(pos);
                popupWindow.dismiss();
                refreshNoblePages();
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void refreshNoblePages() {
        // The host context must be a NoblePageActivity or this cast throws ClassCastException.
        List<Fragment> fragments = ((NoblePageActivity)context).getSupportFragmentManager().getFragments();
        for(int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if(fragment instanceof NoblePageFragment) {
                NoblePageFragment noblePageFragment = (NoblePageFragment) fragment;
                if (noblePageFragment == null) {
                    return;
                }
                // Each page fragment redraws with the state the manager now gives for its own tab
                // index, so the other tabs pick up the new selection as well as this one.
                noblePageFragment.showState(NoblePageManager.INSTANCE.getNoblePageState(noblePageFragment.getTabIndex()));
            }
        }
    }
}
