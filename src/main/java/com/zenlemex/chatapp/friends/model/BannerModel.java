package com.zenlemex.chatapp.friends.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners over the friends lists: picture and link of each.
 */
public class BannerModel {
    /**
     * Starts empty; when the response has no list field, Gson keeps this empty list.
     */
    public List<Item> list = new ArrayList<>();

    public static class Item {
        public String img;
        public String url;
    }
}
