/*
 * Inserts a LogBean through TemporaryLogDao on the shared DBExecutor and reports the returned id
 * to an optional listener on the executor's thread. The remaining listener interfaces declare no
 * methods.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.executor.DBExecutor;

import unnamed.TemporaryLogDao;

public class TemporaryLogSetAsyn {

    public static void insertTemporaryLog(final LogBean bean,final InsertFinishListener listener){
        DBExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null listener still lets the insert run; only the notification is skipped.
                long id = TemporaryLogDao.insert(bean);
                if (listener!=null){
                    listener.onInserted(id);
                }
            }
        });
    }


    public interface InsertFinishListener{
        void onInserted(long id);
    }


    /**
     * Declares no methods and is not used by the insert method.
     */
    public interface FindFinishListener {

    }

    public interface DeleteFinishListener {
    }
    public interface FindCountFinishListener {
    }

    /**
     * 根据唯一Key删除
     */
    public interface DeleteByRepeatKeyFinishListener {
    }

}
