/*
 * Assigns the hotspot screen's start and setup buttons, instruction and privacy texts, spinner,
 * toolbar and ad card to the activity's fields. Each is looked up by id in the root view as a
 * required view of the given type. onCreate binds before it calls setupToolbar, setClickListeners
 * and updateHotspotButtons, which all use these fields.
 */
package com.talreto.share_wifi_3g_4ghotspot.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talreto.share_wifi_3g_4ghotspot.R;

public class AndroidOreoHotSpotActivity_ViewBinding implements Unbinder {
    private AndroidOreoHotSpotActivity activity;

    public AndroidOreoHotSpotActivity_ViewBinding(AndroidOreoHotSpotActivity activity, View view) {
        this.activity = activity;
        activity.startHotspotBtn = Utils.findRequiredViewAsType(view, R.id.startHotspotBtn, "field 'startHotspotBtn'", Button.class);
        activity.setupHotspotBtn = Utils.findRequiredViewAsType(view, R.id.setupHotspotBtn, "field 'setupHotspotBtn'", Button.class);
        activity.instructionTv = Utils.findRequiredViewAsType(view, R.id.instructionTv, "field 'instructionTv'", TextView.class);
        activity.privacyTv = Utils.findRequiredViewAsType(view, R.id.privacy_tv, "field 'privacyTv'", TextView.class);
        activity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.adCardView = Utils.findRequiredViewAsType(view, R.id.ad_card_view, "field 'adCardView'", CardView.class);
    }

    @Override
    public void unbind() {
        // Drops only the activity reference; the bound fields keep their views.
        this.activity = null;
    }
}
