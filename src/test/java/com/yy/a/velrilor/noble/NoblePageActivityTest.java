package com.yy.a.velrilor.noble;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.noble.dialog.NobleDefaultConfirmDialog;
import com.yy.a.velrilor.pk.pay.PkPayRepository;
import com.yy.a.velrilor.pk.pay.httpApi.NobleApi;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;
import com.yy.a.velrilor.pk.pay.manager.TargetAnchor;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;

import io.reactivex.Observable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The noble page, signed in: it shows one tab per noble level; buying a level answers unpaid (the
 * server's message shows) and the user's noble level stays as it was; a refused noble-info answer
 * reaches the caller as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class NoblePageActivityTest {

    @Test
    public void pageShowsTheNobleLevels() throws Exception {
        AppStart.start();
        AppStart.signIn("alice");

        ActivityNavigator.openNoblePage(RuntimeEnvironment.getApplication(), 1L, 1L,
                new ArrayList<>(Collections.singletonList(new TargetAnchor(3003L, "bob", false))));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<NoblePageActivity> controller = Robolectric.buildActivity(NoblePageActivity.class, intent).setup();
        NoblePageActivity activity = controller.get();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            ViewPager pager = activity.findViewById(R.id.view_pager_noble);
            return pager != null && pager.getAdapter() != null;
        });

        ViewPager pager = activity.findViewById(R.id.view_pager_noble);
        assertEquals(NoblePageManager.INSTANCE.getTabs().length, pager.getAdapter().getCount());
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(0, NoblePageManager.INSTANCE.getUserNobleInfo().getNobleStatus().intValue());

        // buy the first level: the bottom button, then confirm the price; the server answers unpaid
        activity.findViewById(R.id.btn_operate).performClick();
        ShadowLooper.idleMainLooper();
        NobleDefaultConfirmDialog dialog = (NobleDefaultConfirmDialog) activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof NobleDefaultConfirmDialog).findFirst().get();
        ShadowToast.reset();
        dialog.getView().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return ShadowToast.getLatestToast() != null;
        });
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("balance too low", shown.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, NoblePageManager.INSTANCE.getUserNobleInfo().getNobleStatus().intValue());
        assertNull(NoblePageManager.INSTANCE.getUserNobleInfo().getNobleInfo());
    }

    /** The server refuses the user's noble info (code 0): the caller hears an error instead of waiting. */
    @Test
    public void refusedNobleInfoAnswersWithAnError() throws Exception {
        HttpResponse<Object> refused = new HttpResponse<>();
        refused.setCode(0);
        refused.setMsg("not signed in");
        NobleApi api = (NobleApi) Proxy.newProxyInstance(NobleApi.class.getClassLoader(), new Class<?>[]{NobleApi.class},
                (proxy, method, args) -> Observable.just(refused));
        PkPayRepository repository = new PkPayRepository();
        ReflectionHelpers.setField(repository, "nobleApi", api);
        StringBuilder answer = new StringBuilder();

        repository.getPayResult(new ErrorAwareCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                answer.append("success ").append(data);
            }

            @Override
            public void onError(int error, String errorInfo) {
                answer.append("error ").append(error).append(' ').append(errorInfo);
            }
        });
        waitFor(() -> answer.length() > 0);

        assertEquals("error 0 not signed in", answer.toString());
    }
}
