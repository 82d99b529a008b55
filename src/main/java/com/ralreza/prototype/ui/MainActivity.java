/*
 * Hosts a single MineFragment in the content view, adding it only on first creation. A new intent
 * delivered to the running activity sets tabFlag on that fragment rather than creating another.
 */
package com.ralreza.prototype.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralreza.prototype.ui.base.BaseFragment;
import com.ralreza.prototype.ui.fragment.mine.MineFragment;

/**
 * The launcher: shows the mine tab.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment manager restores the fragment itself; adding
        // again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance(null)).commit();
        }
    }

    /**
     * The tab is selected again: the fragment refetches and scrolls on its next resume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content)).tabFlag = 1;
    }
}
