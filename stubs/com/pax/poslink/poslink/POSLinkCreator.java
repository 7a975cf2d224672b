// Stand-in for the PAX POSLink SDK: creates the stand-in terminal connection.
package com.pax.poslink.poslink;

import android.content.Context;

import com.pax.poslink.PosLink;

public class POSLinkCreator {
    public static PosLink createRenvanix(Context context) {
        PosLink posLink = new PosLink();
        posLink.appDataFolder = context.getFilesDir().getAbsolutePath();
        return posLink;
    }
}
