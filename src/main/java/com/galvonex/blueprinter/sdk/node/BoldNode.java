package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.ByteWriter;
import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;B&gt;: bold.
 */
public class BoldNode extends PrintNode {

    @Override
    protected void begin(ByteWriter writer) {
        writer.write(PrinterCommands.boldCommand(true));
    }

    @Override
    protected void end(ByteWriter writer) {
        writer.write(PrinterCommands.boldCommand(false));
    }
}
