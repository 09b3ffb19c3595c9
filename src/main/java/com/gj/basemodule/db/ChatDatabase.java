package com.gj.basemodule.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.gj.basemodule.db.dao.IMVoiceMsgCompanionDao;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 聊天缓存数据库（语音消息的本地文件与已读状态），主页每次创建时在后台线程清空
 */
@Database(entities = {IMVoiceMsgCompanion.class}, version = 1, exportSchema = false)
public abstract class ChatDatabase extends RoomDatabase {

    private static final String NAME = "chat_cache.db";
    private static ChatDatabase instance;

    public static synchronized ChatDatabase getInstance() {
        if (instance == null) {
            // Without allowMainThreadQueries, Room throws on queries run on the main thread, so
            // use a background thread.
            instance = Room.databaseBuilder(AppContextUtil.getContext(), ChatDatabase.class, NAME).build();
        }
        return instance;
    }

    // Same entity as in AppDatabase, but a separate file, so rows of the two databases never mix.
    public abstract IMVoiceMsgCompanionDao imVoiceMsgCompanionDao();
}
