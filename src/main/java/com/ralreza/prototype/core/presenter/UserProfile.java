/*
 * Runs withdraw and share requests on its own single background thread and returns to the main
 * thread through a Handler. withdraw, callable only within its package, reports to the attached
 * WithdrawCallback and drops the result when none is attached at delivery. share fetches the title
 * and link from the API, then builds and starts a send intent from the stored context, sending
 * failures of either step to ErrorHandler.
 */
package com.ralreza.prototype.core.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ralreza.prototype.core.view.WithdrawCallback;
import com.ralreza.prototype.data.proto.ShareModels;
import com.ralreza.prototype.error.ErrorHandler;
import com.ralreza.prototype.service.impl.DataRepository;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The user's actions that go through the API: withdrawing and sharing.
 */
public class UserProfile {

    /**
     * Package whose two share activities are addressed directly for the wechat and timeline
     * channels.
     */
    private static final String WECHAT = "com.tencent.mm";

    private final Context context;
    private final DataRepository repository;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single slot; attach replaces whatever was attached before.
     */
    private WithdrawCallback callback;

    public UserProfile(Context context, DataRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    public void attach(WithdrawCallback callback) {
        this.callback = callback;
    }

    void withdraw() {
        executor.execute(() -> {
            try {
                repository.withdraw();
                // Null reports success; the TaskModels that repository.withdraw returns is
                // discarded.
                postWithdrawResult(null);
            } catch (Exception e) {
                postWithdrawResult(e);
            }
        });
    }

    private void postWithdrawResult(Exception e) {
        handler.post(() -> {
            if (callback != null) {
                callback.onWithdrawResult(e);
            }
        });
    }

    /**
     * Shares (type, id) with the title and link that the API gives it: to WeChat's chat or
     * moments, or through the system chooser.
     */
    public void share(int type, int id, ShareModels.ShareChannel channel) {
        executor.execute(() -> {
            try {
                ShareModels.ShareInfo info = repository.getShareInfo(type, id);
                handler.post(() -> {
                    // The text joins title and link with one space: title "News" and link L give
                    // "News L".
                    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, info.getTitle())
                            .putExtra(Intent.EXTRA_TEXT, info.getTitle() + " " + info.getLink());
                    // The two named channels address explicit components, so when that app or
                    // activity is absent startActivity throws and ErrorHandler shows it; any other
                    // channel, null included, goes through the system chooser.
                    if (channel == ShareModels.ShareChannel.wechat) {
                        intent.setComponent(new ComponentName(WECHAT, WECHAT + ".ui.tools.ShareImgUI"));
                    } else if (channel == ShareModels.ShareChannel.timeline) {
                        intent.setComponent(new ComponentName(WECHAT, WECHAT + ".ui.tools.ShareToTimeLineUI"));
                    } else {
                        intent = Intent.createChooser(intent, info.getTitle());
                    }
                    try {
                        // NEW_TASK is needed because the context is not an Activity: App passes
                        // the Application.
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        ErrorHandler.handle(context, e);
                    }
                });
            } catch (Exception e) {
                // The error is shown from the main thread, since ErrorHandler shows a toast.
                handler.post(() -> ErrorHandler.handle(context, e));
            }
        });
    }
}
