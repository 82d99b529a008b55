/*
 * Binds the views of a MineFragment layout to its fields and wires click listeners, then undoes
 * both on unbind. The constructor looks up each view by id in the source view. A required view
 * that is missing or of the wrong class makes the lookup throw, naming the field in the message.
 * Six clickable views are also kept in private fields so unbind can detach their listeners. All
 * six listeners forward to the fragment's single onClick, which must tell them apart by view.
 * unbind may run once; a second call throws.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ralreza.library.widget.CompatibleScrollview;
import com.ralreza.library.widget.HLButton;
import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLGridLayout;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLLinearLayout;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.news.dssz.R;
import com.ralreza.prototype.ui.base.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class MineFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Non-null between construction and unbind; cleared to mark the binding as released.
     */
    private MineFragment target;
    /**
     * These six fields keep the clickable views so unbind can clear their listeners after the
     * fragment's fields are nulled.
     */
    private View viewAvatar;
    private View viewToLogin;
    private View viewInviteCode;
    private View viewNotice;
    private View viewSetting;
    private View viewBalanceLayout;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        // The base binding runs first, so the base fragment's views are bound before this class's.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType combines the lookup and the class check for views that need no
        // listener.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The description string names both the field and the click method, so an error for a
        // missing avatar view reports both.
        view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'onClick'");
        // castView checks the found view against HLCircleImageView and throws with the field name
        // when it does not match.
        target.avatarView = Utils.castView(view, R.id.avatar, "field 'avatarView'", HLCircleImageView.class);
        viewAvatar = view;
        // Each clickable view gets its own listener instance, but the fragment receives only the
        // View, so it must switch on the view id.
        view.setOnClickListener(new AvatarClickListener(MineFragment_ViewBinding.this, target));
        view = Utils.findRequiredView(source, R.id.to_login, "field 'toLoginView' and method 'onClick'");
        target.toLoginView = Utils.castView(view, R.id.to_login, "field 'toLoginView'", HLButton.class);
        viewToLogin = view;
        view.setOnClickListener(new ToLoginClickListener(MineFragment_ViewBinding.this, target));
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.grid, "field 'gridLayout'", HLGridLayout.class);
        view = Utils.findRequiredView(source, R.id.invite_code, "field 'inviteCodeView' and method 'onClick'");
        target.inviteCodeView = Utils.castView(view, R.id.invite_code, "field 'inviteCodeView'", HLTextView.class);
        viewInviteCode = view;
        view.setOnClickListener(new InviteCodeClickListener(MineFragment_ViewBinding.this, target));
        view = Utils.findRequiredView(source, R.id.notice, "field 'noticeBtnView' and method 'onClick'");
        target.noticeBtnView = Utils.castView(view, R.id.notice, "field 'noticeBtnView'", HLImageView.class);
        viewNotice = view;
        view.setOnClickListener(new NoticeClickListener(MineFragment_ViewBinding.this, target));
        view = Utils.findRequiredView(source, R.id.setting, "field 'settingBtnView' and method 'onClick'");
        // The setting view is stored as a plain View, so no cast is made.
        target.settingBtnView = view;
        viewSetting = view;
        view.setOnClickListener(new SettingClickListener(MineFragment_ViewBinding.this, target));
        target.headerBannerView = Utils.findRequiredViewAsType(source, R.id.header_banner, "field 'headerBannerView'", ConvenientBanner.class);
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marquee_view, "field 'marqueeView'", HLTextView.class);
        target.userBalanceView = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'userBalanceView'", HLTextView.class);
        view = Utils.findRequiredView(source, R.id.balance_layout, "field 'userBalanceLayout' and method 'onClick'");
        // The balance layout is likewise kept as a plain View.
        target.userBalanceLayout = view;
        viewBalanceLayout = view;
        view.setOnClickListener(new BalanceLayoutClickListener(MineFragment_ViewBinding.this, target));
        target.incomeLayout = Utils.findRequiredViewAsType(source, R.id.layout_income, "field 'incomeLayout'", HLLinearLayout.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollview'", CompatibleScrollview.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerLayout'", LinearLayout.class);
    }

    /**
     * unbind releases in this order: fragment fields, then click listeners, then the base binding.
     * The target is cleared first so a repeated call throws instead of nulling twice.
     */
    @Override
    public void unbind() {
        // The field is copied to a local first so the null check and the clearing act on the same
        // reference.
        MineFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.refreshLayout = null;
        target.avatarView = null;
        target.toLoginView = null;
        target.recyclerView = null;
        target.gridLayout = null;
        target.inviteCodeView = null;
        target.noticeBtnView = null;
        target.settingBtnView = null;
        target.headerBannerView = null;
        target.marqueeView = null;
        target.userBalanceView = null;
        target.userBalanceLayout = null;
        target.incomeLayout = null;
        target.scrollview = null;
        target.headerLayout = null;

        // Removing the listeners stops the views from holding the fragment through the forwarding
        // listener.
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewToLogin.setOnClickListener(null);
        viewToLogin = null;
        viewInviteCode.setOnClickListener(null);
        viewInviteCode = null;
        viewNotice.setOnClickListener(null);
        viewNotice = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewBalanceLayout.setOnClickListener(null);
        viewBalanceLayout = null;

        // The base binding is released last, after this class's fields are gone.
        super.unbind();
    }

    /**
     * The click handler behind each bound view: hands the click to the target's onClick.
     */
    static class TargetClickListener implements View.OnClickListener {
        private final MineFragment target;

        TargetClickListener(MineFragment_ViewBinding binding, MineFragment target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            target.onClick(view);
        }
    }

    /**
     * The six subclasses add no behavior. Each is a distinct listener type for one bound view, and
     * all of them forward to the same onClick.
     */
    static final class AvatarClickListener extends TargetClickListener {
        AvatarClickListener(MineFragment_ViewBinding binding, MineFragment target) {
            super(binding, target);
        }
    }

    static final class ToLoginClickListener extends TargetClickListener {
        ToLoginClickListener(MineFragment_ViewBinding binding, MineFragment target) {
            super(binding, target);
        }
    }

    static final class InviteCodeClickListener extends TargetClickListener {
        InviteCodeClickListener(MineFragment_ViewBinding binding, MineFragment target) {
            super(binding, target);
        }
    }

    static final class NoticeClickListener extends TargetClickListener {
        NoticeClickListener(MineFragment_ViewBinding binding, MineFragment target) {
            super(binding, target);
        }
    }

    static final class SettingClickListener extends TargetClickListener {
        SettingClickListener(MineFragment_ViewBinding binding, MineFragment target) {
            super(binding, target);
        }
    }

    static final class BalanceLayoutClickListener extends TargetClickListener {
        BalanceLayoutClickListener(MineFragment_ViewBinding binding, MineFragment target) {
            super(binding, target);
        }
    }
}
