package com.galvonex.blueprinter.sdk.node;

/**
 * Plain text outside any tag.
 */
public class TextNode extends PrintNode {

    public TextNode(String text) {
        setContent(text);
        setClosed(true);
    }
}
