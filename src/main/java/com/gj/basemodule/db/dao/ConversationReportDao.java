/*
 * Room data access for conversation_report_info rows, split by the is_report flag: 0 rows are
 * pending and 1 rows are done. Pending rows are counted and read per uid, while the bulk delete of
 * reported rows ignores uid.
 */
package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gj.basemodule.db.model.ConversationReportInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * In getUnReportedConversations the page argument binds straight to OFFSET, so it counts rows
 * rather than pages: with pageSize 20, the second page needs page 20, not 1.
 */
@Dao
public interface ConversationReportDao {

    /**
     * 查询指定uid下未上报的会话数量（is_report == 0）
     */
    @Query("SELECT COUNT(*) FROM conversation_report_info WHERE is_report = 0 AND uid =:uid")
    int getTotalUnReportedConversations(@NotNull String uid);

    /**
     * 分页查询指定uid下未上报的会话
     * @param pageSize 每页数量
     * @param page 偏移量
     */
    @Query("SELECT * FROM conversation_report_info WHERE is_report = 0 AND uid = :uid LIMIT :pageSize OFFSET :page")
    @NotNull
    List<ConversationReportInfo> getUnReportedConversations(@NotNull String uid, int pageSize, int page);

    /**
     * 删除所有已上报的会话
     */
    @Query("DELETE FROM conversation_report_info WHERE is_report = 1")
    void deleteAllReportedConversations();

    /**
     * 插入会话列表，冲突时替换
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUnReportedConversations(@NotNull List<ConversationReportInfo> conversations);

    /**
     * 删除指定会话列表
     */
    @Delete
    void deleteReportedConversations(@NotNull List<ConversationReportInfo> conversations);
}
