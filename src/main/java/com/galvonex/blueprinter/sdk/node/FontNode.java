package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.ByteWriter;
import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;F&gt;: double width and height.
 */
public class FontNode extends PrintNode {

    @Override
    protected void begin(ByteWriter writer) {
        writer.write(PrinterCommands.doubleSizeCommand(true));
    }

    @Override
    protected void end(ByteWriter writer) {
        writer.write(PrinterCommands.doubleSizeCommand(false));
    }
}
