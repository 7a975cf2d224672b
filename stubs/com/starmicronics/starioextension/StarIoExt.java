// Stand-in for the Star Micronics StarIO extension: makes the command builder for an emulation.
package com.starmicronics.starioextension;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The emulation argument is ignored: every emulation yields the same text builder.
 */
public class StarIoExt {
    public enum Emulation { StarPRNT, StarLine, StarGraphic, StarDotImpact, EscPosMobile }

    public static ICommandBuilder createCommandBuilder(final Emulation emulation) {
        return new ICommandBuilder() {
            private final ByteArrayOutputStream out = new ByteArrayOutputStream();

            private void note(String text) {
                byte[] b = ("[" + text + "]").getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }

            public void beginDocument() { out.reset(); }

            // Code page, international type, character space and alignment add nothing here; the
            // StarIO builder adds a command for each.
            public void appendCodePage(CodePageType codePage) { }

            public void appendInternational(InternationalType international) { }

            public void appendCharacterSpace(int space) { }

            public void appendAlignment(AlignmentPosition position) { }

            public void appendBitmap(Bitmap bitmap, boolean diffusion) {
                note("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
                append(new byte[]{'\n'});
            }

            public void appendInvert(boolean invert) { if (invert) note("inverted"); }

            public void appendMultipleHeight(byte[] data, int height) { note("height x" + height); append(data); }

            public void appendMultipleWidth(byte[] data, int width) { note("width x" + width); append(data); }

            public void appendMultiple(byte[] data, int width, int height) { note("size x" + width + "," + height); append(data); }

            public void append(byte[] data) { out.write(data, 0, data.length); }

            public void appendCutPaper(CutPaperAction action) { note("cut"); }

            public void appendPeripheral(PeripheralChannel channel, int time) { note("peripheral " + channel + " " + time + " ms"); }

            public void endDocument() { }

            public byte[] getCommands() { return out.toByteArray(); }
        };
    }
}
