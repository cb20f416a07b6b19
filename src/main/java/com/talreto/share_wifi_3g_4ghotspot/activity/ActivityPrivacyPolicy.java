/*
 * Fills a toolbar screen with the policy text from string resources: onCreate inflates the layout,
 * binds the three annotated views, styles the toolbar and sets the text, and the home item
 * finishes the activity.
 */
package com.talreto.share_wifi_3g_4ghotspot.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talreto.share_wifi_3g_4ghotspot.R;
import com.talreto.share_wifi_3g_4ghotspot.utils.HotspotUtils;

/** Shows the privacy policy; the up arrow closes it. */
public class ActivityPrivacyPolicy extends AppCompatActivity {
    /**
     * Package-private so the ButterKnife binder can assign it; null until ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(R.id.privacy_tv)
    TextView privacyTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView toolbarTitle;

    private void setupToolbar() {
        this.toolbar.setBackgroundColor(HotspotUtils.getColor(this, R.color.colorPrimary));
        this.toolbarTitle.setTextColor(HotspotUtils.getColor(this, R.color.white));
        this.toolbarTitle.setText(getResources().getString(R.string.privacy_policy));
        setSupportActionBar(this.toolbar);
        // Needs setSupportActionBar on the line before; without it getSupportActionBar would not
        // return this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Must follow setContentView, since the views are looked up in the inflated layout, and
        // must precede setupToolbar, which uses them.
        ButterKnife.bind(this);
        setupToolbar();
        this.privacyTv.setText(getResources().getString(R.string.privacy_policy_text));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
