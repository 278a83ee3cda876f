/*
 * Immutable event; any line value other than 1, such as 0 or 3, means two lines.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

/**
 * 工作台应用区的行数变化：line 为 1 时单行，其余为两行
 */
public class WorkBenchTwoLineEvent {

    public final int line;

    public WorkBenchTwoLineEvent(int line) {
        this.line = line;
    }
}
