/*
 * Plain stand-in for the passport sign-in screen (an outside sign-in service, not rebuilt): a
 * name field and a submit button. Submit signs in locally under the typed name and reports to
 * the app's AccountManager; back cancels the sign-in.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.grocery.gh.account.AccountManager;
import com.meituan.grocery.gh.account.RetailAccount;

public class LoginActivity extends BaseActivity {
    protected EditText nameView;
    protected Button submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(this);
        nameView.setHint("name");
        submitView = new Button(this);
        submitView.setText("Sign in");
        submitView.setOnClickListener(v -> submit());
        layout.addView(nameView);
        layout.addView(submitView);
        setContentView(layout);
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameView.setError("name");
            return;
        }
        AccountManager.getInstance().onLoginSuccess(new RetailAccount(name));
        finish();
    }

    @Override
    public void onBackPressed() {
        AccountManager.getInstance().onLoginCanceled();
        super.onBackPressed();
    }
}
