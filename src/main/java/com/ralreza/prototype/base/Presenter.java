/*
 * Caches protobuf messages in the private SharedPreferences file "presenter", one key per message
 * kind, so they survive restarts. save serialises a message and stores it as NO_WRAP Base64 text;
 * read decodes it and parses it with the parser the getter passes. A missing key and bytes that
 * fail to parse both come back as null, so callers treat a corrupt entry like an absent one.
 */
package com.ralreza.prototype.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.ralreza.prototype.data.model.MenuModels;
import com.ralreza.prototype.data.model.UserModels;
import com.ralreza.prototype.data.model.WalletModels;

/**
 * Keeps the last header, user, profile and badge info across starts. A cached user is a logged-in
 * one.
 */
public class Presenter {

    private final SharedPreferences preferences;

    public Presenter(Context context) {
        preferences = context.getSharedPreferences("presenter", Context.MODE_PRIVATE);
    }

    public MenuModels.Header getHeader() {
        return read("header", MenuModels.Header.parser());
    }

    public void saveHeader(MenuModels.Header header) {
        save("header", header);
    }

    /**
     * Null means no user has been saved, which Router and Navigator read as logged out.
     */
    public UserModels.UserInfo getUserInfo() {
        return read("user", UserModels.UserInfo.parser());
    }

    public void saveUserInfo(UserModels.UserInfo userInfo) {
        save("user", userInfo);
    }

    public WalletModels.ProfileInfo getProfileInfo() {
        return read("profile", WalletModels.ProfileInfo.parser());
    }

    public void saveProfileInfo(WalletModels.ProfileInfo profileInfo) {
        save("profile", profileInfo);
    }

    public WalletModels.BadgeInfo getBadgeInfo() {
        return read("badge", WalletModels.BadgeInfo.parser());
    }

    public void saveBadgeInfo(WalletModels.BadgeInfo badgeInfo) {
        save("badge", badgeInfo);
    }

    /**
     * The parser chooses the message type, so a key must always be read with the parser of the
     * type saved under it.
     */
    private <T> T read(String key, Parser<T> parser) {
        String value = preferences.getString(key, null);
        try {
            return value == null ? null : parser.parseFrom(Base64.decode(value, Base64.NO_WRAP));
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    private void save(String key, MessageLite message) {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // an immediate read returns the new value.
        preferences.edit().putString(key, Base64.encodeToString(message.toByteArray(), Base64.NO_WRAP)).apply();
    }
}
