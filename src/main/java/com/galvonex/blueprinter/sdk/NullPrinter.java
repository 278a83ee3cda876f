/*
 * ByteWriter that discards every byte array and always returns false.
 */
package com.galvonex.blueprinter.sdk;

public class NullPrinter implements ByteWriter {

    @Override
    public boolean write(byte[] data) {
        return false;
    }
}
