/*
 * Room access to im_user_info, where uid is a unique index: REPLACE inserts swap out the row
 * sharing a uid, and the targeted UPDATE queries change single columns by uid without loading the
 * entity. The paged reads filter on intimacy and sort by newest message first.
 */
package com.gj.basemodule.db.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.gj.basemodule.db.model.IMUserInfo;

import java.util.List;

@Dao
public interface IMUserInfoDao {

    // insert when insert id conflict, replace clause
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserInfo(IMUserInfo... userInfos);

    // insert when insert id conflict, replace clause
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserInfos(List<IMUserInfo> userInfos);

    // update a user info
    @Update
    void updateUserInfo(IMUserInfo userInfo);

    @Query("SELECT * FROM im_user_info")
    List<IMUserInfo> getAll();

    /**
     * Returns null when no row has this uid; the unique index means there is at most one match.
     */
    @Query("SELECT * FROM im_user_info WHERE uid = :uid")
    @Nullable
    IMUserInfo getByUid(String uid);

    @Query("DELETE FROM im_user_info WHERE uid = :uid")
    void deleteByUid(String uid);

    @Query("DELETE FROM im_user_info")
    void deleteAll();

    /**
     * The returned int is the number of rows changed, so 0 means no stored user has this uid.
     */
    @Query("UPDATE im_user_info SET lastMsgTimeMills = :lastMsgTimeMills WHERE uid = :uid")
    int updateLastMsgTime(String uid, long lastMsgTimeMills);

    @Query("UPDATE im_user_info SET intimacy = :intimacy, lastMsgTimeMills = :lastMsgTimeMills WHERE uid = :uid")
    int updateIntimacy(String uid, int intimacy, Long lastMsgTimeMills);

    @Query("UPDATE im_user_info SET isShowIntimacy = :isShowIntimacy WHERE uid = :uid")
    int updateShowIntimacy(String uid, int isShowIntimacy);

    @Query("SELECT COUNT(*) FROM im_user_info")
    int getCount();

    /**
     * Intimacy defaults to -1, so threshold 0 leaves out users whose intimacy was never set;
     * OFFSET is a row count, so pageSize 20 with offset 40 gives rows 41 to 60.
     */
    @Query("SELECT * FROM im_user_info WHERE intimacy >= :threshold ORDER BY lastMsgTimeMills DESC LIMIT :pageSize OFFSET :offset")
    List<IMUserInfo> getByIntimacyPaged(int threshold, int pageSize, int offset);

    @Query("SELECT * FROM im_user_info WHERE intimacy >= :threshold AND lastMsgTimeMills <= :maxTimeMills ORDER BY lastMsgTimeMills DESC LIMIT :pageSize OFFSET :offset")
    List<IMUserInfo> getByIntimacyBefore(int threshold, int pageSize, int offset, long maxTimeMills);

    /**
     * 查询昵称或备注包含指定内容的普通用户（info_type == 0）
     */
    @Query("SELECT * FROM im_user_info WHERE info_type=0 AND (nickname LIKE '%' || :content || '%' OR remark LIKE '%' || :content || '%') ORDER BY uid DESC")
    List<IMUserInfo> searchByContent(String content);
}
