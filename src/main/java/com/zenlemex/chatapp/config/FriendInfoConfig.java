package com.zenlemex.chatapp.config;

/**
 * The filter of the friends lists (FriendFilterActivity): age range, verified only, with a video
 * introduction only, province and city (0 for any).
 */
public final class FriendInfoConfig {

    /**
     * One shared, mutable filter for the whole process. It lives in memory only, so it starts
     * empty on each launch.
     */
    private static final FriendInfoConfig INSTANCE = new FriendInfoConfig();

    public int ageMin;
    public int ageMax;
    public boolean isAuth;
    public boolean isVideoDes;
    public int pid;
    public int cid;

    public static FriendInfoConfig getInstance() {
        return INSTANCE;
    }

    public boolean getIsAuth() {
        return isAuth;
    }

    /** Whether any filter is set. */
    public boolean hasFilter() {
        // Zero and false both mean "not set". An ageMin of 0 therefore never counts as a filter.
        // For example, ageMax 30 alone gives true.
        return ageMin != 0 || ageMax != 0 || isAuth || isVideoDes || pid != 0 || cid != 0;
    }
}
