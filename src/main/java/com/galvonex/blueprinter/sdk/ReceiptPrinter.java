/*
 * Turns tagged text into printer bytes. print tokenizes the message with TagParser and builds a
 * node tree with TreeBuilder. Each top-level node then writes itself to the sink, followed by
 * fixed commands for line feed, paper feed, cut and reset. The sink starts as a NullPrinter and
 * the constructor replaces it with the given writer.
 */
package com.galvonex.blueprinter.sdk;

import com.galvonex.blueprinter.sdk.command.PrinterCommands;
import com.galvonex.blueprinter.sdk.node.PrintNode;

import java.util.List;

public class ReceiptPrinter {

    private ByteWriter sink = new NullPrinter();

    /**
     * Sample message in the tag syntax print accepts, mixing centered, font-tagged, plain and QR
     * content.
     */
    static String receiptTemplate;

    static {
        receiptTemplate = "开始测试打印<BR>";
        receiptTemplate += "<C><F>测试打印<BR></F></C>";
        receiptTemplate += "名称　　　　　 单价  数量 金额<BR>";
        receiptTemplate += "--------------------------------<BR>";
        receiptTemplate += "饭　　　　　　 1.0    1   1.0<BR>";
        receiptTemplate += "炒饭　　　　　 10.0   10  10.0<BR>";
        receiptTemplate += "蛋炒饭　　　　 10.0   10  100.0<BR>";
        receiptTemplate += "鸡蛋炒饭　　　 100.0  1   100.0<BR>";
        receiptTemplate += "番茄蛋炒饭　　 1000.0 1   100.0<BR>";
        receiptTemplate += "西红柿蛋炒饭　 1000.0 1   100.0<BR>";
        receiptTemplate += "西红柿鸡蛋炒饭 100.0  10  100.0<BR>";
        receiptTemplate += "备注：加辣<BR>";
        receiptTemplate += "--------------------------------<BR>";
        receiptTemplate += "合计：xx.0元<BR>";
        receiptTemplate += "送货地点：深圳市南山区xx路xx号<BR>";
        receiptTemplate += "联系电话：13888888888888<BR>";
        receiptTemplate += "订餐时间：2016-08-08 08:08:08<BR>";
        receiptTemplate += "<QR>http://www.demo-shop.example</QR>";
        receiptTemplate += "结束测试打印";
    }

    public ReceiptPrinter(ByteWriter writer) {
        this.sink = writer;
    }

    /**
     * print specify string
     *
     * @param msg the content including tag example: <C><F>测试打印<BR></F></C>
     * @return the print result
     * @throws UnsafeSyntaxException
     */
    public boolean print(String msg) throws UnsafeSyntaxException {
        // A fresh parser and builder per call keeps the builder's open-tag stack from carrying
        // over between messages.
        TagParser tagParser = new TagParser();
        TreeBuilder nodeBuilder = new TreeBuilder();
        try {
            // The whole tree is built before anything is written, so a malformed message sends no
            // bytes to the sink.
            List<PrintNode> list = nodeBuilder.build(tagParser.tokenize(msg));
            for (PrintNode one : list) {
                one.print(sink);
            }
            // Results of these writes are ignored, so returning true only means the message
            // parsed; a syntax error is caught below and reported as false.
            sink.write(PrinterCommands.lineFeedCommand());
            sink.write(PrinterCommands.feedPaperCommand(48));
            sink.write(PrinterCommands.cutPaperCommand());
            sink.write(PrinterCommands.resetCommand());
            return true;
        } catch (UnsafeSyntaxException e) {
            e.printStackTrace();
            return false;
        }
    }
}
