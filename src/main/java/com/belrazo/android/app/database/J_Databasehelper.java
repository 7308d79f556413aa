/*
 * Creates and versions the app's local SQLite file, which has three tables: searched keywords,
 * collected articles and collected comments, each keyed by an autoincrement _id. SQLiteOpenHelper
 * calls onCreate the first time the file is opened and onUpgrade when the stored version is below
 * VERSION.
 */
package com.belrazo.android.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class J_Databasehelper extends SQLiteOpenHelper{
    //定义数据库名称
    public final static String DBNAME = "hotesate.db";
    //定义表名(搜索记录表)
    public static final String SEARCH_DB = "search_histroy";
    //文章
    public static final String COLLECT_ARTICLE = "collect_article";
    //评论
    public static final String COLLECT_PL = "collect_pl";
    /**
     * Raising this makes onUpgrade run, and onUpgrade drops all three tables, so every saved
     * search and favorite is discarded.
     */
    public final static int VERSION = 1;
    
    public J_Databasehelper( Context context){
        super(context, DBNAME, null, VERSION);
    }
    /**
     * The char columns get text affinity in SQLite, so values are stored as text with no length
     * limit. Only _pl_list is a blob.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	//搜索表
    	String search_sql = "CREATE TABLE IF NOT EXISTS " + SEARCH_DB + "(_id integer primary key autoincrement," + 
				"_keywords char);";
    	db.execSQL(search_sql);
    	//收藏文章表
    	String article_sql = "CREATE TABLE IF NOT EXISTS " + COLLECT_ARTICLE + "(_id integer primary key autoincrement," + 
				"_article_title char," +
				"_article_desc char," +
				"_article_ding char," + 
				"_article_url char," + 
				"_article_nav char," + 
				"_article_n_mobile_group_id char," + 
				"_article_n_created char," + 
				"_article_n_id char," + 
				"_article_h_u_id char);";
    	db.execSQL(article_sql);
    	//收藏评论表
    	String pl_sql = "CREATE TABLE IF NOT EXISTS " + COLLECT_PL + "(_id integer primary key autoincrement," + 
				"_pl_n_id char," +
				"_pl_username char," +
				"_pl_n_news_id char," + 
				"_pl_n_content char," + 
				"_pl_n_popularity char," + 
				"_pl_n_created char," + 
				"_pl_n_c_id char," + 
				"_pl_n_c_comment_id char," + 
				"_pl_n_c_content char," + 
				"_pl_n_c_created char," + 
				"_pl_n_username_1 char," + 
				"_pl_list blob);";
    	db.execSQL(pl_sql);
    	
    }
     
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	String search_sql = "DROP TABLE IF EXISTS " + SEARCH_DB;
		db.execSQL(search_sql);
		String article_sql = "DROP TABLE IF EXISTS " + COLLECT_ARTICLE;
		db.execSQL(article_sql);
		String pl_sql = "DROP TABLE IF EXISTS " + COLLECT_PL;
		db.execSQL(pl_sql);
    	// Recreation has to come after the drops. The create statements use IF NOT EXISTS, so
    	// without the drops they would leave the old tables and their old columns unchanged.
    	onCreate(db);
    }
}
