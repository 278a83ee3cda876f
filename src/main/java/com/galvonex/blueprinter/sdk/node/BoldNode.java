/*
 * Turns bold on before its content and children, and off after them.
 */
package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;B&gt;: bold.
 */
public class BoldNode extends PrintNode {

    public BoldNode() {
        super(PrinterCommands.boldCommand(true), PrinterCommands.boldCommand(false));
    }
}
