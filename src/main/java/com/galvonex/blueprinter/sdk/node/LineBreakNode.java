package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.ByteWriter;
import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;BR&gt;: line feed.
 */
public class LineBreakNode extends PrintNode {

    public LineBreakNode() {
        setClosed(true);
    }

    @Override
    protected void begin(ByteWriter writer) {
        writer.write(PrinterCommands.lineFeedCommand());
    }
}
