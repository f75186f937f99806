/*
 * Click listener that fills one of the form's four text inputs with the value from Prefs.readValue,
 * choosing the input by kind.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import app.views.AddPlaylistBinding;
import app.utils.Prefs;

public final class FillTextClickListener implements View.OnClickListener {

    public final int kind;
    public final AddPlaylistBinding views;
    public final Context context;

    public FillTextClickListener(AddPlaylistBinding views, Context context, int kind) {
        this.kind = kind;
        this.views = views;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Mapping: 0 → usernameInput, 1 → urlInput, 2 → passwordInput, and any other kind →
        // titleInput. Prefs.readValue is called again on every click rather than once in the
        // constructor.
        switch (kind) {
            case 0: {
                ((TextInputEditText)views.usernameInput).setText(Prefs.readValue(context));
                break;
            }
            case 1: {
                ((TextInputEditText)views.urlInput).setText(Prefs.readValue(context));
                break;
            }
            case 2: {
                ((TextInputEditText)views.passwordInput).setText(Prefs.readValue(context));
                break;
            }
            default: {
                ((TextInputEditText)views.titleInput).setText(Prefs.readValue(context));
                break;
            }
        }
    }
}
