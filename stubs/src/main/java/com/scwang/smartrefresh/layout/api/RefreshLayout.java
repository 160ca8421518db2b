// Stand-in for SmartRefreshLayout 1.x RefreshLayout (not served by Maven): the layout handed to
// the 1.x listeners. Callers call nothing on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
