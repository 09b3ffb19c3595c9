package com.zenlemex.chatapp.friends.model;

/**
 * 红娘推荐的用户（/mf/dating/recommendList）；isSelect 是列表中的勾选状态，只在本地
 */
public class RecommendUserBean {

    public String id;
    public String nickname;
    public String headPic;
    /**
     * Starts false; only the list sets it, the server does not send it.
     */
    public boolean isSelect;
}
