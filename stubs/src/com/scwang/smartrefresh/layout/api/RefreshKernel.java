// Stand-in for SmartRefreshLayout's RefreshKernel: the layout's handle given to a header when it
// is initialised (no header here calls back into it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
