/*
 * Static builders of ESC/POS command bytes for the receipt printer. Each call returns a new array,
 * and the print nodes write these arrays in order. Plain text and QR data both pass through text,
 * so both are GBK encoded.
 */
package com.galvonex.blueprinter.sdk.command;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * ESC/POS command bytes of the receipt printer.
 */
public class PrinterCommands {

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;

    /**
     * 打印机使用 GBK 编码的文字
     */
    public static byte[] text(String text) {
        return text.getBytes(Charset.forName("GBK"));
    }

    public static byte[] lineFeedCommand() {
        return new byte[]{0x0A};
    }

    /**
     * 走纸 lines 点行
     */
    public static byte[] feedPaperCommand(int lines) {
        // Only the low 8 bits of lines are sent, so 256 sends 0 and 300 sends 44.
        return new byte[]{ESC, 'J', (byte) lines};
    }

    public static byte[] cutPaperCommand() {
        return new byte[]{GS, 'V', 1};
    }

    public static byte[] resetCommand() {
        return new byte[]{ESC, '@'};
    }

    /**
     * 0 左对齐, 1 居中, 2 右对齐
     */
    public static byte[] alignCommand(int align) {
        return new byte[]{ESC, 'a', (byte) align};
    }

    public static byte[] boldCommand(boolean bold) {
        return new byte[]{ESC, 'E', (byte) (bold ? 1 : 0)};
    }

    /**
     * 倍宽倍高
     */
    public static byte[] doubleSizeCommand(boolean enlarge) {
        return new byte[]{GS, '!', (byte) (enlarge ? 0x11 : 0)};
    }

    /**
     * 存入二维码数据并打印
     */
    public static byte[] qrCodeCommand(String content) {
        byte[] data = text(content);
        // The count is the GBK byte length plus three, so two Chinese characters give 4 + 3 = 7.
        // It is sent low byte first, then high byte: 300 data bytes give 303, sent as 47 then 1.
        int len = data.length + 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 模块大小 6
        out.writeBytes(new byte[]{GS, '(', 'k', 3, 0, '1', 'C', 6});
        out.writeBytes(new byte[]{GS, '(', 'k', (byte) (len % 256), (byte) (len / 256), '1', 'P', '0'});
        out.writeBytes(data);
        out.writeBytes(new byte[]{GS, '(', 'k', 3, 0, '1', 'Q', '0'});
        return out.toByteArray();
    }
}
