package api;

import com.google.protobuf.TextFormat;
import com.ralreza.prototype.data.model.FirstCashModels;
import com.ralreza.prototype.data.model.MenuModels;
import com.ralreza.prototype.data.model.RouteModels;
import com.ralreza.prototype.data.model.UserModels;
import com.ralreza.prototype.data.model.WalletModels;
import com.ralreza.prototype.data.proto.ShareModels;
import com.ralreza.prototype.data.proto.Tasks;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server, which can't be had: a small HTTP server on loopback that
 * serves protobuf from its own state (one user, the first-cash task), the menu in menu.txt beside
 * this file and the images there, and a small page.
 */
public final class ApiServer {

    private static final File DIR = new File("stubs/api");

    private final HttpServer server;
    private final String base;
    private UserModels.UserInfo user = UserModels.UserInfo.newBuilder().setBalance(1250).setApprentices("3")
            .setTodayIncome(80).setTotalIncome(5230).setInviteCode("AB12CD").setSex(2).build();
    private FirstCashModels.TaskModels task = FirstCashModels.TaskModels.newBuilder().setTitle("新人首次提现")
            .setButtonText("立即提现").setActInfo("完成任务即可提现1元").setAmount(100)
            .addActs(act(Tasks.TaskGroup.TaskItem.TaskType.sign, "每日签到"))
            .addActs(act(Tasks.TaskGroup.TaskItem.TaskType.article, "分享文章"))
            .addActs(act(Tasks.TaskGroup.TaskItem.TaskType.invite, "邀请好友"))
            .addActs(act(Tasks.TaskGroup.TaskItem.TaskType.hongBao, "拆红包")).build();

    private ApiServer(String baseUrl) throws IOException {
        base = baseUrl;
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Serves at the base URL, for instance the app's api_base_url setting.
     */
    public static ApiServer start(String baseUrl) throws IOException {
        return new ApiServer(baseUrl);
    }

    public void stop() {
        server.stop(0);
    }

    private static Tasks.TaskGroup.TaskItem act(Tasks.TaskGroup.TaskItem.TaskType type, String title) {
        return Tasks.TaskGroup.TaskItem.newBuilder().setType(type).setTitle(title).build();
    }

    private RouteModels.ArticleItem page(String name) {
        return RouteModels.ArticleItem.newBuilder().setUrl(base + "page?route=" + name).build();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        switch (path) {
            case "menu":
                String text = new String(Files.readAllBytes(new File(DIR, "menu.txt").toPath()), StandardCharsets.UTF_8);
                body = TextFormat.parse(text.replace("{base}", base), MenuModels.Header.class).toByteArray();
                break;
            case "user":
                body = user.toByteArray();
                break;
            case "profile":
                body = WalletModels.ProfileInfo.newBuilder().setRouteData(WalletModels.RouteInfo.newBuilder()
                        .setPageUrl(base + "page").setLinkUrl(base + "page?link=apprentices")
                        .setMessage(page("message")).setEntryRoute(page("rule")).setSignRoute(page("sign"))
                        .build().toByteString()).build().toByteArray();
                break;
            case "badge":
                body = WalletModels.BadgeInfo.newBuilder().setUnread(true).setUnreadCount(3).addKeys("wallet")
                        .build().toByteArray();
                break;
            case "task":
                body = task.toByteArray();
                break;
            case "withdraw":
                if (task.getStatus() != FirstCashModels.TaskModels.Status.normal) {
                    status = 403;
                    body = "已经提现过了".getBytes(StandardCharsets.UTF_8);
                } else {
                    user = user.toBuilder().setBalance(user.getBalance() + task.getAmount()).build();
                    task = task.toBuilder().setStatus(FirstCashModels.TaskModels.Status.done).setButtonText("已提现").build();
                    body = task.toByteArray();
                }
                break;
            case "share":
                String type = query.get("type");
                String id = query.get("id");
                body = ShareModels.ShareInfo.newBuilder().setTitle(type.equals("2049") ? "邀请你一起赚钱" : "好文分享")
                        .setLink(base + "s/" + type + "/" + id + "?code=" + user.getInviteCode()).build().toByteArray();
                break;
            case "page":
                body = "<html><body><h1>Mine</h1></body></html>".getBytes(StandardCharsets.UTF_8);
                break;
            default:
                File file = new File(DIR, path);
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                    body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
                }
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
