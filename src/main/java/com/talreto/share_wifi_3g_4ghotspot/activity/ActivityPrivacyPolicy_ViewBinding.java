/*
 * Copies the privacy screen's toolbar, title and policy text views out of the given root view into
 * the activity's fields. Each one is looked up by id as a required view of the stated type.
 */
package com.talreto.share_wifi_3g_4ghotspot.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talreto.share_wifi_3g_4ghotspot.R;

public class ActivityPrivacyPolicy_ViewBinding implements Unbinder {
    private ActivityPrivacyPolicy activity;

    public ActivityPrivacyPolicy_ViewBinding(ActivityPrivacyPolicy activity, View view) {
        this.activity = activity;
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'toolbarTitle'", TextView.class);
        activity.privacyTv = Utils.findRequiredViewAsType(view, R.id.privacy_tv, "field 'privacyTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Only the activity reference is dropped; the views already assigned to its fields stay
        // set.
        this.activity = null;
    }
}
