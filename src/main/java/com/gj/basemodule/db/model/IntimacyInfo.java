package com.gj.basemodule.db.model;

/** The intimacy between the user and targetUid: value, level (and its range), title and text. */
public class IntimacyInfo {
    private String targetUid;
    private int intimacy;
    private int level;
    private int levelMin;
    private int levelMax;
    /**
     * The goal the message names; zero when built with the level constructor.
     */
    private int intimacyTarget;
    private String title;
    private String desc;

    public IntimacyInfo() {
    }

    /** An intimacy change a message brought: the new value, the goal, and its text. */
    public IntimacyInfo(String targetUid, int intimacy, int intimacyTarget, String title, String desc) {
        this.targetUid = targetUid;
        this.intimacy = intimacy;
        this.intimacyTarget = intimacyTarget;
        this.title = title;
        this.desc = desc;
    }

    /**
     * Level form: intimacyTarget, title and desc stay zero or null. The message form leaves level,
     * levelMin and levelMax at zero.
     */
    public IntimacyInfo(String targetUid, int level, int intimacy, int levelMin, int levelMax) {
        this.targetUid = targetUid;
        this.level = level;
        this.intimacy = intimacy;
        this.levelMin = levelMin;
        this.levelMax = levelMax;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelMin() {
        return levelMin;
    }

    public int getLevelMax() {
        return levelMax;
    }

    public int getIntimacyTarget() {
        return intimacyTarget;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
