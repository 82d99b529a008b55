/*
 * Each public method sends one blocking HTTP request to ApiSettings' base URL plus a path, reads
 * the whole body and parses it as the matching protobuf message. A response other than 200 raises
 * IOException whose message is the error body read as UTF-8, which ErrorHandler later shows.
 * Because calls block, DataStore and UserProfile run them on their background threads.
 */
package com.ralreza.prototype.service.impl;

import com.ralreza.prototype.data.model.FirstCashModels;
import com.ralreza.prototype.data.model.MenuModels;
import com.ralreza.prototype.data.model.UserModels;
import com.ralreza.prototype.data.model.WalletModels;
import com.ralreza.prototype.data.proto.ShareModels;

import common.lib.app.settings.ApiSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The API client: protobuf over HTTP. A call the server refuses throws with the server's message.
 */
public class DataRepository {

    private final ApiSettings apiSettings;

    public DataRepository(ApiSettings apiSettings) {
        this.apiSettings = apiSettings;
    }

    public MenuModels.Header getHeader() throws IOException {
        return MenuModels.Header.parseFrom(call("GET", "menu"));
    }

    public UserModels.UserInfo getUserInfo() throws IOException {
        return UserModels.UserInfo.parseFrom(call("GET", "user"));
    }

    public WalletModels.ProfileInfo getProfileInfo() throws IOException {
        return WalletModels.ProfileInfo.parseFrom(call("GET", "profile"));
    }

    public WalletModels.BadgeInfo getBadgeInfo() throws IOException {
        return WalletModels.BadgeInfo.parseFrom(call("GET", "badge"));
    }

    public FirstCashModels.TaskModels getTask() throws IOException {
        return FirstCashModels.TaskModels.parseFrom(call("GET", "task"));
    }

    /**
     * The response is parsed as TaskModels; UserProfile ignores it.
     */
    public FirstCashModels.TaskModels withdraw() throws IOException {
        return FirstCashModels.TaskModels.parseFrom(call("POST", "withdraw"));
    }

    public ShareModels.ShareInfo getShareInfo(int type, int id) throws IOException {
        // type and id are ints, so the query string needs no escaping.
        return ShareModels.ShareInfo.parseFrom(call("GET", "share?type=" + type + "&id=" + id));
    }

    private byte[] call(String method, String path) throws IOException {
        // The path is appended as-is, so the base URL must end with "/": base "B/" and path "menu"
        // give "B/menu".
        HttpURLConnection connection = (HttpURLConnection) new URL(apiSettings.getBaseUrl() + path).openConnection();
        try {
            connection.setRequestMethod(method);
            // Only 200 counts as success; any other code, other 2xx codes included, throws.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(new String(read(connection.getErrorStream()), "UTF-8"));
            }
            return read(connection.getInputStream());
        } finally {
            // Runs on success and failure alike, after the body has been read.
            connection.disconnect();
        }
    }

    /**
     * Reads to the end of the stream in 4096-byte chunks, then closes it.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
