/*
 * Runs LogDao operations off the calling thread by posting each one as a Runnable to the shared
 * DBExecutor. Insert, delete-all and count each hand their long result to an optional listener,
 * which is called on whatever thread the executor runs the task on. A null listener is allowed,
 * and the database work still happens.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.executor.DBExecutor;

import unnamed.LogDao;

public class LogSetAsyn {
    public static void insertLog(final LogBean bean, final InsertFinishListener listener) {
        DBExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The id returned by LogDao.insert goes to the listener unchanged.
                long id = LogDao.insert(bean);
                if (listener != null) {
                    listener.onInserted(id);
                }

            }
        });

    }

    public static void deleteLogs(final DeleteFinishListener listener) {
        DBExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Passes on the count that LogDao.deleteAll reports, which is the value the
                // listener receives.
                long count = LogDao.deleteAll();
                if (listener != null) {
                    listener.onDeleted(count);
                }
            }
        });

    }

    public static void countLogs(final FindCountFinishListener listener) {
        DBExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long count = LogDao.count();
                if (listener != null) {
                    listener.onCounted(count);
                }
            }
        });

    }





    /**
     * Declares no methods, and nothing in this class takes it as a parameter.
     */
    public interface FindFinishListener {

    }


    public interface FindCountFinishListener {
        void onCounted(long count);
    }

    public interface DeleteFinishListener {
        void onDeleted(long result);
    }

    public interface InsertFinishListener {
        void onInserted(long result);
    }
}
