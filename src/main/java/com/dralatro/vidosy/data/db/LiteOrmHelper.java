package com.dralatro.vidosy.data.db;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

/**
 * The app's database, where every store keeps its records. The app opens it at each start.
 */
public class LiteOrmHelper {
    private static final String DB_NAME = "vidosy.db";
    private static LiteOrm liteOrm;

    public static synchronized void open(Context context) {
        if (liteOrm != null) {
            liteOrm.close();
        }
        liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
    }

    public static synchronized LiteOrm getInstance() {
        return liteOrm;
    }
}
