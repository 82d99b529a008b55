/*
 * Draws parts of the screen to bitmaps and reads their pixels to check what the images show:
 * banner pages and dots, a downloaded GIF, the notice badge and the avatar fallback. The helpers
 * render a view, sample its centre, count pure red pixels and find the first view of a type in a
 * tree.
 */
package com.ralreza.prototype.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.ralreza.news.dssz.R;
import com.ralreza.prototype.base.Presenter;
import com.ralreza.prototype.base.Resources2;
import com.ralreza.prototype.data.model.MenuModels;
import com.ralreza.prototype.data.model.UserModels;
import com.ralreza.prototype.data.model.WalletModels;
import com.ralreza.prototype.event.UserEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Native graphics mode is needed for the pixel reads to see what was really drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineImagesTest extends MineTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The view must be laid out, because a zero width or height makes createBitmap throw.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centerColor(View view) {
        return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Counts only exact Color.RED pixels, so the shaded edges of a red shape are left out.
     */
    private static int redPixels(View view) {
        Bitmap bitmap = draw(view);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Searches depth-first, parent before children, and the first match wins; returns null when
     * the tree holds no view of the type.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void headerBannerShowsPagesAndDotsAndTurnsOnlyWithMoreThanOne() throws Exception {
        startServer();
        start();
        ViewGroup banner = view(R.id.header_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        // Two dots mean the header from the server carried two banners; settle then lets Glide
        // fill the pages and the grid icons.
        await(() -> pager.getAdapter() != null && dots.getChildCount() == 2);
        settle();
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) ((ViewGroup) view(R.id.grid)).getChildAt(0).findViewById(R.id.icon)).getDrawable());
        assertEquals(0, pager.getCurrentItem());
        // The current dot draws rgb(255, 102, 0) and the other rgb(189, 189, 189), each sampled at
        // its centre.
        assertEquals(Color.rgb(255, 102, 0), centerColor(dots.getChildAt(0)));
        assertEquals(Color.rgb(189, 189, 189), centerColor(dots.getChildAt(1)));
        // Three seconds of main-looper time turn the pager to page 1 and move the highlight to the
        // second dot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.rgb(255, 102, 0), centerColor(dots.getChildAt(1)));

        server.stop();
        // With the server down and the screen destroyed, the next start can bind only the header
        // saved below, whose one image cannot load.
        controller.pause().stop().destroy();
        new Presenter(app).saveHeader(MenuModels.Header.newBuilder()
                .addBanners(MenuModels.Banner.newBuilder().setImage("none.png")).build());
        start();
        ViewPager single = (ViewPager) ((ViewGroup) view(R.id.header_banner)).getChildAt(0);
        // Seven seconds, more than two turns' worth, leave a single page at 0, so the timer does
        // not turn it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals(1, single.getAdapter().getCount());
        assertEquals(0, single.getCurrentItem());
    }

    @Test
    public void gifIsDownloadedPlayedCachedAndStopped() throws Exception {
        startServer();
        start();
        // Robolectric only records the start of the download service, so the test waits for the
        // request and then creates and starts the service by hand.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        GifImageView gifView = find(view(R.id.recycler), GifImageView.class);
        await(() -> gifView.getDrawable() instanceof GifDrawable);
        GifDrawable gif = (GifDrawable) gifView.getDrawable();
        assertTrue(gif.isRunning());
        // The first frame's corner pixel is rgb(255, 102, 0), which shows the served file was
        // decoded.
        assertEquals(Color.rgb(255, 102, 0), gif.getBitmap().getPixel(0, 0));

        // a reload binds the cell again, with the drawable it already has
        new Resources2().post(new UserEvent(5));
        // The reload replaces the cell's view, and the new view holds the same GifDrawable object
        // rather than a fresh decode.
        await(() -> find(view(R.id.recycler), GifImageView.class) != gifView);
        assertSame(gif, find(view(R.id.recycler), GifImageView.class).getDrawable());

        controller.pause().stop().destroy();
        // Destroying the screen is what stops the animation; nothing else in the test pauses it.
        assertFalse(gif.isRunning());
    }

    @Test
    public void noticeBadgeDrawsTheUnreadCount() throws Exception {
        startServer();
        start();
        View notice = view(R.id.notice);
        await(() -> redPixels(notice) > 0);
        // The check comes with no wait, so the badge must redraw within post; an unread count of 0
        // leaves no red.
        new Resources2().post(WalletModels.BadgeInfo.newBuilder().setUnreadCount(0).build());
        assertEquals(0, redPixels(notice));
    }

    @Test
    public void avatarThatFailsToLoadShowsTheDefaultBySex() throws Exception {
        startServer();
        // Sex 2 and an avatar URL the server does not serve make the load fail.
        new Presenter(app).saveUserInfo(UserModels.UserInfo.newBuilder().setSex(2)
                .setAvatar(new common.lib.app.settings.ApiSettings(app).getBaseUrl() + "missing.png").build());
        start();
        View avatar = view(R.id.avatar);
        settle();
        // rgb(233, 30, 99) at the centre is the colour of the default drawn for sex 2.
        assertEquals(Color.rgb(233, 30, 99), centerColor(avatar));
    }
}
