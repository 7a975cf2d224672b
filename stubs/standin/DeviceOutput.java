// Helper of the device stand-ins in stubs/ (not a vendor API): records what a stand-in device was
// sent, appending it to <files dir>/device-output/<device>.txt and writing it to the log.
package standin;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class DeviceOutput {
    private DeviceOutput() {}

    public static void record(Context context, String device, String text) {
        record(context == null ? null : context.getFilesDir(), device, text);
    }

    public static synchronized void record(File filesDir, String device, String text) {
        Log.i("DeviceOutput", device + ": " + text);
        if (filesDir == null) return;
        File dir = new File(filesDir, "device-output");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, device + ".txt"), true)) {
            w.write(text);
            w.write("\n");
        } catch (IOException e) {
            Log.e("DeviceOutput", "cannot record " + device, e);
        }
    }
}
