package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.gj.basemodule.db.model.AtUserMessage;

import java.util.List;

/**
 * 未读的 @ 我消息；在调用线程上同步执行
 */
@Dao
public interface AtUserMessageDao {

    /**
     * No conflict strategy, and ids are generated, so inserting the same message twice gives two
     * rows.
     */
    @Insert
    void insertAtUserMessage(AtUserMessage message);

    /** 群 targetId 里 @ 了 userId 的消息，按发送时间从早到晚 */
    @Query("SELECT * FROM at_user_message WHERE targetId = :targetId AND userId = :userId ORDER BY sentTime ASC, id ASC")
    List<AtUserMessage> queryAtUserMessages(String targetId, String userId);

    /**
     * Removes every row for this group and user at once.
     */
    @Query("DELETE FROM at_user_message WHERE targetId = :targetId AND userId = :userId")
    void deleteAtUserMessage(String targetId, String userId);
}
