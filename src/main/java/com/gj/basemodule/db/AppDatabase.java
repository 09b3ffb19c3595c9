package com.gj.basemodule.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.gj.basemodule.db.dao.AtUserMessageDao;
import com.gj.basemodule.db.dao.ConversationReportDao;
import com.gj.basemodule.db.dao.GiftEffectDao;
import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.dao.IMVoiceMsgCompanionDao;
import com.gj.basemodule.db.model.AtUserMessage;
import com.gj.basemodule.db.model.ConversationReportInfo;
import com.gj.basemodule.db.model.GiftEffectBean;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 应用数据库：会话用户信息、未播放的礼物特效、待上报的会话、未读的 @ 我消息、语音消息的附属信息。
 * 会话页在主线程读用户信息，所以允许主线程查询。关闭后下次 getInstance 重新打开
 */
@Database(entities = {IMUserInfo.class, GiftEffectBean.class, ConversationReportInfo.class,
        AtUserMessage.class, IMVoiceMsgCompanion.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String NAME = "app_database.db";
    // Read and written only under the AppDatabase class lock, in getInstance and close.
    private static AppDatabase instance;

    // Schema version 1 with no exported schema. Changing an entity needs a version bump and a
    // migration, or Room fails when opening.
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            // Main-thread queries are allowed because the conversation page reads user info on the
            // main thread.
            instance = Room.databaseBuilder(AppContextUtil.getContext(), AppDatabase.class, NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    // Another name for getInstance. Both return the same instance.
    public static AppDatabase getAppDataBase() {
        return getInstance();
    }

    public abstract IMUserInfoDao imUserInfoDao();

    // Another name for imUserInfoDao.
    public IMUserInfoDao getUserInfoDao() {
        return imUserInfoDao();
    }

    public abstract GiftEffectDao giftMessageDao();

    public abstract ConversationReportDao conversationReportDao();

    /** 群聊里未读的 @ 我消息 */
    public abstract AtUserMessageDao getAtUserMessageDao();

    public abstract IMVoiceMsgCompanionDao imVoiceMsgCompanionDao();

    @Override
    public void close() {
        synchronized (AppDatabase.class) {
            // Only the current instance clears the field, so closing an older one never drops a
            // newer one.
            if (instance == this) {
                instance = null;
            }
        }
        // The field is cleared before the close, so getInstance cannot hand out a database that is
        // closing.
        super.close();
    }
}
