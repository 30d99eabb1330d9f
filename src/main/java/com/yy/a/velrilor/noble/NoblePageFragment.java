/*
 * Renders one tab of the noble page. The tab position from the fragment arguments selects an icon,
 * the title and wear-description texts, and the page state stored in NoblePageManager. That state
 * picks a NobleItemBase through NobleFragmentFactory, which fills the top status container and the
 * operate layout. showState swaps in a new presenter and its views when the state changes, and the
 * view bindings are released in onDestroyView.
 */
package com.yy.a.velrilor.noble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.noble.factory.NobleFragmentFactory;
import com.yy.a.velrilor.noble.item.NobleItemBase;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;
import com.yy.a.velrilor.pk.pay.manager.NoblePageType;

public class NoblePageFragment extends BaseFragment {

    @BindView(R.id.container_noble_info)
    RelativeLayout containerNobleInfo;

    @BindView(R.id.iv_noble_identity_icon)
    ImageView nobleIdentityIcon;

    @BindView(R.id.tv_noble_identity_title)
    TextView nobleIdentityTitle;

    @BindView(R.id.noble_top_status_container)
    RelativeLayout topStatusContainer;

    @BindView(R.id.tv_wear_desc)
    TextView wearDescText;
    @BindView(R.id.tv_open_desc)
    TextView openDescText;

    /**
     * Set from the "index" argument, defaulting to 0. It indexes both the icon array and the tab
     * name array.
     */
    private int tabIndex;

    private Unbinder unbinder;

    /**
     * Replaced on every bindStatePresenter or showState call; only the most recent presenter is
     * kept.
     */
    NobleItemBase statusPresenter;


    // 骑士，男爵，子爵，伯爵，侯爵，公爵，国王
    private int[] iconResIds = {
            R.drawable.icon_noble_page_knight,
            R.drawable.icon_noble_page_baron,
            R.drawable.icon_noble_page_viscount,
            R.drawable.icon_noble_page_earl,
            R.drawable.icon_noble_page_marquis,
            R.drawable.icon_noble_page_duke,
            R.drawable.icon_noble_page_king,
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View content = inflater.inflate(R.layout.fragment_noble_page, container, false);
        unbinder = ButterKnife.bind(this, content);
        initViews();
        return content;
    }

    private void initViews() {
        String[] tabes = NoblePageManager.INSTANCE.getTabs();
        // getArguments must be non-null. TabPagerAdapter always supplies a bundle containing
        // "index".
        tabIndex = getArguments().getInt("index", 0);
        nobleIdentityIcon.setImageResource(iconResIds[tabIndex]);

        String title = tabes[tabIndex];
        nobleIdentityTitle.setText("贵族•" + title);

        StringBuilder builder = new StringBuilder();
        builder.append("专属").append(tabes[tabIndex]).append("战队挂件");
        wearDescText.setText(builder);
        bindStatePresenter(NoblePageManager.INSTANCE.getNoblePageState(tabIndex));
    }


    private void bindStatePresenter(NoblePageType state) {
        statusPresenter = NobleFragmentFactory.create(state, this);
        // The presenter receives openDescText and the tab index, so the open description text is
        // filled by the state presenter rather than by initViews.
        statusPresenter.addTopInfo(topStatusContainer, openDescText, tabIndex);
        statusPresenter.addOperateLayout(containerNobleInfo, tabIndex);
    }

    public void showState(NoblePageType state) {
        // Both containers are cleared first; otherwise the new presenter's views would be added
        // alongside the old ones.
        topStatusContainer.removeAllViews();
        containerNobleInfo.removeAllViews();
        statusPresenter = NobleFragmentFactory.create(state, this);
        statusPresenter.addTopInfo(topStatusContainer, openDescText, tabIndex);
        statusPresenter.addOperateLayout(containerNobleInfo, tabIndex);
    }


    public int getTabIndex(){
        return tabIndex;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is nulled after use, so a later onDestroyView skips the unbind call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
