package com.zenlemex.chatapp.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The base-info options file (MFConfig.baseInfo): each entry is a named tag group with its
 * options; selectOptions is the option the user picked.
 */
public class BaseInfoModel implements Serializable {
    public ArrayList<BaseInfo> baseInfo;

    /**
     * Serializable down to Options because the whole list is sent as an intent extra to
     * EditBaseInfoTagsActivity.
     */
    public static class BaseInfo implements Serializable {
        public String name;
        public ArrayList<Options> options;
        public Options selectOptions;
    }

    public static class Options implements Serializable {
        public int value;
        public String text;
    }
}
