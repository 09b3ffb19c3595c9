/* Stand-in for SVGAPlayer-Android's SVGADynamicEntity (not served): the texts and images put in
 * place of named layers; kept by layer name (the stand-in draws no frames). */
package com.opensource.svgaplayer;

import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    /** Layer name to its text. */
    public final Map<String, String> texts = new HashMap<>();
    /** Layer name to its image address. */
    public final Map<String, String> images = new HashMap<>();

    public void setDynamicText(StaticLayout layout, String forKey) {
        texts.put(forKey, layout.getText().toString());
    }

    public void setDynamicText(String text, TextPaint paint, String forKey) {
        texts.put(forKey, text);
    }

    public void setDynamicImage(String url, String forKey) {
        images.put(forKey, url);
    }
}
