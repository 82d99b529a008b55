/*
 * Handles taps on menu entries whose tag is a MenuItem. An item's own route wins when present;
 * otherwise its type picks a fixed action.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.view.View;

import com.ralreza.prototype.data.model.MenuModels;

class MenuClickListener implements View.OnClickListener {
    final MineFragment fragment;

    MenuClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof MenuModels.MenuItem) {
            MenuModels.MenuItem menuItem = (MenuModels.MenuItem) tag;
            // Items carrying a route are navigated to directly, and their type is not consulted.
            if (menuItem.hasRoute()) {
                fragment.router.navigate(fragment.getContext(), menuItem.getRoute());
            } else {
                switch (menuItem.getType()) {
                    case balance:               // 账户余额
                    case today:
                    case total:
                        // The balance, today and total types all open the wallet with argument 0.
                        // Other types without a route do nothing.
                        fragment.router.openWallet(fragment.getContext(), 0);
                        break;
                    case apprentices:
                        fragment.openProfileLink();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
