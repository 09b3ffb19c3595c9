/* Stand-in for SVGAPlayer-Android's SVGAParser (com.github.yyued:SVGAPlayer-Android, not served).
 * Holds the context the animations are read with; parsing comes with the issue that plays them. */
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }
}
