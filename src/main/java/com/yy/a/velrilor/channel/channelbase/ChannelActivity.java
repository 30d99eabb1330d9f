/*
 * Runs the live channel screen: it reads a channel id, sub id and anchor uid from the launch
 * intent, joins through ChannelViewModel2 and shows a channel template in the fragment container
 * once channel info arrives. The first intent triggers one-time setup (injection, view model,
 * observers, view binding, template registration), guarded by joinGuard; later intents from
 * onNewIntent only rejoin. Data flows from joinChannel to the view model, then back through
 * observed events to onChannelInfoReady and loadTemplate, which asks templateFactory for an
 * ITemplate. Templates reach back through the IChannelPtr methods setTemplate and removeTemplate
 * to swap fragments. PK templates wait for a PK state answer or a 5-second timeout before loading,
 * and kick, error and join-failure events end in toasts or dialogs that usually leave the channel
 * and finish.
 */
package com.yy.a.velrilor.channel.channelbase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.a.velrilor.base.ActivityUtils;
import com.yy.a.velrilor.base.FragmentVisibility;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelBytesMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelDataMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelKickedEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTypeNameMessage;
import com.yy.a.velrilor.basesdk.pk.event.PkChannelChangeEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent2;
import com.yy.a.velrilor.basesdk.report.event.ReportFlagEvent;
import com.yy.a.velrilor.channel.channelbase.inject.component.ChannelActivityMembersInjector;
import com.yy.a.velrilor.channel.channelbase.heartbeat.ChannelHeartBeatMgr;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel2;
import com.yy.a.velrilor.channel.channeldefault.DefaultChannelTemplate;
import com.yy.a.velrilor.channel.channelmultipk.MultiPkChannelFragment;
import com.yy.a.velrilor.channel.channelmultipk.MultiPkChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.PkChannelTemplate;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.app.velrilor.main.CurrentLiveFloatingView;
import com.yy.velrilor.mimi.MimiChannelTemplate;
import com.yy.a.velrilor.base.BaseActivity;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.ImeAwareRelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class ChannelActivity extends BaseActivity<ChannelViewModel2> implements IChannelPtr, ImeAwareRelativeLayout.ImeListener {
    /**
     * ButterKnife.bind in handleIntent fills these two views; showLoading and hideLoading always
     * set them to opposite visibilities, so either the container or the loading view is shown.
     */
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.ll_loading_view)
    RelativeLayout llLoadingView;

    /**
     * Filled by injectDependencies, which runs just before registerTemplates in handleIntent, so
     * the factory exists when templates are registered.
     */
    @Inject
    TemplateFactory templateFactory;
    /**
     * Overwritten by joinFromIntent on every intent; Bundle.getLong yields 0 when the extra is
     * absent.
     */
    private long anchorUid;
    /**
     * Created during first-time setup and again lazily in setTemplate; it carries the 5000 ms PK
     * load timeout.
     */
    private Handler mainHandler;
    /**
     * compareAndSet from false to true lets the setup block in handleIntent run once per activity
     * instance, even when onNewIntent delivers more intents.
     */
    private AtomicBoolean joinGuard = new AtomicBoolean(false);

    /**
     * appId goes under "channel_id" and channelType under "channel_sid"; joinFromIntent reads them
     * back as appId and cid and finishes the activity when appId is 0 or negative.
     */
    public static void start(Context context, long appId, long channelType, long anchorUid) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("channel_id", appId);
        intent.putExtra("channel_sid", channelType);
        intent.putExtra("channel_anchor_uid", anchorUid);
        context.startActivity(intent);
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is only logged; passing null to super.onCreate keeps the framework from
        // restoring saved fragments, so the template is rebuilt by rejoining from the intent.
        if (savedInstanceState != null) {
            Logger.error("ChannelActivity", " onCreate(): savedInstanceState != null ,ChannelActivity 在异常销毁后恢复");
        }
        super.onCreate(null);
        Logger.info("ChannelActivity", "ChannelActivity onCreate");
        hideFloatingView();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The static hasInit flag makes the heartbeat manager initialise once per process, not
        // once per activity.
        if (!ChannelHeartBeatMgr.hasInit.get()) {
            ChannelHeartBeatMgr.INSTANCE.init(getApplication(), AppInfoUtils.getChannel(getApplicationContext()));
        }
        // Must precede handleIntent, which binds views and looks up ime_root and channel_root in
        // this layout.
        setContentView(R.layout.activity_new_channel);
        setStatusBarColorRes(R.color.transparent);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 新的跳转intent 更新
        hideFloatingView();
        // joinGuard is already set by now, so this skips setup and goes straight to
        // joinFromIntent; an intent for the channel already joined only reloads the template.
        handleIntent(intent);
    }

    private void hideFloatingView() {
        CurrentLiveFloatingView currentLiveFloatingView = FloatingViewHolder.getInstance().getView();
        if (currentLiveFloatingView != null) {
            currentLiveFloatingView.hide();
        }
    }

    private void setRootBackground(int resId) {
        View root = findViewById(R.id.channel_root);
        if (root != null) {
            root.setBackgroundResource(resId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info("ChannelActivity", "ChannelActivity onStop");
    }

    /**
     * Request code 1001 with result code 1 carries a channel to switch to; both ids 0 means
     * nothing to do. This calls the view model directly, so the same-channel shortcut, the network
     * and login checks and showLoading of joinChannel do not apply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1) {
            long id = data.getLongExtra("channel_id", 0);
            long sid = data.getLongExtra("channel_sid", 0);
            if (id != 0 || sid != 0) {
                if (viewModel != null) {
                    viewModel.leaveChannel();
                    viewModel.joinChannel(id, sid, false);
                }
            }
        }
    }

    @Override
    protected boolean enableImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unloading first lets the template clear the shared channel pointer; removing the pending
        // timeout keeps loadTimeoutRunnable from loading a template or finishing after
        // destruction.
        if (template != null) {
            template.onUnloadTemplate(this);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(loadTimeoutRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // ActivityUtils gets the first chance to consume back; otherwise landscape rotates to
        // portrait instead of leaving, and only portrait finishes.
        boolean handle = ActivityUtils.handleBackPressed(this);
        if (!handle) {
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        }
    }

    @Override
    public void setTemplate(LayoutChannelTemplate template) {
        // Ignored once finishing so no fragment transaction is started on a closing activity.
        if (isFinishing()) {
            return;
        }
        hideLoading();
        // A MultiPkChannelFragment gets a transparent status bar, its own background and a hidden
        // action bar; every other template gets a black bar and the default room background.
        if (template instanceof MultiPkChannelFragment) {
            setStatusBarColorRes(R.color.transparent);
            setRootBackground(R.drawable.bg_multi_pk_channel);
            ActionBar bar = ((AppCompatActivity) getHostActivity()).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        } else {
            setStatusBarColorRes(R.color.black);
            setRootBackground(R.drawable.live_room_bg);
        }
        // replace drops whatever fragment fl_container held; commit() is used here, unlike
        // removeTemplate which allows state loss.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, template).commit();


        // Guarantees a handler for later PK timeouts even if setTemplate runs before first-time
        // setup created one.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void removeTemplate() {
        // commitAllowingStateLoss lets removal happen even after the activity state was saved,
        // where a plain commit would throw.
        if (isFinishing()) {
            return;
        }
        hideLoading();
        setStatusBarColorRes(R.color.black);
        setRootBackground(R.drawable.live_room_bg);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_container);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public TypeInfo.ChannelInfo getCurrentChannelInfo() {
        // May be null before channel info arrives; loadTemplate handles null by requesting the
        // info.
        return viewModel.getChannelInfo();
    }

    @Override
    public long getAnchorUid() {
        return anchorUid;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void changeOrientation(int orientation) {
        // Landscape: fullscreen with a zero top inset so content reaches the top edge. Portrait:
        // the status bar height returns as the top inset. Any other value is ignored.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applySystemWindowsPadding(0);
            setStatusBarColorRes(R.color.transparent);
            // FLAG_FULLSCREEN hides the status bar together with the zero top inset applied above.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            applySystemWindowsPadding(statusBarHeight);
            // The status bar colour is only reset when a template exists; a MultiPkChannelTemplate
            // keeps it transparent.
            if (template != null) {
                if (template instanceof MultiPkChannelTemplate) {
                    setStatusBarColorRes(R.color.transparent);
                } else {
                    setStatusBarColorRes(R.color.black);
                }
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public ChannelViewModel2 getChannelViewModel() {
        return viewModel;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void joinChannel(long appId, long cid, boolean resetBizMsg) {
        // Same channel means appId matches either the joined channel id or the channel info
        // version, and cid matches the sub id; e.g. joined as 100/5, a request for 100/5 only
        // reloads the template, while 100/6 leaves and rejoins.
        if (viewModel.isInChannel() && ((appId == viewModel.getChannelId() || (viewModel.getChannelInfo() != null && appId == viewModel.getChannelInfo().version)) && viewModel.getChannelSid() == cid)) {
            // 已经在相同频道中则直接加载模板
            loadTemplate();
            return;
        }
        // Leaving happens before the network check, so losing network still drops the old channel
        // before finishing.
        viewModel.leaveChannel();
        if (!NetworkUtils2.isNetworkConnected()) {
            Logger.info("ChannelActivity", "joinChannel failed reason = network not available");
            ToastUtil.showShortToastRes(this, R.string.net_broken_tips);
            this.finish();
            return;
        }
        // Anonymous login is started but the join below still proceeds without waiting for it.
        if (!viewModel.isLoggedIn()) {
            Logger.info("ChannelActivity", "joinChannel failed reason = not login, retry anonymousLogin");
            viewModel.anonymousLogin();
        }

        // The loading view stays up until setTemplate or removeTemplate calls hideLoading.
        showLoading();
        viewModel.joinChannel(appId, cid, resetBizMsg);
    }

    private void handleIntent(Intent intent) {
        // A null intent or one without extras closes the screen, because there is nothing to join.
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }

        if (joinGuard.compareAndSet(false, true)) {
            // Order matters: injection before registerTemplates, the view model before
            // observeViewModel, and ButterKnife.bind before joinFromIntent reaches showLoading,
            // which touches the bound views.
            injectDependencies();
            viewModel = ViewModelProviders.of(this).get(ChannelViewModel2.class);
            mainHandler = new Handler(Looper.getMainLooper());
            observeViewModel();
            ButterKnife.bind(this);
            setupImeListener();
            registerTemplates();
            viewModel.init(getBaseContext());
        }
        joinFromIntent(intent);
    }

    private void joinFromIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }
        // Missing extras read as 0; cid 0 is accepted, only appId 0 or below is rejected.
        long appId = intent.getExtras().getLong("channel_id");
        long cid = intent.getExtras().getLong("channel_sid");
        anchorUid = intent.getExtras().getLong("channel_anchor_uid");
        if (appId <= 0) {
            ToastUtil.showShortToastRes(this, R.string.err_session_not_exist);
            this.finish();
            return;
        }
        joinChannel(appId, cid, false);
    }

    private void setupImeListener() {
        // ime_root is required here; there is no null check, unlike channel_root elsewhere.
        ImeAwareRelativeLayout root = findViewById(R.id.ime_root);
        root.setImeListener(this);
        applySystemWindowsPadding(statusBarHeight);
    }

    /**
     * The parameter shadows the statusBarHeight field; changeOrientation passes 0 for landscape so
     * content reaches the top edge, and the field value for portrait.
     */
    private void applySystemWindowsPadding(int statusBarHeight) {
        View root = findViewById(R.id.channel_root);
        if (root == null) {
            return;
        }
        // Without a translucent status bar, or below API 20 where WindowInsets are unavailable,
        // the root stops fitting system windows and no listener is installed.
        if (!translucentStatusBar || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            root.setFitsSystemWindows(false);
            return;
        }
        // 顶部 inset 固定为 statusBarHeight，其余方向沿用系统值
        root.setFitsSystemWindows(true);
        root.setOnApplyWindowInsetsListener((v, insets) -> applyInsets(statusBarHeight, v, insets));
        // Requesting insets again makes the new listener run at once rather than on the next
        // layout change.
        ViewCompat.requestApplyInsets(root);
    }

    /**
     * Keeps the system left, right and bottom insets and forces the top; e.g. a system top inset
     * of 72 with statusBarHeight 0 becomes 0. The view's own onApplyWindowInsets then applies the
     * adjusted values.
     */
    private static WindowInsets applyInsets(final int statusBarHeight, View view, WindowInsets insets) {
        WindowInsets newInsets =
                insets.replaceSystemWindowInsets(
                        insets.getSystemWindowInsetLeft(),
                        statusBarHeight,
                        insets.getSystemWindowInsetRight(),
                        insets.getSystemWindowInsetBottom());
        view.onApplyWindowInsets(newInsets);
        return newInsets;
    }

    private void registerTemplates() {
        // 频道模板 id 与模板类的对应关系
        templateFactory.register(0, DefaultChannelTemplate.class);
        templateFactory.register(16777217, DefaultChannelTemplate.class);
        templateFactory.register(33554465, PkChannelTemplate.class);
        templateFactory.register(33554522, PkChannelTemplate.class);
        templateFactory.register(33554526, PkChannelTemplate.class);
        templateFactory.register(67108867, DefaultChannelTemplate.class);
        templateFactory.register(26843560, DefaultChannelTemplate.class);
        templateFactory.register(268435466, MimiChannelTemplate.class);
    }

    private void loadTemplate() {
        TypeInfo.ChannelInfo channelInfo = getCurrentChannelInfo();
        // Unloading a loaded template first; in ChannelTemplateBase this also calls removeTemplate
        // and clears the shared channel pointer.
        if (template != null && template.isLoad()) {
            template.onUnloadTemplate(this);
        }
        // Without channel info nothing is created; the requested info arrives through
        // onChannelInfoReady, which calls loadTemplate again.
        if (channelInfo == null) {
            viewModel.requestChannelInfo();
            return;
        }
        template = templateFactory.create(channelInfo);
        // A PK template is not loaded yet: its PK state is queried, and whichever comes first,
        // onPkStateChanged or the 5000 ms timeout, loads it.
        if (template instanceof PkChannelTemplate) {
            viewModel.queryPkState();
            mainHandler.postDelayed(loadTimeoutRunnable, 5000);
        } else {
            template.onLoadTemplate(this);
        }
    }

    /**
     * Runs when a sub-channel join succeeds: loading shows, the current template is unloaded and
     * cleared, and exitChannel requests fresh info so onChannelInfoReady loads the template for
     * the new sub-channel.
     */
    private void resetChannel() {
        showLoading();
        setStatusBarColorRes(R.color.black);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
        if (template != null && template.isLoad()) {
            template.onUnloadTemplate(this);
            template = null;
        }
        exitChannel();
    }

    private void onPkStateChanged(PkStateEvent2 event) {
        // Cancelling the timeout first keeps loadTimeoutRunnable from loading the same template a
        // second time.
        mainHandler.removeCallbacks(loadTimeoutRunnable);
        if (template instanceof PkChannelTemplate) {
            // Result 0 with state 2 swaps the PK template for a MultiPkChannelTemplate built from
            // the current channel info; any other answer loads the PK template if it is still
            // unloaded.
            if (event.result == 0 && event.state == 2) {
                TypeInfo.ChannelInfo channelInfo = getCurrentChannelInfo();
                if (channelInfo != null && template != null) {
                    template.onUnloadTemplate(this);
                    template = new MultiPkChannelTemplate(channelInfo);
                    template.onLoadTemplate(this);
                }
            } else if (!template.isLoad()) {
                template.onLoadTemplate(this);
            }
        }
    }

    private void onPkChannelChanged(PkChannelChangeEvent event) {
        // Only acts while a PK or multi-PK template is current, and only for events whose topSid
        // and subSid match the joined channel.
        if (template instanceof PkChannelTemplate || template instanceof MultiPkChannelTemplate) {
            //忽略不是当前频道的信息
            if (event.topSid != viewModel.getChannelId() || event.subSid != viewModel.getChannelSid()) {
                return;
            }
            // Mode 2 picks the multi-PK template and any other mode the PK template; nothing is
            // rebuilt when the class already matches.
            Class templateClass = event.mode == 2 ? MultiPkChannelTemplate.class : PkChannelTemplate.class;
            if (template != null && templateClass != template.getClass()) {
                showLoading();
                template.onUnloadTemplate(this);
                try {
                    // Built reflectively through a public constructor taking TypeInfo.ChannelInfo,
                    // so both template classes need one; if construction fails the exception is
                    // only printed and the old template stays unloaded behind the loading view.
                    template = (ITemplate) templateClass.getConstructor(new Class[]{TypeInfo.ChannelInfo.class}).newInstance(viewModel.getChannelInfo());
                    template.onLoadTemplate(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showLoading() {
        flContainer.setVisibility(View.GONE);
        llLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        flContainer.setVisibility(View.VISIBLE);
        llLoadingView.setVisibility(View.GONE);
    }

    /**
     * The current template; null before the first load and after resetChannel.
     */
    ITemplate template;

    /**
     * Created lazily and shared by the multi-kick, kicked-notify and kick-off dialogs.
     */
    private CommonDialog confirmDialog;

    private void showSubChannelError(int code) {
        // 404, 405 and every unlisted code show the same change-failed text; 403 and 401 have
        // their own strings.
        switch (code) {
            case 403:
                ToastUtil.showShortToast(getHostActivity(), ResourceUtil.getString3(R.string.channel_access_denied));
                break;
            case 404:
            case 405:
                ToastUtil.showShortToast(getHostActivity(), ResourceUtil.getString3(R.string.channel_change_sub_failed));
                break;
            case 401:
                ToastUtil.showShortToast(getHostActivity(), ResourceUtil.getString3(R.string.sub_channel_password_error));
                break;
            case 453:
            default:
                ToastUtil.showShortToast(getHostActivity(), ResourceUtil.getString3(R.string.channel_change_sub_failed));
                break;
        }
    }

    /**
     * Fires 5000 ms after a PK template was created without a PK state answer and loads it as it
     * is; with no template it shows a toast, leaves the channel and finishes.
     */
    private Runnable loadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (template != null) {
                template.onLoadTemplate(ChannelActivity.this);
            } else {
                Toast.makeText(getApplicationContext(), "服务器错误，请稍后重试", Toast.LENGTH_SHORT).show();
                viewModel.leaveChannel();
                finish();
            }
        }
    };

    private void injectDependencies() {
        // Fills the @Inject fields; joinGuard limits this to once per activity.
        ChannelActivityMembersInjector.builder().build().injectActivity(this);
    }

    /**
     * Each view model event type goes to one handler, registered with this activity as the
     * lifecycle owner.
     */
    private void observeViewModel() {
        viewModel.getJoinResultEvent().observe(this, this::onJoinResult);
        viewModel.getChannelInfoReadyEvent().observe(this, this::onChannelInfoReady);
        viewModel.getMultiKickEvent().observe(this, this::onMultKick);
        viewModel.getKickoffNotifyEvent().observe(this, this::onKickoffNotify);
        viewModel.getChannelErrorEvent().observe(this, this::onChannelError);
        viewModel.getKickOffEvent().observe(this, this::onKickOffEvent);
        viewModel.getPkStateEvent().observe(this, this::onPkStateChanged);
        viewModel.getPkChannelChangeEvent().observe(this, this::onPkChannelChanged);
        viewModel.getSubChannelJoinedEvent().observe(this, this::onSubChannelJoined);
        viewModel.getReportResultEvent().observe(this, this::onReportResult);
    }

    private void onJoinResult(ChannelEvent event) {
        Logger.info("ChannelActivity", "ChannelJoinResultEvent");
        // success alone is not enough: errorCode must also be 200, so a successful event carrying
        // another code still leaves and finishes.
        if (!event.success || event.errorCode != 200) {
            // join channel result fail
            ToastUtil.showShortToast(getCurrentActivity(), getJoinFailMessage(event.errorCode));
            viewModel.leaveChannel();
            finish();
        }
    }

    private void onChannelInfoReady(ChannelTypeNameMessage event) {
        Logger.info("ChannelActivity", "onChannelInfoReadyEvent");
        // Writes the ids the view model actually joined back into the intent, so the rejoin in
        // onMultKick reads current values.
        if (getIntent() != null && getIntent().getExtras() != null) {
            getIntent().putExtra("channel_id", viewModel.getChannelId());
            getIntent().putExtra("channel_sid", viewModel.getChannelSid());
        }
        loadTemplate();
    }

    private void onMultKick(ChannelBytesMessage event) {
        Logger.info("ChannelActivity", "ChannelMultKickContextEvent");
        if (getHostActivity() == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(getHostActivity());
        }

        // Cancel leaves and closes the screen; OK rejoins the intent's channel, passing the event
        // data and resetBizMsg true.
        confirmDialog.showOkCancelDialog(ResourceUtil.getString3(R.string.message_kick_other_client_confirm), false, new CommonDialog.OnOkCancelListener() {
            @Override
            public void onCancel() {
                if (viewModel.isInChannel()) {
                    viewModel.leaveChannel();
                }
                finish();
            }

            @Override
            public void onOk2() {
                Intent intent = getIntent();
                if (intent == null) {
                    return;
                }
                long appId = intent.getExtras().getLong("channel_id");
                long cid = intent.getExtras().getLong("channel_sid");
                viewModel.leaveChannel();
                viewModel.joinChannelWithContext(appId, cid, true, event.data);
            }
        });
    }

    private void onKickoffNotify(ChannelKickedEvent event) {
        Logger.info("ChannelActivity", "ChannelKickoffNotifyEvent");
        // Leaving comes before the host check, so the channel is left even when no dialog can be
        // shown; the dialog's only action finishes the activity.
        viewModel.leaveChannel();
        if (getHostActivity() == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(getHostActivity());
        }
        confirmDialog.showOkDialogEmptyTitle(ResourceUtil.getString3(R.string.message_channel_kicked_by_self), false, false, ChannelActivity.this::finish);
    }

    private void onChannelError(ChannelIntRequest event) {
        if (event != null) {
            showSubChannelError(event.code);
        }
    }

    private void onKickOffEvent(ChannelDataMessage event) {
        if (event != null) {
            showKickOff(event);
        }
    }

    private void onSubChannelJoined(ChannelLongIntRequest event) {
        // resetChannel runs only for mode 200 when the event's uid equals the current sub id.
        if (event.mode == 200 && event.uid == viewModel.getChannelSid()) {
            resetChannel();
        }
    }

    private void exitChannel() {
        // Requesting info here is what later drives onChannelInfoReady and loadTemplate after
        // resetChannel.
        viewModel.requestChannelInfo();
        viewModel.resetChannelState();
    }

    private void onReportResult(ReportFlagEvent event) {
        if (event != null) {
            if (event.flag) {
                ToastUtil.showLongToastRes(getHostActivity(), R.string.report_success);
            } else {
                ToastUtil.showLongToastRes(getHostActivity(), R.string.report_fail);
            }
        }
    }

    private void showKickOff(ChannelDataMessage event) {
        Logger.debug("ChannelActivity", "onKickOff ChannelKickOffEvent");
        // Leaves the channel before showing the dialog, as onKickoffNotify does.
        viewModel.leaveChannel();
        if (getHostActivity() == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(getHostActivity());
        }
        // The message bytes are decoded with the platform default charset; empty text falls back
        // to the generic kick-out string.
        String msg = new String(event.data);
        if (CollectionUtils.isEmpty(msg)) {
            msg = ResourceUtil.getString3(R.string.channel_kick_out);
        }
        confirmDialog.showOkDialogEmptyTitle(msg, false, false, this::finish);
    }

    private String getJoinFailMessage(int code) {
        // The generic join-failure text is the default; 3, 6 and 18 share the access-denied text,
        // and any unlisted code keeps the default.
        String msg = ResourceUtil.getString3(R.string.join_channel_fail);
        switch (code) {
            case 0:
                msg = ResourceUtil.getString3(R.string.channel_kick_out);
                break;
            case 1:
                msg = ResourceUtil.getString3(R.string.channel_ban_id);
                break;
            case 2:
                msg = ResourceUtil.getString3(R.string.channel_ban_ip);
                break;
            case 3:
            case 6:
            case 18:
                msg = ResourceUtil.getString3(R.string.channel_access_denied);
                break;
            case 12:
                msg = ResourceUtil.getString3(R.string.channel_not_exist);
                break;
            case 10:
                msg = ResourceUtil.getString3(R.string.channel_sub_full);
                break;
            case 14:
                msg = ResourceUtil.getString3(R.string.channel_locked);
                break;
            case 19:
                msg = ResourceUtil.getString3(R.string.channel_guest_denied);
                break;
            default:
                break;
        }
        return msg;
    }

    @Override
    public void onImeShown() {
        // While the keyboard is up, fragments are told they are not visible; onImeHidden reverses
        // this.
        FragmentVisibility.dispatchVisibility(getSupportFragmentManager(), false);
    }

    @Override
    public void onImeHidden() {
        FragmentVisibility.dispatchVisibility(getSupportFragmentManager(), true);
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    public boolean isChannelPage() {
        return true;
    }
}
