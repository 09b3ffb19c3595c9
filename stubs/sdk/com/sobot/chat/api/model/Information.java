/* Stand-in for the Sobot SDK's Information (not served): who opens the service chat, and how. */
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    private String partnerid;
    private String userNick;
    private String userTels;
    private String appKey;
    private String isVip;
    private boolean artificialIntelligence;
    private boolean useVoice;
    private int serviceMode;
    private Map<String, String> customerFields;

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setUser_nick(String nick) {
        this.userNick = nick;
    }

    public void setUser_tels(String tels) {
        this.userTels = tels;
    }

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public String getApp_key() {
        return appKey;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setArtificialIntelligence(boolean value) {
        this.artificialIntelligence = value;
    }

    public void setUseVoice(boolean value) {
        this.useVoice = value;
    }

    public void setService_mode(int mode) {
        this.serviceMode = mode;
    }

    public void setCustomer_fields(Map<String, String> fields) {
        this.customerFields = fields;
    }
}
