// Stand-in for LitePal 1.x (org.litepal): opens the SQLite database "litepal.db" that DataSupport's tables
// live in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {
    private static SQLiteOpenHelper helper;

    public static void initialize(Context ctx) {
        Context context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // 表由 DataSupport 按模型类在用到时创建
        helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
