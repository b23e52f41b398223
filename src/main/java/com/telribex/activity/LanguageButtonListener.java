/*
 * Opens a single-choice dialog from Login listing three language names, with Login.language
 * preselected; a pick goes to LanguageChoiceListener, the exit button just closes it, and the
 * shown window is sized to 600 by 400.
 */
package com.telribex.activity;

import android.app.AlertDialog;
import android.view.View;

import com.telribex.R;

final class LanguageButtonListener implements View.OnClickListener {
    LanguageButtonListener(Login login) {
        this.login = login;
    }

    public final void onClick(View v) {
        new AlertDialog.Builder(this.login).setTitle(R.string.language)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setSingleChoiceItems(new String[] {"\u7b80\u4f53\u4e2d\u6587", "\u7e41\u4f53\u4e2d\u6587", "English"},
            	this.login.language, new LanguageChoiceListener(this))
            .setNegativeButton(R.string.exit, null)
            .show()
            .getWindow()
            .setLayout(600, 400);
    }

    final Login login;
}
