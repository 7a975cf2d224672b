// Stand-in for the PAX POSLink SDK (no terminal here): keeps the application context for the
// other stand-in classes of this package.
package com.pax.poslink;

import android.content.Context;

public class POSLinkAndroid {
    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
