/*
 * Reacts to taps on task entries by reading a TaskItem stored under the first_cash_tag key, not
 * the view's plain tag, and switching on its type. Sign navigates to a route parsed from the
 * user's profile. Article and invite open sharing on all channels with different fixed share
 * types, and hongBao calls the router's openHongBao.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.view.View;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.news.dssz.R;
import com.ralreza.prototype.data.proto.ShareModels;
import com.ralreza.prototype.data.proto.Tasks;
import com.ralreza.prototype.data.model.WalletModels;

class TaskClickListener implements View.OnClickListener {
    final MineFragment fragment;

    TaskClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.first_cash_tag);
        if (tag instanceof Tasks.TaskGroup.TaskItem) {
            Tasks.TaskGroup.TaskItem item = (Tasks.TaskGroup.TaskItem) tag;
            switch (item.getType()) {
                case sign:
                    WalletModels.ProfileInfo profileInfo = fragment.userRepository.getProfileInfo();
                    if (profileInfo != null) {
                        ByteString bytes = profileInfo.getRouteData();
                        // Empty or absent route bytes skip parsing, so a user without route data
                        // gets no navigation.
                        if (bytes != null && !bytes.isEmpty()) {
                            try {
                                WalletModels.RouteInfo routeInfo = WalletModels.RouteInfo.parseFrom(bytes);
                                fragment.router.navigate(fragment.getContext(), routeInfo.getSignRoute());
                            } catch (InvalidProtocolBufferException e) {
                                // A malformed payload is printed and the click is otherwise
                                // ignored.
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case article:
                    // The share type literal is the only difference from the invite case; both
                    // pass id 0.
                    fragment.userProfile.share(3300, 0, ShareModels.ShareChannel.all);
                    break;
                case invite:
                    fragment.userProfile.share(2049, 0, ShareModels.ShareChannel.all);
                    break;
                case hongBao:
                    fragment.router.openHongBao(fragment.getContext());
                    break;
                default:
                    break;
            }
        }
    }
}
