package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.ByteWriter;
import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;R&gt;: right aligned.
 */
public class RowNode extends PrintNode {

    @Override
    protected void begin(ByteWriter writer) {
        writer.write(PrinterCommands.alignCommand(2));
    }

    @Override
    protected void end(ByteWriter writer) {
        writer.write(PrinterCommands.alignCommand(0));
    }
}
