/*
 * Right-aligns its content and children, then resets to left alignment, not to any enclosing
 * alignment.
 */
package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;R&gt;: right aligned.
 */
public class RowNode extends PrintNode {

    public RowNode() {
        super(PrinterCommands.alignCommand(2), PrinterCommands.alignCommand(0));
    }
}
