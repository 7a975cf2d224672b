// Stand-in for the PAX POSLink SDK: the terminal's built-in printer. It records each bitmap it is
// sent as a PNG under <files dir>/device-output/ and notes it in pax-printer.txt.
package com.pax.poslink.peripheries;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import standin.DeviceOutput;

public class POSLinkPrinter {
    public interface PrintListener {
        void onSuccess();

        void onError(ProcessResult result);
    }

    private final Context context;

    private POSLinkPrinter(Context context) { this.context = context.getApplicationContext(); }

    public static POSLinkPrinter getInstance(Context context) { return new POSLinkPrinter(context); }

    public void print(Bitmap bitmap, int mode, PrintListener listener) {
        File file = new File(new File(context.getFilesDir(), "device-output"), "pax-printer-" + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            listener.onError(new ProcessResult(e.toString()));
            return;
        }
        DeviceOutput.record(context, "pax-printer", bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + file.getName());
        listener.onSuccess();
    }
}
