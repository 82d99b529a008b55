/*
 * Taps the screen's views and checks the intent each one starts, along with the clipboard, toasts
 * and how bus events rebind views. Every test starts the server first. Most save a user with
 * balance 1250 and code AB12CD, start the screen and wait for the header and profile, and next()
 * then hands back the started intents in order.
 */
package com.ralreza.prototype.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreza.news.dssz.R;
import com.ralreza.prototype.base.Presenter;
import com.ralreza.prototype.base.Resources2;
import com.ralreza.prototype.data.model.ArticleData;
import com.ralreza.prototype.data.model.RouteModels;
import com.ralreza.prototype.data.model.UserModels;
import com.ralreza.prototype.data.model.WalletModels;
import com.ralreza.prototype.event.UserEvent;

import common.library.app.storage.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class MineTapsTest extends MineTestBase {

    /**
     * Prefix of the app's own intent actions; each check appends a name such as LOGIN.
     */
    private static final String ACTION = "com.ralreza.news.dssz.action.";

    private Presenter presenter;

    /**
     * Runs before every test, so each one has a server, and MineTestBase.tearDown stops it.
     */
    @Before
    public void startScreen() throws Exception {
        startServer();
        presenter = new Presenter(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits for both the income row and a cached profile, so taps that need either find it ready.
     */
    private void startLoggedIn() throws InterruptedException {
        presenter.saveUserInfo(UserModels.UserInfo.newBuilder().setBalance(1250).setInviteCode("AB12CD").build());
        start();
        await(() -> ((ViewGroup) view(R.id.layout_income)).getChildCount() > 0 && presenter.getProfileInfo() != null);
    }

    /**
     * Accepts a plain VIEW intent whose URL ends with the given path and query; the base URL in
     * front is not compared.
     */
    private static void assertOpens(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data string is the failure message, so a wrong URL shows in the report.
        assertTrue(intent.getDataString(), intent.getDataString().endsWith(url));
    }

    @Test
    public void headerButtonsOpenTheirScreens() throws Exception {
        startLoggedIn();
        // performClick runs listeners even on GONE views, so the logged-out button can be tapped
        // while logged in.
        view(R.id.to_login).performClick();
        assertEquals(ACTION + "LOGIN", next().getAction());
        view(R.id.setting).performClick();
        assertEquals(ACTION + "SETTINGS", next().getAction());
        view(R.id.balance_layout).performClick();
        Intent wallet = next();
        assertEquals(ACTION + "WALLET", wallet.getAction());
        // The balance area opens the wallet at index 0.
        assertEquals(0, wallet.getIntExtra("index", -1));

        // The server's badge arrives unread, and opening the messages marks it read in the
        // presenter.
        assertTrue(presenter.getBadgeInfo().getUnread());
        view(R.id.notice).performClick();
        assertOpens("page?route=message", next());
        assertFalse(presenter.getBadgeInfo().getUnread());

        // One tap copies the code, shows a toast and then also opens the invite page.
        view(R.id.invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12CD", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast());
        assertOpens("page?invite=1", next());

        view(R.id.avatar).performClick();
        Intent profile = next();
        assertEquals(ACTION + "ROUTE", profile.getAction());
        // The route travels as ArticleItem bytes under arg_route and is parsed back here to read
        // its kind.
        assertEquals(RouteModels.ItemKind.profile, RouteModels.ArticleItem.parseFrom(profile.getByteArrayExtra("arg_route")).getKind());
    }

    @Test
    public void loggedOutRouteThatNeedsLoginOpensLogin() throws Exception {
        start();
        // With no cached user, pull-to-refresh is off, and a route that needs login sends the tap
        // to the login screen.
        assertFalse(view(R.id.refresh).isEnabled());
        view(R.id.avatar).performClick();
        assertEquals(ACTION + "LOGIN", next().getAction());
    }

    @Test
    public void incomeGridAndBannerTapsOpenTheirRoutes() throws Exception {
        startLoggedIn();
        // Taps go by visible title and land on the nearest parent that has a click listener.
        tap("活动");
        assertOpens("page?income=event", next());
        tap("今日收益");
        assertEquals(ACTION + "WALLET", next().getAction());
        tap("徒弟");
        assertOpens("page?link=apprentices", next());
        tap("签到");
        assertOpens("page?grid=sign", next());
        ((ViewGroup) ((ViewGroup) view(R.id.header_banner)).getChildAt(0)).getChildAt(0).performClick();
        assertOpens("page?banner=1", next());
    }

    @Test
    public void cellTapsOpenRoutesAndArticlesAndShare() throws Exception {
        startLoggedIn();
        tap("我的等级");
        assertOpens("page?cell=level", next());
        tap("今日好文");
        Intent article = next();
        assertEquals(ACTION + "ARTICLE", article.getAction());
        // The article travels as ArticleInfo bytes under arg_article.
        assertEquals(42, ArticleData.ArticleInfo.parseFrom(article.getByteArrayExtra("arg_article")).getId());

        tap("微信");
        Intent friends = next();
        // These share taps name explicit activity classes, unlike the first-cash shares, which go
        // through a chooser.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", friends.getComponent().getClassName());
        // The shared text ends with a path holding 42 and then the invite code as a query.
        assertTrue(friends.getStringExtra(Intent.EXTRA_TEXT).endsWith("s/3300/42?code=AB12CD"));
        tap("朋友圈");
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", next().getComponent().getClassName());
    }

    @Test
    public void firstCashStepsAndRuleOpenTheirTargets() throws Exception {
        startAgain();
        await(() -> ((ViewGroup) view(R.id.step_layout)).getChildCount() == 4);
        tap("每日签到");
        assertOpens("page?route=sign", next());
        tap("拆红包");
        assertEquals(ACTION + "HONG_BAO", next().getAction());
        tap("规则");
        assertOpens("page?route=rule", next());
        tap("分享文章");
        // The real share intent sits inside the chooser under EXTRA_INTENT.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // With no article, the path ends in 0, where the cell share carried 42.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("s/3300/0?code=AB12CD"));
        tap("邀请好友");
        share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("邀请你一起赚钱", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("s/2049/0?code=AB12CD"));
    }

    /**
     * Looks only among attached rows, so the row must be on screen, which the tall default screen
     * ensures. Fails with the title when no row with a dot matches.
     */
    private View dotOf(String title) {
        RecyclerView recycler = view(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View dot = recycler.getChildAt(i).findViewById(R.id.dot);
            if (dot != null && title.equals(((TextView) recycler.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                return dot;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void badgeOnTheBusShowsDotsOnItsCells() throws Exception {
        startLoggedIn();
        // The server's badge puts a dot on the balance cell only.
        await(() -> dotOf("我的余额").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dotOf("我的等级").getVisibility());
        // A new badge replaces the old one: only cells whose key is listed keep a dot, so level
        // shows and balance clears.
        new Resources2().post(WalletModels.BadgeInfo.newBuilder().setUnreadCount(1).addKeys("level").build());
        await(() -> dotOf("我的等级").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dotOf("我的余额").getVisibility());
    }

    @Test
    public void normalCellTipsReadTheCachedUser() throws Exception {
        startLoggedIn();
        // The dot's parent holds the tip; the balance tip shows the raw 1250 rather than 12.50, in
        // 0xFFFF6600.
        TextView balanceTip = (TextView) ((View) dotOf("我的余额").getParent()).findViewById(R.id.tip);
        assertEquals("1250", balanceTip.getText().toString());
        assertEquals(0xFFFF6600, balanceTip.getCurrentTextColor());
        TextView levelTip = (TextView) ((View) dotOf("我的等级").getParent()).findViewById(R.id.tip);
        // A cell with no value from the user gets an empty tip.
        assertEquals("", levelTip.getText().toString());
    }

    @Test
    public void userEventsRebindUpdateAndReload() throws Exception {
        startLoggedIn();
        TextView balance = view(R.id.balance_tv);
        TextView income = ((ViewGroup) view(R.id.layout_income)).getChildAt(0).findViewById(R.id.value);
        // the fetch on resume has landed, so it can't overwrite the user saved below
        await(() -> new Analytics(activity).getLong("last_time_fetch_user_info", 0) > 0);
        Resources2 bus = new Resources2();

        // Each change is saved before it is announced, because the handlers read the cached user.
        presenter.saveUserInfo(presenter.getUserInfo().toBuilder().setBalance(300).build());
        bus.post(new UserEvent(4));
        // Type 4 rebinds within post: 300 hundredths shows as 3.00 in both the header and the
        // first income item.
        assertEquals("3.00", balance.getText().toString());
        assertEquals("3.00", income.getText().toString());

        presenter.saveUserInfo(presenter.getUserInfo().toBuilder().setInviteCode("NEW777").build());
        // Type 3 binds the saved code at once, and then the server's user, whose code is AB12CD,
        // replaces it.
        bus.post(new UserEvent(3));
        assertEquals("邀请码：NEW777", ((TextView) view(R.id.invite_code)).getText().toString());
        await(() -> "邀请码：AB12CD".equals(((TextView) view(R.id.invite_code)).getText().toString()));

        // type 5 while hidden reloads, and so binds the header again, only on the next show
        Fragment mine = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        activity.getSupportFragmentManager().beginTransaction().hide(mine).commitNow();
        // The marquee is hidden by hand, so its return shows that the header was bound again.
        view(R.id.marquee_view).setVisibility(View.GONE);
        bus.post(new UserEvent(5));
        // Settling while the fragment is hidden proves the reload waits, because the marquee stays
        // hidden.
        settle();
        assertEquals(View.GONE, view(R.id.marquee_view).getVisibility());
        activity.getSupportFragmentManager().beginTransaction().show(mine).commitNow();
        await(() -> view(R.id.marquee_view).getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void tabReselectedRefetchesTheUserAndScrollsPastTheHeader() throws Exception {
        startLoggedIn();
        TextView balance = view(R.id.balance_tv);
        await(() -> "12.50".equals(balance.getText().toString()));
        presenter.saveUserInfo(presenter.getUserInfo().toBuilder().setBalance(1).build());
        // A new intent followed by a resume is the path this test drives for a reselected tab.
        controller.newIntent(new Intent(activity, MainActivity.class));
        controller.pause().resume();
        // The cached user, with balance 1, binds at once as 0.01, before the fetch returns.
        assertEquals("0.01", balance.getText().toString());
        // The fetch then brings back 12.50 from the server, and the scroll view ends below its
        // top.
        await(() -> "12.50".equals(balance.getText().toString()) && view(R.id.scroll_view).getScrollY() > 0);
    }
}
