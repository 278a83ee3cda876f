/*
 * Base of the print tree. print writes the begin command, then the node's text as GBK bytes, then
 * each child in insertion order by recursion, then the end command. Subclasses supply the two
 * commands through the constructor or override printBody. closed is only stored and read here.
 */
package com.galvonex.blueprinter.sdk.node;

import com.galvonex.blueprinter.sdk.ByteWriter;
import com.galvonex.blueprinter.sdk.command.PrinterCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the print tree: its own text, then its children, between the node's opening and
 * closing commands.
 */
public abstract class PrintNode {

    protected String content = "";
    protected final List<PrintNode> children = new ArrayList<>();
    private boolean closed;
    /** 进入与离开本节点时发送的指令, 没有时为 null */
    private final byte[] beginCommand;
    private final byte[] endCommand;

    protected PrintNode() {
        this(null, null);
    }

    protected PrintNode(byte[] beginCommand, byte[] endCommand) {
        this.beginCommand = beginCommand;
        this.endCommand = endCommand;
    }

    public void setContent(String text) {
        // Appends rather than replaces, so text given in several pieces joins in order. Because
        // content starts empty, the first call effectively sets it.
        content += text;
    }

    public void addChild(PrintNode child) {
        children.add(child);
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }

    public void print(ByteWriter writer) {
        begin(writer);
        printBody(writer);
        end(writer);
    }

    protected void printBody(ByteWriter writer) {
        // Empty content writes no bytes, so a node that has only children adds no text of its own.
        if (!content.isEmpty()) {
            writer.write(PrinterCommands.text(content));
        }
        for (PrintNode child : children) {
            child.print(writer);
        }
    }

    protected void begin(ByteWriter writer) {
        if (beginCommand != null) {
            writer.write(beginCommand);
        }
    }

    /**
     * Any end command is sent after all children, so a child's own end command comes before its
     * parent's.
     */
    protected void end(ByteWriter writer) {
        if (endCommand != null) {
            writer.write(endCommand);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + content + "}";
    }
}
