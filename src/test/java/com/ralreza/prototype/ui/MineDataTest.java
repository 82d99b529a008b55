/*
 * Checks how the screen uses its cached user and header: binding from the cache, refetching only
 * when the saved fetch time is old, pull-to-refresh with and without a server, the first cash
 * withdrawal, a failed header load and the cached profile page.
 */
package com.ralreza.prototype.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ralreza.news.dssz.R;
import com.ralreza.prototype.base.Presenter;
import com.ralreza.prototype.data.model.UserModels;

import common.lib.app.settings.ApiSettings;
import common.library.app.storage.Analytics;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class MineDataTest extends MineTestBase {

    /**
     * The preference under which the screen keeps the time of its last user fetch, in
     * milliseconds.
     */
    private static final String FETCH_KEY = "last_time_fetch_user_info";

    /**
     * The balance is in hundredths, so a saved 1 binds as 0.01.
     */
    private void saveUser(int balance) {
        new Presenter(RuntimeEnvironment.getApplication()).saveUserInfo(
                UserModels.UserInfo.newBuilder().setBalance(balance).setInviteCode("OLD999").build());
    }

    @Test
    public void cachedUserIsBoundAndRefetchedOnlyPastTenMinutes() throws Exception {
        startServer();
        saveUser(1);
        Analytics analytics = new Analytics(RuntimeEnvironment.getApplication());
        // A fetch time of now means the start must bind the cache and skip the fetch.
        analytics.putLong(FETCH_KEY, System.currentTimeMillis());
        start();
        TextView balance = view(R.id.balance_tv);
        assertEquals("0.01", balance.getText().toString());
        assertEquals("邀请码：OLD999", ((TextView) view(R.id.invite_code)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.avatar).getVisibility());
        assertEquals(View.GONE, view(R.id.to_login).getVisibility());
        // After settling, the balance still reads 0.01, which shows no fetch happened.
        settle();
        assertEquals("0.01", balance.getText().toString());

        // Eleven minutes back is past the ten-minute limit, so the resume below fetches and the
        // server's user replaces the cache.
        analytics.putLong(FETCH_KEY, System.currentTimeMillis() - 11 * 60 * 1000L);
        controller.pause().resume();
        await(() -> "12.50".equals(balance.getText().toString()));
        assertEquals("邀请码：AB12CD", ((TextView) view(R.id.invite_code)).getText().toString());
    }

    @Test
    public void pullToRefreshRefetchesTheUserAndEnds() throws Exception {
        startServer();
        saveUser(1);
        new Analytics(RuntimeEnvironment.getApplication()).putLong(FETCH_KEY, System.currentTimeMillis());
        start();
        SwipeRefreshLayout refresh = view(R.id.refresh);
        assertTrue(refresh.isEnabled());
        // SwipeRefreshLayout keeps its listener in a private field; reading it lets the test call
        // onRefresh just as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first, because the check below waits for the listener's path
        // to switch it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        await(() -> !refresh.isRefreshing());
        assertEquals("12.50", ((TextView) view(R.id.balance_tv)).getText().toString());

        // a failed fetch ends the refresh too, and says why
        server.stop();
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        await(() -> !refresh.isRefreshing());
        // The toast text holds the connection error's message, so the failure reaches the user.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
    }

    @Test
    public void firstCashWithdrawsOnceThenIsRefused() throws Exception {
        startServer();
        // The second start finds the header and profile already cached.
        startAgain();
        Button cash = view(R.id.do_cash);
        await(() -> "立即提现".equals(cash.getText().toString()));
        assertEquals("新人首次提现", ((TextView) view(R.id.cash_title)).getText().toString());
        assertEquals("完成任务即可提现1元", ((TextView) view(R.id.act_info)).getText().toString());
        assertEquals(4, ((ViewGroup) view(R.id.step_layout)).getChildCount());
        assertTrue(cash.isEnabled());
        // An enabled button draws its text in #FF6600; after the withdrawal it is white and
        // disabled.
        assertEquals(Color.parseColor("#FF6600"), cash.getCurrentTextColor());
        // The panel two levels above the title wraps its content height rather than holding a
        // fixed one.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ((View) view(R.id.cash_title).getParent().getParent()).getLayoutParams().height);

        cash.performClick();
        await(() -> "已提现".equals(cash.getText().toString()));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cash.isEnabled());
        assertEquals(Color.WHITE, cash.getCurrentTextColor());

        // performClick ignores the disabled state, so the tap still runs and its refusal shows as
        // a toast.
        cash.performClick();
        await(() -> "已经提现过了".equals(ShadowToast.getTextOfLatestToast()));

        // the view is made again, as on a tab switch, with a panel of its own and the one page
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The wait also covers the moment when the old view is gone and the new one is not yet
        // found.
        await(() -> view(R.id.do_cash) != null && "已提现".equals(((Button) view(R.id.do_cash)).getText().toString()));
        // A different Button object proves the view was rebuilt, and it still binds the withdrawn
        // state.
        assertNotSame(cash, view(R.id.do_cash));
        assertEquals(1, ((ViewGroup) view(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void failedHeaderLoadToastsItsMessage() throws Exception {
        // No server is started, so the header request fails, and tearDown has no server to stop.
        start();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
    }

    @Test
    public void cachedProfilePageOpensInTheEmbeddedPage() throws Exception {
        startServer();
        startAgain();
        ViewGroup container = view(R.id.fragment_container);
        await(() -> container.getChildCount() > 0);
        // The page loaded last is the base URL followed by page.
        assertEquals(new ApiSettings(activity).getBaseUrl() + "page", shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
    }
}
