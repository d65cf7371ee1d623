package com.leo.sys.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Opens the dialer with the number filled in; nothing is called yet.
     */
    public static Intent getDialIntent(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK lets a non-activity context start the dialer.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
