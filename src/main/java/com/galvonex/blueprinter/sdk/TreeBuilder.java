/*
 * Nests the flat token list from TagParser into print nodes. An opening tag pushes a node onto a
 * stack, and text and line breaks attach to the innermost open node. A closing tag pops that node,
 * marks it closed and attaches it to its parent or to the top-level result. Unbalanced tags raise
 * UnsafeSyntaxException.
 */
package com.galvonex.blueprinter.sdk;

import com.galvonex.blueprinter.sdk.node.BoldNode;
import com.galvonex.blueprinter.sdk.node.CenterNode;
import com.galvonex.blueprinter.sdk.node.FontNode;
import com.galvonex.blueprinter.sdk.node.LineBreakNode;
import com.galvonex.blueprinter.sdk.node.PluginNode;
import com.galvonex.blueprinter.sdk.node.PrintNode;
import com.galvonex.blueprinter.sdk.node.QrNode;
import com.galvonex.blueprinter.sdk.node.RowNode;
import com.galvonex.blueprinter.sdk.node.TextNode;

import java.util.LinkedList;
import java.util.List;

public class TreeBuilder {

    // open tags still waiting for their closing tag
    private LinkedList<PrintNode> stack = new LinkedList<>();

    /**
     * A null list yields an empty result. Example: <C>, "ab", <BR>, </C> pushes a CenterNode and
     * gives it content "ab". The line break becomes its child, and the closing tag pops it into
     * the result as the only top-level node.
     */
    public List<PrintNode> build(List<Token> list) throws UnsafeSyntaxException {
        List<PrintNode> result = new LinkedList<>();
        if(list != null) {
            for(Token one : list) {
                if(one.getType() == 0) {
                    if(stack.size() == 0) {
                        result.add(new TextNode(one.getValue()));
                    } else {
                        // Text inside any open tag becomes content of the innermost node instead
                        // of a separate TextNode.
                        stack.peekFirst().setContent(one.getValue());
                    }
                    continue;
                }
                if(one.getType() == 1) {
                    LineBreakNode brNode = new LineBreakNode();
                    if(stack.size() == 0) {
                        result.add(brNode);
                    } else {
                        stack.peek().addChild(brNode);
                    }
                    continue;
                }

                if(one.getType() == 2) {
                    stack.push(new CenterNode());
                }

                if(one.getType() == 4) {
                    stack.push(new RowNode());
                }

                if(one.getType() == 6) {
                    stack.push(new BoldNode());
                }

                if(one.getType() == 8) {
                    stack.push(new FontNode());
                }

                if(one.getType() == 12) {
                    stack.push(new QrNode());
                }

                if(one.getType() == 14) {
                    stack.push(new PluginNode());
                }

                // Any closing code pops the innermost node whatever its kind, so "</B>" closes an
                // open CenterNode just as "</C>" would.
                if(one.getType() == 3 || one.getType() == 5 || one.getType() == 7 ||
                        one.getType() == 9 || one.getType() == 13|| one.getType() == 15) {
                    if(stack.size() == 0) {
                        throw new UnsafeSyntaxException("Not matcher :" + one.getValue());
                    }
                    PrintNode temp = stack.pop();
                    temp.setClosed(true);
                    if(stack.size() == 0) {
                        result.add(temp);
                    } else {
                        stack.peek().addChild(temp);
                    }
                }
            }
        }
        // Opening tags left unclosed at the end fail here, and the message names only the
        // innermost one.
        if(stack.size() > 0) {
            throw new UnsafeSyntaxException("Not matcher :" + stack.pop().toString());
        }
        return result;
    }


}
