package com.galvonex.blueprinter.sdk.node;

/**
 * &lt;PLUGIN&gt;: content supplied by a plugin, printed as it is.
 */
public class PluginNode extends PrintNode {
}
