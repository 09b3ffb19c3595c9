/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x line is not served by Maven. Builds the footer of every layout that declares none. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshFooterCreater {

    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
