/*
 * Room access to gift_effect_bean rows grouped by target_id, returned as RxJava types that run
 * their SQL only once subscribed.
 */
package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gj.basemodule.db.model.GiftEffectBean;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface GiftEffectDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @NotNull
    Completable insertGiftMessage(@NotNull GiftEffectBean... messages);

    @Query("DELETE FROM gift_effect_bean WHERE target_id = :targetId")
    @NotNull
    Completable deleteByTargetId(@NotNull String targetId);

    /**
     * No ORDER BY is given, so which rows fall within the 300-row cap follows SQLite's scan order.
     */
    @Query("SELECT * FROM gift_effect_bean WHERE target_id = :targetId LIMIT 300")
    @NotNull
    Single<List<GiftEffectBean>> getAllByTargetId(@NotNull String targetId);
}
