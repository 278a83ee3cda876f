package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.ByteWriter;
import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;C&gt;: centered.
 */
public class CenterNode extends PrintNode {

    @Override
    protected void begin(ByteWriter writer) {
        writer.write(PrinterCommands.alignCommand(1));
    }

    @Override
    protected void end(ByteWriter writer) {
        writer.write(PrinterCommands.alignCommand(0));
    }
}
