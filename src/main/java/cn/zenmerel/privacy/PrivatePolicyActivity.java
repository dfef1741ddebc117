/*
 * Shows the policy as plain text read from an asset, under a toolbar whose home button closes the
 * activity.
 */
package cn.zenmerel.privacy;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.zenmerel.privacy.util.PolicyTextLoader;

/**
 * Display the private privacy_policy.
 */
public class PrivatePolicyActivity extends AppCompatActivity {

    private TextView policyTextView;

    /** Initial view data. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_policy);
        policyTextView = findViewById(R.id.policy_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("隐私政策");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The text is read synchronously on the main thread when the activity is created. If the
        // asset cannot be read, the loader returns null and the view stays empty.
        policyTextView.setText(PolicyTextLoader.getInstance().getPrivacyPolicyText(this));
    }

    /** Toolbar callback. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, but only the home button does anything.
        return true;
    }
}
