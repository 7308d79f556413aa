/*
 * Wraps the SQLiteOpenHelper in one shared object that runs inserts, updates, deletes and queries
 * against the tables the helper defines. Every write method opens the writable database, runs one
 * statement, prints and swallows any exception, and closes the database in finally, so callers get
 * no signal that a write failed. The query methods instead return the open Cursor, or null if the
 * query threw, and leave closing it to the caller. The check methods turn a keyword or id lookup
 * into a boolean, and the remove methods reuse delete, matching on the same columns the checks
 * use.
 */
package com.belrazo.android.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrazo.android.app.J_Application;

public class J_Databaseoper {
	
    /**
     * Created on the first getDbInstance call and reused afterwards for the life of the process.
     */
    private static J_Databaseoper mSQLiteOperater;
    
    /**
     * Built when the single instance is created, from J_Application.getInstance(), so that call
     * must already return a usable context before getDbInstance is first used.
     */
    private J_Databasehelper helper = new J_Databasehelper(J_Application.getInstance());
    
    /**
     * Private, so getDbInstance is the only way to obtain an instance.
     */
    private J_Databaseoper() {
        
    }

    public static J_Databaseoper getDbInstance() {
        if (mSQLiteOperater == null) {
        	mSQLiteOperater = new J_Databaseoper();
        }
        return mSQLiteOperater;
    }
    
    /**
     * 向指定的表中插入数据
     * 
     * @param table
     *            表名
     * @param contentValues
     *            数据
     */
    public void insert(String table, ContentValues contentValues) {
    	 SQLiteDatabase db = null;
    	  try {
          	db = helper.getWritableDatabase();
              // 执行插入
              db.insert(table, null, contentValues);
          } catch (Exception e) {
              // A failure is only printed, and insert returns normally. The row id, or -1,
              // returned by SQLiteDatabase.insert is discarded, so callers cannot tell whether a
              // row was added.
              e.printStackTrace();
          } finally {
        	  // Runs whether or not the insert threw. The null check covers getWritableDatabase
        	  // itself failing, in which case db was never assigned.
        	  if (db != null) db.close();
          }
          
    }
    
    /**
     * 插入数据
     * 
     * @param sql
     *            SQL语句
     */
    public void insertBySQL(String sql) {
    	
    	SQLiteDatabase db = null;
        try {
        	db = helper.getWritableDatabase();
            // The statement runs exactly as given, so any values must already be embedded in the
            // string; the overload below binds them instead.
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (db != null) db.close();
        }
    }
    
    /**
     * 插入数据
     * 
     * @param sql
     *            SQL语句
     * @param bindArgs
     *            占位符
     */
    public void insertBySQL(String sql, String[] bindArgs) {
    	SQLiteDatabase db = null;
    	try {
        	db = helper.getWritableDatabase();
            // Each bindArgs entry fills the matching ? placeholder, in order.
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (db != null) db.close();
        }
        
    }

    /**
     * 更新指定表中的数据
     * 
     * @param table
     *            表名
     * @param values
     *            修改的内容
     * @param whereClause
     *            where子句
     * @param whereArgs
     *            where参数
     */
    public void update(String table, ContentValues values, String whereClause,
            String[] whereArgs) {
    	SQLiteDatabase db = null;
    	try {
        	db = helper.getWritableDatabase();
         // 参数一：表名
            // 参数二：修改后的内容
            // 参数三和参数四：相当于SQL中的where条件
            // values中的关键字对应的就是列名、对应的值就是需要更新的值
            db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (db != null) db.close();
        }
        
    }

    /**
     * 更新数据库
     * 
     * @param sql
     *            SQL语句
     */
    public void updateBySQL(String sql) {
    	SQLiteDatabase db = null;
    	try {
        	db = helper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (db != null) db.close();
        }
        
    }

    /**
     * 更新数据库
     * 
     * @param sql
     *            SQL语句
     * @param bindArgs
     *            占位符
     */
    public void updateBySQL(String sql, String[] bindArgs) {
    	SQLiteDatabase db = null;
        try {
        	db = helper.getWritableDatabase();
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (db != null) db.close();
        }
        
    }

    /**
     * 从数据库中查询数据
     * 
     * @param table
     *            表名
     * @param columns
     *            查询的列
     * @param selection
     *            where条件(字段1,字段2……)
     * @param selectionArgs
     *            where参数(对应表中字段)
     * @param groupBy
     *            group语句, 如id
     * @param having
     *            having语句
     * @param orderBy
     *            order语句
     * @return 查询的结果集，出错时为null
     */
    public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy,
            String having, String orderBy) {
    	Cursor cursor = null;
        try {
        	// The database is left open here because the returned Cursor still reads from it; the
        	// caller must close the Cursor when done.
        	SQLiteDatabase db = helper.getReadableDatabase();
        	cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the query threw. An empty result is a Cursor with zero rows, not null.
        return cursor;
    }

    /**
     * 从数据库中查询数据
     * 
     * @param sql
     *            SQL语句
     * @param selectionArgs
     *            where参数(对应表中字段)
     * @return 查询的结果集，出错时为null
     */
    public Cursor queryBySQL(String sql, String[] selectionArgs) {
    	Cursor cursor = null;
        try {
        	SQLiteDatabase db = helper.getReadableDatabase();
        	// rawQuery binds selectionArgs to the ? placeholders in sql in order; pass null when
        	// there are none.
        	cursor = db.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 删除表中数据
     * 
     * @param table
     *            表名
     * @param whereClause
     *            where子句
     * @param whereArgs
     *            where参数
     */
    public void delete(String table, String whereClause, String[] whereArgs) {
    	SQLiteDatabase db = null;
        try {
        	db = helper.getWritableDatabase();
        	
        	// A null whereClause deletes every row of the table. The count of removed rows is
        	// discarded.
        	db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (db != null) db.close();
        }
    }

    /**
     * 删除表中数据
     * 
     * @param sql
     *            SQL语句
     */
    public void deleteBySQL(String sql) {
    	SQLiteDatabase db = null;
    	try {
        	db = helper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (db != null) db.close();
        }
        
    }

    /**
     * 删除表中数据
     * 
     * @param sql
     *            SQL语句
     * @param bindArgs
     *            where参数
     */
    public void deleteBySQL(String sql, String[] bindArgs) {
    	SQLiteDatabase db = null;
    	try {
        	db = helper.getWritableDatabase();
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (db != null) db.close();
        }
        
    }
    
    
    /**
     * 检测关键词是否已存在于搜索记录中
     * 
     * @param keywords
     *            关键词
     */
    public boolean checkKeyWords(String keywords) {
    	try {
    		SQLiteDatabase db = helper.getReadableDatabase();
    		// The keyword is bound as a parameter, and the = match is exact and case-sensitive
    		// under SQLite's default collation, so "Abc" and "abc" count as different entries.
    		String sql = "select * from " + J_Databasehelper.SEARCH_DB + " where _keywords = ?";
    		String[] parmas = {keywords};
    		Cursor mCursor = db.rawQuery(sql, parmas);
    		// Any matching row counts as present. Both paths close the cursor before leaving.
    		if (mCursor != null && mCursor.getCount() > 0) {
    			mCursor.close();
    			return true;
    		}
    		if (mCursor != null) {
    			mCursor.close();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Reached both when nothing matched and when an exception was thrown, so false does not
    	// prove the keyword is absent.
    	return false;
    }
    
    /**
     * 根据n_mobile_group_id 检测文章是否已收藏
     * 
     * @param n_mobile_group_id
     *            
     */
    public boolean checkCollectArticleByid(String n_mobile_group_id) {
    	try {
    		SQLiteDatabase db = helper.getReadableDatabase();
    		// Whether an article is collected depends only on _article_n_mobile_group_id, the same
    		// column removeArticleItem deletes by.
    		String sql = "select * from " + J_Databasehelper.COLLECT_ARTICLE + " where _article_n_mobile_group_id = ?";
    		String[] parmas = {n_mobile_group_id};
    		Cursor mCursor = db.rawQuery(sql, parmas);
    		if (mCursor != null && mCursor.getCount() > 0) {
    			mCursor.close();
    			return true;
    		}
    		if (mCursor != null) {
    			mCursor.close();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return false;
    }
    
    /**
     * 根据n_id 检测评论是否已收藏
     * 
     * @param n_id
     *            
     */
    public boolean checkCollectPLByid(String n_id) {
    	try {
    		SQLiteDatabase db = helper.getReadableDatabase();
    		// Comments are matched on _pl_n_id, the same column removePLItem deletes by.
    		String sql = "select * from " + J_Databasehelper.COLLECT_PL + " where _pl_n_id = ?";
    		String[] parmas = {n_id};
    		Cursor mCursor = db.rawQuery(sql, parmas);
    		if (mCursor != null && mCursor.getCount() > 0) {
    			mCursor.close();
    			return true;
    		}
    		if (mCursor != null) {
    			mCursor.close();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return false;
    }
    
    /**
     * 根据_article_n_mobile_group_id 移除一个已收藏的文章
     * 
     * @param _article_n_mobile_group_id
     *            
     */
    public void removeArticleItem(String _article_n_mobile_group_id) {
    	// Goes through delete, so the database is closed afterwards and any failure is only
    	// printed. Every row with this group id is removed, including duplicates.
    	getDbInstance().delete(J_Databasehelper.COLLECT_ARTICLE, "_article_n_mobile_group_id = ?", new String[]{_article_n_mobile_group_id});
    }
    
    /**
     * 根据n_id 移除一个已收藏的评论
     * 
     * @param n_id
     *            
     */
    public void removePLItem(String n_id) {
    	// Removes every collected comment row with this _pl_n_id. An id with no matching row
    	// deletes nothing and raises no error.
    	getDbInstance().delete(J_Databasehelper.COLLECT_PL, "_pl_n_id = ?", new String[]{n_id});
    }
    
}
