/*
 * Builds implicit intents whose action is the package name plus ".action." plus a screen name, and
 * starts them from the caller's context. navigate chooses between login, an external URL and a
 * generic route screen from the route's flags and whether Presenter holds a user. Protobuf
 * arguments travel as serialised byte arrays in extras, which the receiving screen must parse
 * back.
 */
package com.ralreza.prototype.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.ralreza.prototype.data.model.RouteModels;

/**
 * Opens the app's other screens. They live outside this project: each is named by an action in
 * the app's package, with its argument as extras.
 */
public class Router {

    private final Presenter presenter;

    public Router(Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The optional arguments (source, title, route after login, extras) are not given here.
     */
    public void openLogin(Context context, String source, String title, RouteModels.ArticleItem next, Bundle extras) {
        // Every argument is ignored, so all login calls open the same screen.
        context.startActivity(screen(context, "LOGIN"));
    }

    public void openSettings(Context context) {
        context.startActivity(screen(context, "SETTINGS"));
    }

    public void openWallet(Context context, int index) {
        context.startActivity(screen(context, "WALLET").putExtra("index", index));
    }

    public void openHongBao(Context context) {
        context.startActivity(screen(context, "HONG_BAO"));
    }

    public void openArticleData(Context context, ByteString article) {
        context.startActivity(screen(context, "ARTICLE").putExtra("arg_article", article.toByteArray()));
    }

    public void openArticleItem(Context context, RouteModels.ArticleItem route) {
        navigate(context, route);
    }

    public void openUrl(Context context, String url) {
        // The URL goes to the system as given; with no activity to handle it, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A route that needs login opens login while no user is cached; one with a URL views it.
     */
    public void navigate(Context context, RouteModels.ArticleItem route) {
        // The login check comes first, so a login-only route that has a URL still opens login
        // while logged out, and the route is not carried on since next is null.
        if (route.getNeedLogin() && presenter.getUserInfo() == null) {
            openLogin(context, null, null, null, null);
        } else if (!TextUtils.isEmpty(route.getUrl())) {
            openUrl(context, route.getUrl());
        } else {
            // A route with neither a login need nor a URL is passed whole, serialised, to the
            // ROUTE screen.
            context.startActivity(screen(context, "ROUTE").putExtra("arg_route", route.toByteArray()));
        }
    }

    private Intent screen(Context context, String name) {
        // For package "a.b" and name "WALLET" the action is "a.b.action.WALLET".
        return new Intent(context.getPackageName() + ".action." + name);
    }
}
