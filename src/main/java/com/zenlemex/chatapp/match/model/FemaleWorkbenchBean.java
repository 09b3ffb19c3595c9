package com.zenlemex.chatapp.match.model;

import com.lormedex.calridex.home.model.Banner;

import java.util.ArrayList;

/**
 * What the female video-date page shows: a warning when she was penalised, her task guide, her
 * statistics and the banners; the first three are plain text.
 */
public class FemaleWorkbenchBean {
    public String punish;
    public String guide;
    public String statistics;
    /**
     * Gson leaves this null when the response has no banner field.
     */
    public ArrayList<Banner> banner;
}
