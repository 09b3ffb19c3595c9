/*
 * Room access to im_voice_msg_cmp rows, looked up and removed by message id mid, with a second
 * delete overload that drops every row of one uid.
 */
package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface IMVoiceMsgCompanionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull IMVoiceMsgCompanion... imVoiceMsgCompanion);

    /**
     * LIMIT 1 returns a single row even if mid repeats, and null when none match.
     */
    @Query("SELECT * FROM im_voice_msg_cmp WHERE mid = :msgId LIMIT 1")
    @Nullable
    IMVoiceMsgCompanion query(int msgId);

    @Query("DELETE FROM im_voice_msg_cmp WHERE mid = :msgId")
    void delete(int msgId);

    @Query("DELETE FROM im_voice_msg_cmp WHERE uid = :uid")
    void delete(@NotNull String uid);
}
