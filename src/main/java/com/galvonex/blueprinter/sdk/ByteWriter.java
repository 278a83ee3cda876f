/*
 * Destination for raw printer bytes; write reports success as a boolean.
 */
package com.galvonex.blueprinter.sdk;

public interface ByteWriter {
    boolean write(byte[] data);
}
