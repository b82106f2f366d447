/*
 * Checks the HTTP authentication dialog raised by the browser's WebViewClient. ask() passes an
 * auth request with a recording handler, idles the main looper and returns the newest dialog.
 * Every outcome is appended to one shared buffer, so the final string proves their order: login
 * proceeds with the typed user and password, while the negative button and back each cancel.
 */
package lib.shared.widget.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenia.lib.R;
import com.talbenia.view.WebBrowser;
import com.talbenia.view.WebBrowserTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthWebViewClientTest {
    final StringBuilder calls = new StringBuilder();
    /**
     * Records proceed as user:password and cancel as the word cancel, with no separator, so the
     * expected string is simply the outcomes joined in order.
     */
    final HttpAuthHandler handler = new HttpAuthHandler() {
        @Override
        public void proceed(String user, String password) { calls.append(user).append(':').append(password); }

        @Override
        public void cancel() { calls.append("cancel"); }
    };

    AlertDialog ask(WebBrowser b) {
        WebView web = b.view().getWebView();
        b.data().getWebViewClient().onReceivedHttpAuthRequest(web, handler, "127.0.0.1", "realm");
        // Idling runs anything the request posted to the main looper before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void httpAuthDialogProceedsOrCancels() {
        WebBrowser b = WebBrowserTest.browser();
        AlertDialog d = ask(b);
        assertEquals("Authentication required", ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Login", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The dialog's custom view holds one container, whose first two children are the user and
        // password fields.
        ViewGroup fields = (ViewGroup) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0);
        EditText user = (EditText) fields.getChildAt(0), password = (EditText) fields.getChildAt(1);
        assertEquals("User name", user.getHint().toString());
        assertEquals("Password", password.getHint().toString());
        user.setText("ann");
        password.setText("secret");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ann:secret", calls.toString());

        AlertDialog second = ask(b);
        // Each request builds a new dialog instead of reusing the earlier one.
        assertNotSame(d, second);
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ann:secretcancel", calls.toString());

        // Leaving the dialog with back also cancels the request, which adds a second cancel.
        ask(b).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ann:secretcancelcancel", calls.toString());
    }
}
