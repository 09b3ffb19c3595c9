/*
 * Stand-in for shizhefei ViewPagerIndicator's com.shizhefei.view.indicator.slidebar.ScrollBar (not
 * served by Maven): the view an indicator draws under (or over) its selected tab.
 */
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    enum Gravity {TOP, BOTTOM}

    /** The bar's height for a tab row this high. */
    int getHeight(int tabHeight);

    /** The bar's width for a tab this wide. */
    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();
}
