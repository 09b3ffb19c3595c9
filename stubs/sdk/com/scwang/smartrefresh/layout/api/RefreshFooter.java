/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x line is not served by Maven. A footer shown below the content while loading more. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    /** The view the layout places below its content. */
    View getView();
}
