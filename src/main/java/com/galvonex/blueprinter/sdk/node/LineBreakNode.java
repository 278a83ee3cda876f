/*
 * Sends one line feed as its begin command and nothing at the end. It is marked closed as soon as
 * it is built.
 */
package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;BR&gt;: line feed.
 */
public class LineBreakNode extends PrintNode {

    public LineBreakNode() {
        super(PrinterCommands.lineFeedCommand(), null);
        setClosed(true);
    }
}
