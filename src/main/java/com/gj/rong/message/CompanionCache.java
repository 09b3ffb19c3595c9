package com.gj.rong.message;

import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.dao.IMVoiceMsgCompanionDao;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

/** The voice companions (file, read state) of voice messages, by message id, in the app's database. */
public class CompanionCache {

    /**
     * The DAO is taken once per instance from the app database singleton.
     */
    private final IMVoiceMsgCompanionDao dao = AppDatabase.getInstance().imVoiceMsgCompanionDao();

    public IMVoiceMsgCompanion get(int messageId) {
        return dao.query(messageId);
    }

    public IMVoiceMsgCompanion getCompanion(int messageId) {
        return get(messageId);
    }

    public void put(IMVoiceMsgCompanion companion) {
        dao.insert(companion);
    }

    public void update(IMVoiceMsgCompanion companion) {
        // update just calls insert, so whether it replaces a row depends on the DAO's insert.
        put(companion);
    }
}
