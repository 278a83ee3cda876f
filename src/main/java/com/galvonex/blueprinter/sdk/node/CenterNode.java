/*
 * Centres its content and children, then sets alignment back to left, not to any enclosing
 * alignment.
 */
package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;C&gt;: centered.
 */
public class CenterNode extends PrintNode {

    public CenterNode() {
        super(PrinterCommands.alignCommand(1), PrinterCommands.alignCommand(0));
    }
}
