/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x line is not served by Maven. A header shown above the content while pulling down. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /** The view the layout places above its content. */
    View getView();
}
