/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x line is not served by Maven. The layout that hosts a refresh header, content and footer. */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

    /** The layout itself, as a view group. */
    ViewGroup getLayout();
}
