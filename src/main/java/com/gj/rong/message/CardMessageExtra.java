package com.gj.rong.message;

import com.gj.rong.model.AutoGreetContentBean;

/** The extra of a text: its server type (TxtMsg, CardMsg) and the greeting it was sent with. */
public class CardMessageExtra {
    private String type;
    private AutoGreetContentBean autoGreet;

    /**
     * Both fields are assigned only here and there are no setters, so they never change after
     * construction.
     */
    public CardMessageExtra(String type, AutoGreetContentBean autoGreet) {
        this.type = type;
        this.autoGreet = autoGreet;
    }

    public String getType() {
        return type;
    }

    public AutoGreetContentBean getAutoGreet() {
        return autoGreet;
    }
}
