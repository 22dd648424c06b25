/*
 * When tapped, opens a social page, first through an app URI scheme and otherwise through a web
 * address in the browser.
 */
package com.dortatia.catsblocks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookClickListener implements View.OnClickListener {
    final SinglePlayerMenuFragment owner;

    FacebookClickListener(SinglePlayerMenuFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));
            owner.startActivity(intent);
        } catch (Exception e) {
            // Reached when startActivity throws for the app URI, for instance when no installed
            // app handles that scheme; a failure here passes to the caller.
            owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"))); //catch and open a url.
        }
    }
}
