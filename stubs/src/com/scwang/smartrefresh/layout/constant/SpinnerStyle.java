// Stand-in for SmartRefreshLayout's SpinnerStyle: how the header moves while pulled (Translate:
// together with the content).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
