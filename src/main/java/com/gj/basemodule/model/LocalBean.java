package com.gj.basemodule.model;

import java.util.List;

/** The app's local message-bubble list (bubble id = index + 1). */
public class LocalBean {
    /**
     * Bubble id n is entry n - 1; id 0 means no bubble.
     */
    public List<MbListDTO> mbList;

    /** One chat bubble: its text color and the nine-patch image of the others' side. */
    public static class MbListDTO {
        public String color;
        public String leftImg9;
        public String rightImg9;
    }
}
