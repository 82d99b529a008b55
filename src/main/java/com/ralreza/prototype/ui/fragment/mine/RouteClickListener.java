/*
 * On click, reads the stored profile, parses its route bytes as a RouteInfo and navigates to the
 * entry route. Nothing happens when the profile is null. A parse failure is only printed, so the
 * click has no visible effect.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.view.View;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.prototype.data.model.WalletModels;

class RouteClickListener implements View.OnClickListener {
    final MineFragment fragment;

    RouteClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WalletModels.ProfileInfo profileInfo = fragment.userRepository.getProfileInfo();
        if (profileInfo != null) {
            ByteString bytes = profileInfo.getRouteData();
            try {
                WalletModels.RouteInfo routeInfo = WalletModels.RouteInfo.parseFrom(bytes);
                // Navigation uses the clicked view's context.
                fragment.router.navigate(view.getContext(), routeInfo.getEntryRoute());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

}
