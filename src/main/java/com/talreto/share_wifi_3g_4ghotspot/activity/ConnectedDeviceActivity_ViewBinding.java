/*
 * The constructor assigns every field at once from the given root view; unbind only drops the
 * activity reference held here.
 */
package com.talreto.share_wifi_3g_4ghotspot.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talreto.share_wifi_3g_4ghotspot.R;

/**
 * Binds ConnectedDeviceActivity's five views by id onto its fields, after setContentView.
 */
public class ConnectedDeviceActivity_ViewBinding implements Unbinder {
    private ConnectedDeviceActivity activity;

    public ConnectedDeviceActivity_ViewBinding(ConnectedDeviceActivity activity, View view) {
        this.activity = activity;
        // Throws, naming the quoted field, when the id is missing from the layout or its view has
        // another type.
        activity.noDeviceLin = Utils.findRequiredViewAsType(view, R.id.noDeviceLin, "field 'noDeviceLin'", LinearLayout.class);
        activity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The id here is toolbar_title, not the title id that the privacy policy layout uses.
        activity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // The views stay assigned to the activity's fields; only this object's reference is
        // cleared.
        this.activity = null;
    }
}
