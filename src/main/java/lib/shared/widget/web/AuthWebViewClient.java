/*
 * Tracks one flag, error, across each page load. onPageStarted clears it, onReceivedError sets it
 * and swaps the WebView for the error panel, and onPageFinished shows the WebView again only while
 * the flag is still clear. The order matters because onPageFinished also runs after a failed load.
 * Pull to refresh and the reload button both call reload, which starts the cycle again. The auth
 * dialog's texts come from the four setters and stay null until those are called.
 */
package lib.shared.widget.web;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talbenia.view.WebBrowser;

/**
 * Web view client of a WebBrowser: shows the error panel when a page fails and hides it when one
 * loads, asks for a user name and password on an HTTP auth request, and reloads on pull to refresh
 * or on the reload button.
 */
public class AuthWebViewClient extends WebViewClient
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private final WebBrowser browser;
    private boolean error;
    private String authRequiredText, loginText, usernameText, passwordText;

    public AuthWebViewClient(WebBrowser browser) {
        this.browser = browser;
        // The reload button's click is claimed in the constructor, so browser.view() must already
        // be built when the client is created.
        browser.view().getReload().setOnClickListener(this);
    }

    public boolean hasError() {
        return error;
    }

    public void setAuthRequiredText(String text) {
        this.authRequiredText = text;
    }

    public void setLoginText(String text) {
        this.loginText = text;
    }

    public void setUsernameText(String text) {
        this.usernameText = text;
    }

    public void setPasswordText(String text) {
        this.passwordText = text;
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        // Cleared on each load, so an error from an earlier page does not keep the panel up.
        error = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Stops the pull-to-refresh spinner whether the load failed or not.
        browser.view().getRefresh().setRefreshing(false);
        if (!error) {
            browser.view().getErrorWrapper().setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called for the main frame only (the default of the newer overload forwards those here).
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        error = true;
        // description comes from the WebView and is shown below a fixed ERROR line.
        browser.view().getErrorMessage().setText("ERROR\n" + description);
        browser.view().getReload().setVisibility(View.VISIBLE);
        browser.view().getErrorWrapper().setVisibility(View.VISIBLE);
        // Hiding the WebView keeps its own error page out of sight behind the panel.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
        final EditText username = new EditText(view.getContext());
        username.setHint(usernameText);
        final EditText password = new EditText(view.getContext());
        password.setHint(passwordText);
        // The password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        LinearLayout fields = new LinearLayout(view.getContext());
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(username);
        fields.addView(password);

        // The handler must get exactly one of proceed or cancel. Login, the Cancel button and a
        // dismissal by back or an outside tap each send one, and the host shown as the message
        // tells the user where the credentials go.
        new AlertDialog.Builder(view.getContext())
                .setTitle(authRequiredText)
                .setMessage(host)
                .setView(fields)
                .setPositiveButton(loginText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed(username.getText().toString(), password.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onRefresh() {
        browser.view().getWebView().reload();
    }

    @Override
    public void onClick(View v) {
        browser.view().getWebView().reload();
    }
}
