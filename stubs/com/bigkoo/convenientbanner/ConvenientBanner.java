package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

/**
 * Stand-in for the ConvenientBanner library, which no registry serves: pages on the support
 * ViewPager, indicator dots beneath them, and turning by itself.
 */
public class ConvenientBanner<T> extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // This goes from the last page straight back to the first. The library's banner
            // instead pages through an endless looping pager. It also stops turning while touched
            // and starts again on release, which this stub does not do.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            postDelayed(this, turnMillis);
        }
    };
    private long turnMillis;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * One page per item, made and bound by the creator's holders.
     */
    public ConvenientBanner<T> setPages(final CBViewHolderCreator creator, final List<T> items) {
        removeCallbacks(turn);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                Holder<T> holder = (Holder<T>) creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, items.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    /**
     * A dot per page: the first drawable for the others, the second for the current one.
     */
    public ConvenientBanner<T> setPageIndicator(final int[] dots) {
        indicator.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 4, 4, 4);
            indicator.addView(dot);
        }
        ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    ((ImageView) indicator.getChildAt(i)).setImageResource(dots[i == position ? 1 : 0]);
                }
            }
        };
        pager.setOnPageChangeListener(listener);
        listener.onPageSelected(pager.getCurrentItem());
        return this;
    }

    /**
     * Turns to the next page every given milliseconds.
     */
    public ConvenientBanner<T> startTurning(long millis) {
        turnMillis = millis;
        removeCallbacks(turn);
        postDelayed(turn, millis);
        return this;
    }
}
