package com.jallavo.boboapi.db;

import android.content.Context;

/**
 * Holds the one LocalUsersHelper of the process; init must run first.
 */
public class SqlBriteUtil {

    private static SqlBriteUtil instance = new SqlBriteUtil();

    private LocalUsersHelper mUserDb;

    private SqlBriteUtil() {
    }

    public static SqlBriteUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        mUserDb = new LocalUsersHelper(context.getApplicationContext());
    }

    public LocalUsersHelper getUserDb() {
        return mUserDb;
    }
}
