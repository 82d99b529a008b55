/*
 * Builds the user tab screen: a header with banner, login state, avatar, invite code and balance,
 * a strip of income figures, a scrolling marquee, a shortcut grid, a list of configurable cells,
 * and an embedded hybrid web page when the profile route carries a page URL. onViewCreated draws
 * the badge and header cached in userRepository, attaches this fragment to userProfile and
 * presenter, and then calls presenter.load(). Results come back through the callback overrides and
 * the @Subscribe methods, and each one redraws only its own part of the screen. Several fields are
 * shared with the inner holders: badgeKeys, gifDrawables, incomeViews and the single first-cash
 * card. bindIncome must run before updateIncome can change anything, and task data that arrives
 * before the card exists is dropped.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.protobuf.ByteString;
import com.ralreza.library.widget.CompatibleScrollview;
import com.ralreza.library.widget.HLButton;
import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLGridLayout;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLLinearLayout;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.news.dssz.R;
import com.ralreza.prototype.base.Navigator;
import com.ralreza.prototype.base.Presenter;
import com.ralreza.prototype.base.Resources2;
import com.ralreza.prototype.base.Router;
import com.ralreza.prototype.core.adapter.RecyclerAdapter;
import com.ralreza.prototype.core.adapter.holder.RecyclerHolder;
import com.ralreza.prototype.core.presenter.DataStore;
import com.ralreza.prototype.core.presenter.UserProfile;
import com.ralreza.prototype.core.view.DataCallback;
import com.ralreza.prototype.core.view.WithdrawCallback;
import com.ralreza.prototype.data.model.ArticleData;
import com.ralreza.prototype.data.model.FirstCashModels;
import com.ralreza.prototype.data.model.MenuModels;
import com.ralreza.prototype.data.model.RouteModels;
import com.ralreza.prototype.data.model.UserModels;
import com.ralreza.prototype.data.model.WalletModels;
import com.ralreza.prototype.error.ErrorHandler;
import com.ralreza.prototype.event.UserEvent;
import com.ralreza.prototype.net.FileCallback;
import com.ralreza.prototype.net.ResponseEvent;
import com.ralreza.prototype.ui.base.BaseFragment;
import com.ralreza.prototype.ui.hybrid.HybridFragmentX;
import com.ralreza.prototype.ui.widget.HLFirstCashLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import common.library.app.storage.Analytics;
import common.library.app.utils.AppLauncher;
import common.library.app.utils.ImageLoader;
import common.library.app.utils.Toaster;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The on...Loaded and onWithdrawResult overrides are the callback side of the userProfile and
 * presenter objects this fragment attaches to. They check getContext() because a result can arrive
 * after the fragment has left its host.
 */
public class MineFragment extends BaseFragment implements WithdrawCallback, DataCallback {


    private final String TAG = MineFragment.class.getSimpleName();


    /**
     * These views are bound with ButterKnife from the fragment layout, so they may be used only
     * while a view exists, between onViewCreated and onDestroyView.
     */
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scroll_view)
    CompatibleScrollview scrollview;
    @BindView(R.id.to_login)
    HLButton toLoginView;
    @BindView(R.id.setting)
    View settingBtnView;
    @BindView(R.id.notice)
    HLImageView noticeBtnView;
    @BindView(R.id.header_banner)
    ConvenientBanner headerBannerView;
    @BindView(R.id.header)
    LinearLayout headerLayout;
    @BindView(R.id.avatar)
    HLCircleImageView avatarView;
    @BindView(R.id.invite_code)
    HLTextView inviteCodeView;
    @BindView(R.id.balance_layout)
    View userBalanceLayout;
    @BindView(R.id.balance_tv)
    HLTextView userBalanceView;
    @BindView(R.id.marquee_view)
    HLTextView marqueeView;
    @BindView(R.id.layout_income)
    HLLinearLayout incomeLayout;
    @BindView(R.id.grid)
    HLGridLayout gridLayout;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;


    /**
     * Preference key for the time of the last successful user fetch, in milliseconds. onUserLoaded
     * writes it only on success, and onResume reads it to decide whether to fetch again.
     */
    private final String lastFetchKey = "last_time_fetch_user_info";


    /**
     * Keys from the most recent BadgeInfo that had at least one key. NormalViewHolder shows its
     * dot only when the cell's badge key is in this set.
     */
    private Set<String> badgeKeys = new HashSet<>();
    /**
     * Decoded GIFs keyed by their URL. GifLoadCallback fills the map after a download, and
     * MediaHolder reuses an entry so the same URL is not downloaded again when a banner page is
     * rebound.
     */
    private Map<String, GifDrawable> gifDrawables = new HashMap<>();
    /**
     * Null until bindHeader finds at least one cell, and replaced with a new adapter on every such
     * bind, so updateBadge checks for null before using it.
     */
    private MineAdapter recyclerAdapter;


    /**
     * Set at most once per fragment instance, in onViewCreated, and used there to prevent a second
     * hybrid page from being added.
     */
    private Fragment hybridFragment;
    /**
     * The first-cash card views are assigned together by getFirstCashView and written by
     * onTaskLoaded. A null firstCashLayout means the current view has no card yet.
     */
    HLFirstCashLayout stepLayout;
    HLTextView actInfoView;
    HLButton doCashButton;
    HLTextView cashTitleView;
    ViewGroup firstCashLayout;


    /**
     * Maps each income menu item to its inflated view. bindIncome clears and refills the map, and
     * updateIncome walks it to refresh the texts. Each view is updated on its own, so the
     * unordered iteration does not change what is shown.
     */
    private Map<MenuModels.MenuItem, View> incomeViews = new HashMap<>();


    @Inject
    Presenter userRepository;
    @Inject
    DataStore presenter;
    @Inject
    Router router;
    @Inject
    Navigator sexProvider;
    @Inject
    Resources2 eventBus;
    @Inject
    Analytics sharedPrefs;
    @Inject
    UserProfile userProfile;

    /**
     * The last header passed to bindHeader; the invite-code click reads its invite route from
     * here.
     */
    private MenuModels.Header headerData;
    /**
     * Set when a type 5 user event arrives while the fragment is hidden. onHiddenChanged clears it
     * and reloads the menu once the fragment is shown again.
     */
    private boolean pendingRefresh;
    private long createdTime = System.currentTimeMillis();

    /**
     * A single listener instance is shared by every income view, and another by every banner page.
     * Each page carries its route in the view tag.
     */
    private final View.OnClickListener incomeClickListener = new MenuClickListener(this);
    private final View.OnClickListener bannerClickListener = new TagClickListener(this);


    /**
     * The route is stored as protobuf bytes, because a byte array is Serializable, under
     * "arg_route". A null route leaves the bundle empty.
     */
    public static MineFragment newInstance(RouteModels.ArticleItem tabRoute) {
        Bundle args = new Bundle();
        if (tabRoute != null) {
            args.putSerializable("arg_route", tabRoute.toByteArray());
        }
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }


    @Override
    protected boolean canSwipeBack() {
        return false;
    }


    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hybrid child is added only on a fresh start. After a restore, or when the view is
        // made again, the child fragment manager already holds it, and adding it again would stack
        // a second page. The page URL doubles as the fragment tag.
        if (savedInstanceState == null && hybridFragment == null) {
            // The profile's route data is parsed as a RouteInfo. An empty page URL means no
            // embedded page.
            WalletModels.ProfileInfo profileInfo = userRepository.getProfileInfo();
            if (profileInfo != null) {
                ByteString route = profileInfo.getRouteData();
                try {
                    String url = WalletModels.RouteInfo.parseFrom(route).getPageUrl();
                    if (!TextUtils.isEmpty(url)) {
                        JSONObject jsonObject = new JSONObject();
                        // The child page receives hideNavBar=true as a JSON string, so it is drawn
                        // without its own navigation bar inside this screen.
                        jsonObject.put("hideNavBar", true);
                        hybridFragment = HybridFragmentX.newInstance(null, url, jsonObject.toString(), null);
                        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, hybridFragment, url).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only pull-to-refresh is used here; load-more is switched off.
        refreshLayout.setOnRefreshListener(new RefreshCallback(this));
        refreshLayout.setEnableLoadMore(false);
        // Cached badge and header data are drawn first so the screen is filled before any network
        // answer. presenter.load() comes last, after both objects are attached, so its results can
        // reach this fragment and replace the cached header.
        updateBadge(userRepository.getBadgeInfo());
        userProfile.attach(this);
        presenter.attach(this);
        eventBus.register(this);
        bindHeader(userRepository.getHeader());
        presenter.load();
    }


    /**
     * 打开个人资料中配置的链接
     */
    final void openProfileLink() {
        // Reads the same RouteInfo as onViewCreated, but opens its link URL through router instead
        // of embedding a page. Parse errors are logged and nothing opens.
        WalletModels.ProfileInfo profileInfo = userRepository.getProfileInfo();
        if (profileInfo != null && profileInfo.getRouteData() != null) {
            try {
                String url = WalletModels.RouteInfo.parseFrom(profileInfo.getRouteData()).getLinkUrl();
                if (!TextUtils.isEmpty(url)) {
                    router.openUrl(getContext(), url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        UserModels.UserInfo userInfo = userRepository.getUserInfo();
        // The cached user is rebound on every resume. If no fetch has ever succeeded the stored
        // time is 0, so the elapsed time always exceeds 600,000 ms (10 minutes) and a fetch
        // starts.
        bindUser(userInfo);
        if (userInfo != null) {
            long lastFetch = sharedPrefs.getLong(lastFetchKey, 0L);
            if (System.currentTimeMillis() - lastFetch > 10 * 60 * 1000L) {
                // 大于10分钟重新拉取一次
                presenter.fetchUserInfo();
            }
        }
        // A non-zero tabFlag is reset to 0, so this branch runs once per setting. It forces a user
        // fetch even if one was just triggered above. The scroll is posted so it runs after the
        // pending layout pass.
        if (0 != tabFlag && scrollview != null) {
            tabFlag = 0;
            presenter.fetchUserInfo();
            scrollview.post(new ScrollToHeaderRunnable(this));
        }
    }


    @Override
    public void onDestroyView() {
        // presenter.destroy and eventBus.unregister run before super, while the fragment can still
        // be reached by callbacks. unregister pairs with the register in onViewCreated.
        presenter.destroy();
        eventBus.unregister(this);
        // Running GIF animations are stopped when the view goes away. Their entries stay in
        // gifDrawables.
        if (gifDrawables.size() > 0) {
            for (GifDrawable gifDrawable : gifDrawables.values()) {
                gifDrawable.stop();
            }
        }
        // The first-cash view belongs to this view's list; the next view inflates its own.
        firstCashLayout = null;
        super.onDestroyView();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // A refresh deferred while the fragment was hidden runs once, on the first show
            // afterwards.
            if (pendingRefresh) {
                pendingRefresh = false;
                presenter.reload();
            }

            // Marquee text in a TextView scrolls only while it has focus, so focus is taken back
            // whenever the screen is shown with the marquee visible.
            if (marqueeView.getVisibility() == View.VISIBLE) {
                marqueeView.requestFocus();
            }
        }
        super.onHiddenChanged(hidden);
    }


    /**
     * A single handler dispatches on the clicked view's id for the header buttons bound by
     * ButterKnife.
     */
    @OnClick({R.id.to_login, R.id.setting, R.id.notice, R.id.invite_code, R.id.avatar, R.id.balance_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_login: {
                router.openLogin(getMainActivity(), null, null, null, null);
                break;
            }
            case R.id.setting: {
                router.openSettings(getMainActivity());
                break;
            }
            case R.id.notice: {
                // Navigates to the message route from the profile, then saves the badge with
                // unread cleared and redraws it. Navigation happens first, so a failure while
                // clearing leaves the navigation done. Any exception, including a parse failure,
                // silently skips the remaining steps.
                WalletModels.ProfileInfo profile = userRepository.getProfileInfo();
                if (profile != null) {
                    try {
                        WalletModels.RouteInfo routeInfo = WalletModels.RouteInfo.parseFrom(profile.getRouteData());
                        router.navigate(getMainActivity(), routeInfo.getMessage());
                        WalletModels.BadgeInfo clearedBadgeInfo = userRepository.getBadgeInfo().toBuilder().setUnread(false).build();
                        userRepository.saveBadgeInfo(clearedBadgeInfo);
                        updateBadge(clearedBadgeInfo);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                break;
            }
            case R.id.invite_code: {
                Context context = view.getContext();
                // The first four characters of the shown invite text are dropped before copying.
                // bindUser sets this text through the fragment_user_invite_code format.
                AppLauncher.copyText(context, "com.example.app", inviteCodeView.getText().toString().substring(4));
                Toaster.showSuccess(context, context.getString(R.string.fragment_user_invite_code_copy_success));
                if (headerData != null && headerData.hasInviteRoute()) {
                    router.navigate(context, headerData.getInviteRoute());
                }
                break;
            }
            case R.id.avatar: {
                // The avatar opens a profile route that is marked as needing login.
                RouteModels.ArticleItem route = RouteModels.ArticleItem.newBuilder()
                        .setKind(RouteModels.ItemKind.profile)
                        .setNeedLogin(true)
                        .build();
                router.navigate(getMainActivity(), route);
                break;
            }
            case R.id.balance_layout: {
                router.openWallet(getMainActivity(), 0);
                break;
            }
        }
    }


    /**
     * BadgeInfo objects posted on the bus are delivered on the main thread, because updateBadge
     * touches views. Null values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicData(WalletModels.BadgeInfo badge) {
        if (badge != null) {
            updateBadge(badge);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(ResponseEvent event) {
    }


    /**
     * The notice button badge shows the unread count, offset by 0.6 and -0.6 with an end margin of
     * R.dimen.dimen4dp.
     */
    private void updateBadge(WalletModels.BadgeInfo badge) {
        if (badge == null) {
            return;
        }
        int marginEnd = getResources().getDimensionPixelSize(R.dimen.dimen4dp);
        noticeBtnView.getBadge()
                .setCount(badge.getUnreadCount())
                .setMarginEnd(marginEnd)
                .setOffset(0.6f, -0.6f)
                .apply();

        // A badge with an empty key list leaves the previous keys in place. When keys do change,
        // only normalx rows are redrawn, because NormalViewHolder is the only holder that reads
        // badgeKeys.
        int itemCount = badge.getKeysCount();
        if (itemCount > 0) {
            badgeKeys.clear();
            badgeKeys.addAll(badge.getKeysList());
            if (recyclerAdapter != null) {
                recyclerAdapter.refreshNormalItems();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Type 3 rebinds the cached user and fetches a fresh one. Types 4 and 5 both refresh the
        // income texts, and type 5 also reloads the menu, deferring that reload while hidden. Any
        // other type is ignored.
        switch (event.getType()) {
            case 3: {
                bindUser(userRepository.getUserInfo());
                presenter.fetchUserInfo();
                break;
            }
            case 5: {
                updateIncome(userRepository.getUserInfo());
                if (isHidden()) {
                    // 若当前没有在展示，缓存刷新标记，等下次展示时再刷新
                    pendingRefresh = true;
                } else {
                    presenter.reload();

                }
                break;
            }
            case 4: {
                updateIncome(userRepository.getUserInfo());
                break;
            }
        }
    }


    /**
     * 重置收益/消费相关的文案
     *
     * @param userInfo 用户信息
     */
    private void updateIncome(UserModels.UserInfo userInfo) {
        // Nothing happens until bindIncome has created the income views. A call that comes
        // earlier, such as from an event, changes nothing, including the balance text.
        if (incomeViews == null || incomeViews.size() == 0) {
            return;
        }
        if (userInfo != null) {
            // Amounts are kept as integers in hundredths and divided by 100f for display. For
            // example, a balance of 1234 passes 12.34 to the format string.
            userBalanceView.setText(getString(R.string.fragment_user_wallet_format1, userInfo.getBalance() / 100f));
        }
        for (Map.Entry<MenuModels.MenuItem, View> entry : incomeViews.entrySet()) {
            MenuModels.MenuItem item = entry.getKey();
            View view = entry.getValue();
            HLTextView titleView = view.findViewById(android.support.v4.R.id.title);
            titleView.setText(item.getTitle());
            TextView valueView = view.findViewById(R.id.value);
            MenuModels.MenuItem.MenuAction type = item.getType();
            String unit = item.getUnit();
            if (!TextUtils.isEmpty(unit)) {
                HLTextView unitView = view.findViewById(R.id.unit);
                unitView.setText(unit);
            }
            // The value -1 marks that the text has already been set, or needs no number. Any other
            // value is formatted as hundredths below. For example, today income 250 is shown
            // through the format as 2.5.
            int value = -1;
            switch (type) {
                case balance:
                    if (userInfo != null) {
                        value = userInfo.getBalance();
                    } else {
                        valueView.setText(getString(R.string.default_balance_text));
                    }
                    break;
                case apprentices:
                    if (userInfo != null) {
                        valueView.setText(userInfo.getApprentices());
                    } else {
                        valueView.setText("-");
                    }
                    // The unit "人" is used only when the menu item has no unit of its own.
                    if (TextUtils.isEmpty(unit)) {
                        HLTextView unitView = view.findViewById(R.id.unit);
                        unitView.setText("人");
                    }
                    break;
                case today:
                    if (userInfo != null) {
                        value = userInfo.getTodayIncome();
                    } else {
                        valueView.setText(getString(R.string.default_balance_text));
                    }
                    break;
                case total:
                    if (userInfo != null) {
                        value = userInfo.getTotalIncome();
                    } else {
                        valueView.setText(getString(R.string.default_balance_text));
                    }
                    break;
                case normal:
                    valueView.setText(item.getText());
                    break;
                // Any other action type is shown as the formatted value 0.
                default:
                    value = 0;
                    break;
            }
            if (value != -1) {
                valueView.setText(getString(R.string.fragment_user_wallet_format1, value / 100f));
            }
        }
    }


    /**
     * 绑定头部视图
     */
    private void bindHeader(MenuModels.Header headerData) {
        Context context = getContext();
        // Without a context the fragment is not attached. Without a header, such as an empty
        // cache, there is nothing to draw. In both cases the screen is left as it is.
        if (context == null || headerData == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        this.headerData = headerData;

        // Banner pages are set only when banners exist, and auto-turning every 3000 ms starts only
        // with two or more pages.
        if (headerData.getBannersCount() > 0) {
            headerBannerView.setPages(new BannerHolderCreator(this), headerData.getBannersList())
                    .setPageIndicator(new int[]{R.drawable.fragment_mine_banner_indicator1, R.drawable.fragment_mine_banner_indicator2});

            if (headerData.getBannersCount() > 1) {
                headerBannerView.startTurning(3000L);
            }
        }

        bindIncome(inflater, headerData.getIncomesList());

        if (headerData.getMarqueesCount() > 0) {
            // All marquee contents are joined into one HTML string, so they scroll as a single
            // line of text.
            StringBuilder sb = new StringBuilder();
            for (MenuModels.Marquee marquee : headerData.getMarqueesList()) {
                sb.append(marquee.getContent());
            }
            marqueeView.setText(Html.fromHtml(sb.toString()));
            marqueeView.setVisibility(View.VISIBLE);
            marqueeView.requestFocus();
        } else {
            marqueeView.setVisibility(View.GONE);
        }

        if (headerData.getCellsCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // Each bind creates a new adapter from the header's cells. Row clicks go to an
            // ArticleClickListener bound to this fragment.
            recyclerAdapter = new MineAdapter(headerData.getCellsList(), new ArticleClickListener(this));
            recyclerView.setAdapter(recyclerAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        int columnCount = headerData.getGridsCount();
        if (columnCount > 0) {
            gridLayout.removeAllViews();
            // Five grid items give five columns, and any other count gives four. For example, six
            // items fill a 4-column grid in two rows.
            gridLayout.setColumnCount(columnCount != 5 ? 4 : 5);
            ItemClickListener onClickListener = new ItemClickListener();
            for (MenuModels.GridItem item : headerData.getGridsList()) {
                View view = inflater.inflate(R.layout.gridview_item_mine_header, gridLayout, false);
                // The grid cell's route is kept in its tag, and ItemClickListener reads it back on
                // click.
                view.setTag(item.getRoute());
                view.setOnClickListener(onClickListener);
                HLImageView iconView = view.findViewById(android.support.v4.R.id.icon);
                ImageLoader.load(iconView, item.getIcon());
                HLTextView titleView = view.findViewById(android.support.v4.R.id.title);
                titleView.setText(item.getTitle());
                String tips = item.getTips();
                if (!TextUtils.isEmpty(tips)) {
                    HLTextView tipsView = view.findViewById(R.id.tips);
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(tips);
                }
                gridLayout.addView(view);
            }
            gridLayout.setVisibility(View.VISIBLE);
        } else {
            gridLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定收益
     */
    private void bindIncome(LayoutInflater inflater, List<MenuModels.MenuItem> menuItems) {
        // An empty or null list hides the strip but does not touch incomeViews.
        if (menuItems == null || menuItems.size() == 0) {
            incomeLayout.setVisibility(View.GONE);
        } else {
            incomeLayout.removeAllViews();
            incomeViews.clear();
            Resources resources = getResources();
            int count = menuItems.size();
            for (int i = 0; i < count; i++) {
                MenuModels.MenuItem item = menuItems.get(i);
                View view = inflater.inflate(R.layout.grid_item_fragment_mine_income, incomeLayout, false);
                view.setOnClickListener(incomeClickListener);
                view.setTag(item);
                incomeViews.put(item, view);
                // A divider is placed before every item except the first, so n items get n-1
                // dividers. Each divider is sized by R.dimen.dimen05dp and R.dimen.dimen32dp.
                if (i > 0) {
                    View divider = new View(inflater.getContext());
                    divider.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), R.color.article_list_divider_color));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dimen05dp),
                            resources.getDimensionPixelSize(R.dimen.dimen32dp));
                    incomeLayout.addView(divider, layoutParams);
                }
                incomeLayout.addView(view);
            }

            // Once the views exist, their texts are filled from the cached user. If there is no
            // user, the placeholder texts in updateIncome are used.
            UserModels.UserInfo userInfo = userRepository.getUserInfo();
            updateIncome(userInfo);
            incomeLayout.setVisibility(View.VISIBLE);
        }
    }


    private void bindUser(UserModels.UserInfo userInfo) {
        if (getContext() == null) {
            return;
        }
        if (userInfo != null) {
            // Pull-to-refresh is enabled only for a logged-in user. getSex() returning 2 picks the
            // female default avatar, and any other value picks the male one.
            refreshLayout.setEnabled(true);
            int avatarDefaultRes = R.drawable.icon_male;
            if (2 == sexProvider.getSex()) {
                avatarDefaultRes = R.drawable.icon_female;
            }
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                avatarView.setImageResource(avatarDefaultRes);
            } else {
                ImageLoader.loadWithDefault(avatarView, userInfo.getAvatar(), avatarDefaultRes, null);
            }
            inviteCodeView.setText(getString(R.string.fragment_user_invite_code, userInfo.getInviteCode()));
            userBalanceView.setText(getString(R.string.fragment_user_wallet_format1, userInfo.getBalance() / 100f));

            toLoginView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            inviteCodeView.setVisibility(View.VISIBLE);
            userBalanceLayout.setVisibility(View.VISIBLE);
        } else {
            // When logged out, the login button replaces the user fields, and the balance and
            // invite texts are reset so stale values are not shown later.
            refreshLayout.setEnabled(false);
            toLoginView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            inviteCodeView.setVisibility(View.GONE);
            userBalanceLayout.setVisibility(View.GONE);

            userBalanceView.setText(R.string.default_balance_text);
            inviteCodeView.setText(null);
        }
    }


    @Override
    public void onUserLoaded(UserModels.UserInfo userInfo, Exception e) {
        if (getContext() == null) {
            return;
        }
        // The refresh spinner stops whether the fetch failed or not. Only a success records the
        // fetch time, so after an error the next resume past ten minutes tries again.
        refreshLayout.finishRefresh();
        if (e != null) {
            ErrorHandler.handle(getContext(), e);
        } else {
            bindUser(userInfo);
            sharedPrefs.putLong(lastFetchKey, System.currentTimeMillis());
        }
    }


    @Override
    public void onMenuLoaded(MenuModels.Header header, Exception e) {
        // A null header is expected to come with a non-null exception, whose message is shown.
        if (header != null) {
            bindHeader(header);
        } else {
            Toaster.showError(getContext(), e.getLocalizedMessage());
        }
    }


    @Override
    public void onWithdrawResult(Exception e) {
        if (e != null) {
            ErrorHandler.handle(getContext(), e);
        } else {
            // After a successful withdrawal the menu is reloaded so the changed amounts are
            // fetched.
            Toaster.showSuccess(getContext(), "提现成功");
            presenter.reload();
        }
    }


    @Override
    public void onTaskLoaded(FirstCashModels.TaskModels taskModels, Exception e) {
        if (getContext() == null) {
            return;
        }
        if (e != null) {
            ErrorHandler.handle(getContext(), e);
        } else {
            // Task data that arrives before the card has been created is not kept.
            if (firstCashLayout == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = firstCashLayout.getLayoutParams();
            // The card is expanded from its 1-pixel placeholder height to wrap content the first
            // time data arrives. Later data leaves the height unchanged.
            if (layoutParams.height == 1) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                firstCashLayout.setLayoutParams(layoutParams);
            }

            cashTitleView.setText(taskModels.getTitle());
            doCashButton.setText(taskModels.getButtonText());
            // Only the normal status enables the button, shown with orange text. Every other
            // status disables it and shows white text.
            if (taskModels.getStatus() == FirstCashModels.TaskModels.Status.normal) {
                doCashButton.setTextColor(Color.parseColor("#FF6600"));
                doCashButton.setEnabled(true);
            } else {
                doCashButton.setTextColor(Color.WHITE);
                doCashButton.setEnabled(false);
            }
            actInfoView.setText(taskModels.getActInfo());
            stepLayout.setActs(taskModels.getActsList());
        }
    }


    /**
     * There is exactly one first-cash view per fragment view; every firstCashType holder gets this same
     * instance, and onTaskLoaded writes into the fields set here.
     */
    private View getFirstCashView(LayoutInflater inflater, ViewGroup parent) {
        // The cached card is returned as is, so a new adapter from a later bindHeader gets the
        // same filled view.
        if (firstCashLayout != null) {
            return firstCashLayout;
        }
        // The card is inflated against its parent without attaching it, so layout params are
        // created from the parent. The height change below relies on those params.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_mine_first_cash, parent, false);
        cashTitleView = layout.findViewById(R.id.cash_title);
        stepLayout = layout.findViewById(R.id.step_layout);
        stepLayout.setOnChildClickListener(new TaskClickListener(this));
        actInfoView = layout.findViewById(R.id.act_info);
        layout.findViewById(R.id.check_rule).setOnClickListener(new RouteClickListener(this));
        doCashButton = layout.findViewById(R.id.do_cash);
        doCashButton.setOnClickListener(new ServiceClickListener(this));
        // 数据返回前高度设为1，数据返回后再展开
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = 1;
        layout.setLayoutParams(layoutParams);
        firstCashLayout = layout;
        return layout;
    }


    /**
     * Finishes a GIF download started by MediaHolder. It decodes the file, caches the drawable
     * under its URL, then shows it and starts it on the view that asked for it.
     */
    private final class GifLoadCallback extends FileCallback {


        private final GifImageView gifView;
        private final String gifUrl;


        private GifLoadCallback(GifImageView gifView, String gifUrl) {
            this.gifView = gifView;
            this.gifUrl = gifUrl;
        }


        @Override
        protected void onDownloaded(BaseDownloadTask download) {
            try {
                File file = new File(download.getTargetFilePath());
                // A missing file or a decoding error leaves the view empty. The error is swallowed
                // and nothing is cached.
                if (file.exists()) {
                    GifDrawable drawable = new GifDrawable(file);
                    gifDrawables.put(gifUrl, drawable);
                    gifView.setImageDrawable(drawable);
                    drawable.start();
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }


    /**
     * Cells of type articlex use the base adapter's own view type and holder. Every other cell
     * type maps to one of these constants, and unknown types fall to nonType, a plain RouteHolder.
     */
    private class MineAdapter extends RecyclerAdapter<RecyclerHolder> {


        private final int nonType = 89;
        private final int normalType = 90;
        private final int iconType = 91;
        private final int imagesType = 92;
        private final int firstCashType = 93;
        private final int bigTitleType = 94;
        private final int footerType = 95;

        private final List<MenuModels.CellModels> items;
        private final View.OnClickListener clickListener;


        MineAdapter(List<MenuModels.CellModels> models, View.OnClickListener clickListener) {
            // No list is passed to super; items are kept here instead, and getItem reads each
            // cell's article so the base adapter's article handling still finds its data.
            super(null, ArticleData.ItemType.Kind.normal, clickListener, null);

            this.clickListener = clickListener;
            this.items = models;
        }


        @Override
        protected ArticleData.ArticleInfo getItem(int position) {
            return items.get(position).getArticle();
        }


        @Override
        public int getItemCount() {
            return items.size();
        }


        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerHolder viewHolder;
            switch (viewType) {
                // The nonType, imagesType and firstCashType item views get no item click listener.
                // The others send clicks to the shared listener, which reads the tag set by
                // RouteHolder.
                case nonType: {
                    viewHolder = new RouteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_nonex, parent, false));
                    break;
                }
                case normalType: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_normalx, parent, false);
                    view.setOnClickListener(clickListener);
                    viewHolder = new NormalViewHolder(view);
                    break;
                }
                case iconType: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_iconx, parent, false);
                    view.setOnClickListener(clickListener);
                    viewHolder = new IconViewHolder(view);
                    break;
                }
                case imagesType: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_imagesx, parent, false);
                    viewHolder = new BannerViewHolder(view);
                    break;
                }
                case firstCashType: {
                    // The first-cash row always uses the single card kept by the fragment, not a
                    // fresh inflation.
                    viewHolder = new RouteHolder(getFirstCashView(LayoutInflater.from(parent.getContext()), parent));
                    break;
                }
                case bigTitleType: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_big_title, parent, false);
                    view.setOnClickListener(clickListener);
                    viewHolder = new TitleViewHolder(view);
                    break;
                }
                case footerType: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_mine_footer, parent, false);
                    view.setOnClickListener(clickListener);
                    viewHolder = new TitleViewHolder(view);
                    break;
                }
                default: {
                    viewHolder = super.onCreateViewHolder(parent, viewType);
                    break;
                }
            }
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
            MenuModels.CellModels cellModels = items.get(position);
            // Article cells bind the bare article for the base holders, and every other cell binds
            // the whole CellModels for RouteHolder subclasses.
            if (cellModels.getType() == MenuModels.CellModels.CellType.articlex) {
                holder.bind(cellModels.getArticle());
            } else {
                holder.bind(cellModels);
            }
        }


        @Override
        public int getItemViewType(int position) {
            int viewType;
            MenuModels.CellModels cellModels = items.get(position);
            switch (cellModels.getType()) {
                case articlex: {
                    viewType = super.getItemViewType(position);
                    break;
                }
                case normalx: {
                    viewType = normalType;
                    break;
                }
                case iconx: {
                    viewType = iconType;
                    break;
                }
                case imagesx: {
                    viewType = imagesType;
                    break;
                }
                case firstCash: {
                    viewType = firstCashType;
                    break;
                }
                case bigTitle: {
                    viewType = bigTitleType;
                    break;
                }
                case footer: {
                    viewType = footerType;
                    break;
                }
                default: {
                    viewType = nonType;
                    break;
                }

            }
            return viewType;
        }


        /**
         * Notifies each normalx position so NormalViewHolder rebinds and redraws its badge dot
         * from badgeKeys.
         */
        void refreshNormalItems() {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).getType() == MenuModels.CellModels.CellType.normalx) {
                    notifyItemChanged(i);
                }
            }
        }
    }


    /**
     * The base for all menu-cell holders. It ignores data that is not a CellModels, and it stores
     * a click target in the item view's tag.
     */
    private class RouteHolder extends RecyclerHolder {


        private RouteHolder(View itemView) {
            super(itemView);
        }


        /**
         * The tag is the cell's article when one is present, otherwise its route. Subclasses must
         * call super so that listeners reading the tag still find it.
         */
        @CallSuper
        public void bindItem(MenuModels.CellModels cell) {
            if (cell.hasArticle()) {
                itemView.setTag(cell.getArticle());
            } else {
                itemView.setTag(cell.getRoute());
            }
        }


        @Override
        public void bind(Object data) {
            if (data instanceof MenuModels.CellModels) {
                bindItem((MenuModels.CellModels) data);
            }
        }
    }


    /**
     * Used for both bigTitle and footer cells, which show only a title.
     */
    private class TitleViewHolder extends RouteHolder {

        private HLTextView titleView;

        private TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(android.support.v4.R.id.title);
        }


        @Override
        public void bindItem(MenuModels.CellModels cellModels) {
            super.bindItem(cellModels);
            titleView.setText(cellModels.getTitle());
        }
    }


    private class NormalViewHolder extends RouteHolder {

        private final HLTextView titleView;
        private final HLTextView tipView;
        private final View divider;
        private final View dotView;


        private NormalViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(android.support.v4.R.id.title);
            tipView = itemView.findViewById(R.id.tip);
            divider = itemView.findViewById(R.id.divider);
            dotView = itemView.findViewById(R.id.dot);
        }


        @Override
        public void bindItem(MenuModels.CellModels cellModels) {
            super.bindItem(cellModels);
            titleView.setText(cellModels.getTitle());
            String rule = cellModels.getTip();
            // analyzed stays false unless a field value is written, and in that case the tip is
            // cleared below instead of showing the rule text.
            boolean analyzed = false;
            // 形如 #xxx.key# 的规则：通过反射读取用户信息中对应字段的值
            if (rule.matches("#\\w+.\\w+#")) {
                UserModels.UserInfo userInfo = userRepository.getUserInfo();
                if (userInfo != null) {
                    try {
                        // The key is the text after the last '.' up to the closing '#'. For
                        // example, "#user.balance#" gives "balance", which is looked up as the
                        // field "balance_", the naming used by protobuf-generated Java classes.
                        String declareKey = rule.substring(rule.lastIndexOf('.') + 1, rule.length() - 1);
                        Field field = userInfo.getClass().getDeclaredField(declareKey + '_');
                        field.setAccessible(true);
                        tipView.setText(field.get(userInfo).toString());
                        analyzed = true;
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                // If there is no user or the field lookup fails, the tip is cleared rather than
                // left with a stale value.
                if (!analyzed) {
                    tipView.setText(null);
                }
            } else {
                tipView.setText(rule);
            }
            String color = cellModels.getTipColor();
            if (!TextUtils.isEmpty(color)) {
                // A four-character value such as "#F60" becomes "#FF6600" before parsing.
                if (color.length() == 4) {
                    color = color.replaceAll("(\\w)", "$1$1");
                }
                // An unparseable colour is only logged, and the tip keeps whatever colour it had
                // before. An empty colour likewise leaves the previous colour.
                try {
                    tipView.setTextColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            // The dot follows badgeKeys and the divider follows the cell flag. Both are set on
            // every bind, so recycled holders do not keep old state.
            dotView.setVisibility(badgeKeys.contains(cellModels.getBadgeKey()) ? View.VISIBLE : View.GONE);
            divider.setVisibility(cellModels.getShowDivider() ? View.VISIBLE : View.GONE);
        }
    }


    final class BannerViewHolder extends RouteHolder {

        final MineFragment fragment = MineFragment.this;
        private final ConvenientBanner bannerView;


        private BannerViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the banner widget itself, so it is cast rather than looked
            // up.
            bannerView = (ConvenientBanner) itemView;
        }

        @Override
        public void bindItem(MenuModels.CellModels cellModels) {
            super.bindItem(cellModels);
            // Pages are set again on each bind, and auto-turning every 3000 ms starts only with
            // two or more images.
            bannerView.setPages(new ItemFactory(this), cellModels.getImagesList())
                    .setPageIndicator(new int[]{R.drawable.fragment_mine_banner_indicator1, R.drawable.fragment_mine_banner_indicator2});
            if (cellModels.getImagesCount() > 1) {
                bannerView.startTurning(3000L);
            }
        }
    }


    private final class IconViewHolder extends RouteHolder {

        private final HLImageView iconView;
        private final HLTextView titleView;
        private final HLTextView subtitleView;


        private IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(android.support.v4.R.id.icon);
            titleView = itemView.findViewById(android.support.v4.R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
        }


        @Override
        public void bindItem(MenuModels.CellModels cellModels) {
            super.bindItem(cellModels);
            // The cell tip is shown as the subtitle, without the rule handling used by
            // NormalViewHolder.
            ImageLoader.load(iconView, cellModels.getIcon());
            titleView.setText(cellModels.getTitle());
            subtitleView.setText(cellModels.getTip());
        }
    }


    /**
     * Banner page for image cells. Each page holds a plain image view and a GIF view in one frame,
     * and shows one of them depending on the URL.
     */
    final class MediaHolder implements Holder<MenuModels.CellModels.CellImage> {


        private FrameLayout container;
        private HLImageView imageView;
        private GifImageView gifView;


        @Override
        public View createView(Context context) {
            container = new FrameLayout(context);
            container.setOnClickListener(bannerClickListener);

            imageView = new HLImageView(context);
            imageView.setVisibility(View.GONE);
            container.addView(imageView);

            gifView = new GifImageView(context);
            gifView.setVisibility(View.GONE);
            container.addView(gifView);
            return container;
        }

        @Override
        public void UpdateUI(Context context, int position, MenuModels.CellModels.CellImage image) {
            // The route tag is read by the shared bannerClickListener set on the frame.
            container.setTag(image.getRoute());
            String media = image.getUrl();
            // Only URLs that end in lowercase ".gif" take the GIF path. A cached drawable is
            // reused; otherwise a download starts and the GIF view stays empty until
            // GifLoadCallback sets it.
            if (media.endsWith(".gif")) {
                GifDrawable gifDrawable = gifDrawables.get(media);
                if (gifDrawable != null) {
                    gifView.setImageDrawable(gifDrawable);
                } else {
                    FileDownloader.getImpl().create(media).setListener(new GifLoadCallback(gifView, media)).start();
                }
                gifView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                ImageLoader.display(imageView, image.getUrl());
                gifView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Page for the header banner. The image view carries the banner's route in its tag for
     * bannerClickListener.
     */
    final class ImageHolder implements Holder<MenuModels.Banner> {


        private HLImageView imageView;


        @Override
        public View createView(Context context) {
            imageView = new HLImageView(context);
            imageView.setOnClickListener(bannerClickListener);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, MenuModels.Banner banner) {
            imageView.setTag(banner.getRoute());
            ImageLoader.display(imageView, banner.getImage());
        }
    }


    /**
     * Handles clicks on grid cells. Only an ArticleItem tag navigates; any other tag value is
     * ignored.
     */
    private class ItemClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            Object route = v.getTag();
            if (route instanceof RouteModels.ArticleItem) {
                router.navigate(getMainActivity(), (RouteModels.ArticleItem) route);
            }
        }
    }
}
