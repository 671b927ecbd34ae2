/*
 * Checks the text typed into the password dialog by comparing, case-insensitively, what
 * config.md5Hex returns for the input with config.channelName. On a match the dialog closes and a
 * decoded boolean preference is stored as true; otherwise a short toast shows one of two decoded
 * messages chosen by config.maintenance.
 */
package app.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.codec.StringDecoder;
import app.ui.web.BrowserActivity;

public class PasswordConfirmListener implements View.OnClickListener {
    public final PasswordDialogListener dialogListener;

    public PasswordConfirmListener(PasswordDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        String input = dialogListener.passwordInput.getText().toString();
        BrowserActivity activity = dialogListener.activity;
        if (!activity.config.channelName.equalsIgnoreCase(activity.config.md5Hex(activity, input))) {
            Toast.makeText(activity, !activity.config.maintenance ? StringDecoder.decode("") : StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else {
            dialogListener.dialog.dismiss();
            SharedPreferences prefs = dialogListener.activity.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            // commit writes synchronously, so the flag is stored before onClick returns.
            prefs.edit().putBoolean(StringDecoder.decode(""), true).commit();
        }
    }
}
