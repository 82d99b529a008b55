/*
 * Starts the screen logged out against the local ApiServer, checks the header, grid, list and
 * logged-out views, then draws the whole window to a PNG.
 */
package com.ralreza.prototype.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ralreza.news.dssz.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which the saved PNG needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends MineTestBase {

    /**
     * The start shows the stand-in's header, logged out; saves target/mine.png.
     */
    @Test
    public void startShowsHeaderLoggedOut() throws Exception {
        startServer();
        start();
        ViewGroup incomes = view(R.id.layout_income);
        // The income row fills only after the header arrives from the server, so the checks below
        // wait on it.
        await(() -> incomes.getChildCount() > 0);
        // five items with a divider between each two
        assertEquals(9, incomes.getChildCount());
        assertEquals("0.00", ((TextView) incomes.getChildAt(0).findViewById(R.id.value)).getText().toString());
        assertEquals("小明刚刚提现了1元，小红邀请了3个好友", ((TextView) view(R.id.marquee_view)).getText().toString());
        GridLayout grid = view(R.id.grid);
        assertEquals(5, grid.getChildCount());
        assertEquals(5, grid.getColumnCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.tips).getVisibility());
        RecyclerView recycler = view(R.id.recycler);
        // Counting attached children works because the tall test screen lays out every row.
        assertEquals(9, recycler.getChildCount());
        assertEquals(View.VISIBLE, view(R.id.to_login).getVisibility());
        assertEquals(View.GONE, view(R.id.avatar).getVisibility());
        assertEquals(View.GONE, view(R.id.invite_code).getVisibility());
        assertEquals(View.GONE, view(R.id.balance_layout).getVisibility());

        // the images arrive from Glide's threads
        settle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's own size, so the image covers the full window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there or
        // the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/mine.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
