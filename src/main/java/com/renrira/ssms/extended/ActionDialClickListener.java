/*
 * Click listener that opens the phone dialer with a fixed number already filled in.
 */
package com.renrira.ssms.extended;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ActionDialClickListener implements View.OnClickListener {
    private final Uri uri;

    public ActionDialClickListener(Uri uri) {
        this.uri = uri;
    }

    /**
     * Prefixes the raw number with "tel:", so "12345" becomes the URI tel:12345.
     */
    public static ActionDialClickListener fromPhoneNumber(String number) {
        return new ActionDialClickListener(Uri.parse("tel:" +number));
    }

    @Override
    public void onClick(View view) {
        // ACTION_DIAL only shows the dialer and places no call, so no call permission is involved.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
        view.getContext().startActivity(dialIntent);
    }
}
