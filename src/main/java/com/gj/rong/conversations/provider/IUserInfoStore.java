package com.gj.rong.conversations.provider;

import com.gj.basemodule.db.model.IMUserInfo;

import java.util.List;

/**
 * Where chat users' profiles are kept.
 */
public interface IUserInfoStore {

    void save(IMUserInfo... userInfoList);

    void save(List<IMUserInfo> userInfoList);

    void delete(IMUserInfo userInfo);

    void delete(String uid);
}
