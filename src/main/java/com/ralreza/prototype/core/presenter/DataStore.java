/*
 * Runs every load on one background thread, so reload and fetchUserInfo calls queue in order and
 * never overlap. Each load saves its result through Presenter before posting it, and delivery runs
 * through a main-thread Handler that reads the callback field only when the message runs. The
 * callback is a single slot: attach replaces the previous one and destroy() clears it, so results
 * arriving after destroy() are dropped. onServiceClick forwards to UserProfile, whose own callback
 * gets the withdrawal result.
 */
package com.ralreza.prototype.core.presenter;

import android.os.Handler;
import android.os.Looper;

import com.ralreza.prototype.base.Presenter;
import com.ralreza.prototype.base.Resources2;
import com.ralreza.prototype.core.view.DataCallback;
import com.ralreza.prototype.data.model.FirstCashModels;
import com.ralreza.prototype.data.model.MenuModels;
import com.ralreza.prototype.data.model.UserModels;
import com.ralreza.prototype.data.model.WalletModels;
import com.ralreza.prototype.service.impl.DataRepository;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads the mine screen's data off the main thread, saves it and hands it to the attached
 * callback on the main thread.
 */
public class DataStore {

    private final DataRepository repository;
    private final Presenter presenter;
    private final Resources2 eventBus;
    private final UserProfile userProfile;
    /**
     * A reload started while another is still running waits for it to finish.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DataCallback callback;

    public DataStore(DataRepository repository, Presenter presenter, Resources2 eventBus, UserProfile userProfile) {
        this.repository = repository;
        this.presenter = presenter;
        this.eventBus = eventBus;
        this.userProfile = userProfile;
    }

    public void attach(DataCallback callback) {
        this.callback = callback;
    }

    public void destroy() {
        callback = null;
    }

    /**
     * Same as reload; there is no separate first-load path.
     */
    public void load() {
        reload();
    }

    /**
     * Fetches the header, then the profile and badge info and the first-cash task.
     */
    public void reload() {
        executor.execute(() -> {
            MenuModels.Header header;
            try {
                header = repository.getHeader();
                // Saving before delivery means Presenter already holds the header when
                // onMenuLoaded runs.
                presenter.saveHeader(header);
            } catch (Exception e) {
                // A header failure ends this reload: profile, badge and task are not fetched, and
                // onTaskLoaded is not called.
                post(callback -> callback.onMenuLoaded(null, e));
                return;
            }
            post(callback -> callback.onMenuLoaded(header, null));
            // These steps share one catch, so any failure, saving included, arrives as
            // onTaskLoaded with that error, while steps that finished before it stay saved or
            // posted.
            try {
                presenter.saveProfileInfo(repository.getProfileInfo());
                WalletModels.BadgeInfo badgeInfo = repository.getBadgeInfo();
                presenter.saveBadgeInfo(badgeInfo);
                // The badge reaches subscribers over the event bus, posted from this background
                // thread, apart from the callback.
                eventBus.post(badgeInfo);
                FirstCashModels.TaskModels task = repository.getTask();
                post(callback -> callback.onTaskLoaded(task, null));
            } catch (Exception e) {
                post(callback -> callback.onTaskLoaded(null, e));
            }
        });
    }

    public void fetchUserInfo() {
        executor.execute(() -> {
            try {
                UserModels.UserInfo userInfo = repository.getUserInfo();
                presenter.saveUserInfo(userInfo);
                post(callback -> callback.onUserLoaded(userInfo, null));
            } catch (Exception e) {
                post(callback -> callback.onUserLoaded(null, e));
            }
        });
    }

    public void onServiceClick() {
        userProfile.withdraw();
    }

    private void post(Delivery delivery) {
        handler.post(() -> {
            // Checked on the main thread at delivery time, not when the load finished.
            if (callback != null) {
                delivery.to(callback);
            }
        });
    }

    private interface Delivery {
        void to(DataCallback callback);
    }
}
