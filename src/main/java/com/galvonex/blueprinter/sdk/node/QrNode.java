/*
 * Prints its text as a centred QR code, then resets alignment to left before printing its
 * children. It has no begin or end command of its own, so only printBody differs from PrintNode.
 */
package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.ByteWriter;
import com.galvonex.blueprinter.sdk.command.PrinterCommands;

/**
 * &lt;QR&gt;: the text is printed as a centered QR code.
 */
public class QrNode extends PrintNode {

    @Override
    protected void printBody(ByteWriter writer) {
        writer.write(PrinterCommands.alignCommand(1));
        writer.write(PrinterCommands.qrCodeCommand(content));
        writer.write(PrinterCommands.alignCommand(0));
        for (PrintNode child : children) {
            child.print(writer);
        }
    }
}
