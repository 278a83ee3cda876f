/*
 * Prints its content and children at double width and height, then returns to normal size, even if
 * an enclosing FontNode is still open.
 */
package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;F&gt;: double width and height.
 */
public class FontNode extends PrintNode {

    public FontNode() {
        super(PrinterCommands.doubleSizeCommand(true), PrinterCommands.doubleSizeCommand(false));
    }
}
