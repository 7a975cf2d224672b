// Stand-in for the Star Micronics StarIO extension: builds a printer job. The stand-in writes the
// job as readable text: printed text as is, everything else as a [bracketed] note.
package com.starmicronics.starioextension;

import android.graphics.Bitmap;

public interface ICommandBuilder {
    enum CodePageType { UTF8 }

    enum InternationalType { USA }

    enum AlignmentPosition { Left }

    enum CutPaperAction { PartialCutWithFeed }

    enum PeripheralChannel { No1, No2 }

    void beginDocument();

    void appendCodePage(CodePageType codePage);

    void appendInternational(InternationalType international);

    void appendCharacterSpace(int space);

    void appendAlignment(AlignmentPosition position);

    void appendBitmap(Bitmap bitmap, boolean diffusion);

    void appendInvert(boolean invert);

    void appendMultipleHeight(byte[] data, int height);

    void appendMultipleWidth(byte[] data, int width);

    void appendMultiple(byte[] data, int width, int height);

    void append(byte[] data);

    void appendCutPaper(CutPaperAction action);

    void appendPeripheral(PeripheralChannel channel, int time);

    void endDocument();

    byte[] getCommands();
}
