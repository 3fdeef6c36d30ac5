/*
 * Singleton wrapper over one writable SQLite database holding search history rows and cached JSON
 * blobs. Search rows store a keyword, a millisecond timestamp and a category id. The area,
 * category and home tables each keep a JSON string in column 1, which the load methods parse into
 * bean lists through JsonUtil, keyed by category_id for category and home. Inserts and updates are
 * separate calls, so callers choose which to use. Reads and single-row writes catch exceptions,
 * print them and return -1, an empty list or null.
 */
package com.garvenix.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garvenix.bean.AreaBean;
import com.garvenix.bean.CategoryBean;
import com.garvenix.bean.DragHomeBean;
import com.garvenix.bean.GroupBean;
import com.garvenix.bean.SearchBean;
import com.garvenix.bean.TopNewsBean;

import java.util.ArrayList;
import java.util.List;

public class LocalDatabase {
	private static LocalDatabase instance;
	public SQLiteDatabase db;

	private LocalDatabase(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 獲取本地數據庫單例
	 * 
	 * @param context
	 * @return
	 */
	public static LocalDatabase getInstance(Context context) {
		// Locking on the class lets concurrent first calls open only one helper. The context is
		// used only on that first call.
		synchronized (LocalDatabase.class) {
			if (instance == null) {
				instance = new LocalDatabase(new GarvenixDatabaseHelper(context).getWritableDatabase());
			}
		}
		return instance;
	}

	/**
	 * 讀取歷史搜索紀錄
	 * 
	 * @return
	 */
	public List<SearchBean> loadSearchHistory() {
		List<SearchBean> list = new ArrayList<SearchBean>();
		Cursor cursor = null;
		try {
			String querySql = "SELECT * from " + " search " + " ORDER by time desc";
			cursor = db.rawQuery(querySql, new String[] {  });
			while (cursor.moveToNext()) {
				// 排除分類5、6、7
				if ("5".equals(String.valueOf(cursor.getInt(3))) || "6".equals(String.valueOf(cursor.getInt(3)))
						|| "7".equals(String.valueOf(cursor.getInt(3)))) {
					continue;
				}
				SearchBean searchBean = new SearchBean(String.valueOf(cursor.getInt(0)), cursor.getString(1),
						String.valueOf(cursor.getInt(2)), true);
				list.add(searchBean);
			}
			// The cursor is closed here on success and in the catch block on failure.
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 讀取歷史搜索紀錄
	 * 
	 * @return
	 */
	public List<SearchBean> loadSearchHistoryByCategory(String cateId) {
		List<SearchBean> list = new ArrayList<SearchBean>();
		Cursor cursor = null;
		try {
			String querySql = "SELECT * from " + " search " + " WHERE category_id = ? ORDER by time desc";
			cursor = db.rawQuery(querySql, new String[] {cateId });
			while (cursor.moveToNext()) {
				SearchBean searchBean = new SearchBean(String.valueOf(cursor.getInt(0)), cursor.getString(1),
						String.valueOf(cursor.getInt(2)), true);
				list.add(searchBean);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 插入搜索紀錄
	 * 
	 * @param keyWord
	 * @return
	 */
	public long insertSearch(String keyWord, String cateId) {
		long result = -1;
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("keyWord", keyWord);
			values.put("time", System.currentTimeMillis());
			values.put("category_id", TextUtils.isEmpty(cateId) ? "-1" : cateId);
			result = db.insert(" search ", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 當搜索紀錄出現選擇之後更新紀錄的時間
	 * 
	 * @param bean
	 * @return
	 */
	public long updateSearchTime(SearchBean bean) {
		long result = -1;
		ContentValues values = null;
		try {
			if (bean == null) {
				return result;
			}
			values = new ContentValues();
			values.put("time", System.currentTimeMillis());	
			result = db.update(" search ", values, "id=?", new String[] { bean.getId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 刪除單個搜索紀錄
	 * 
	 * @param id
	 * @return
	 */
	public long deleteSearch(String id) {
		long result = -1;
		try {
			if (TextUtils.isEmpty(id)) {
				return result;
			}
			result = db.delete(" search ", "id=?", new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 刪除多個搜索紀錄
	 * 
	 * @param list
	 */
	public void deleteSearches(List<SearchBean> list) {
		if (list != null && !list.isEmpty()) {
			for (SearchBean bean : list) {
				deleteSearch(bean.getId());
			}
		}
	}

	/**
	 * 讀取區域緩存
	 * 
	 * @return
	 */
	public List<AreaBean> loadAreas() {
		List<AreaBean> list = null;
		Cursor cursor = null;
		try {
			String querySql = "SELECT * from " + "area";
			cursor = db.rawQuery(querySql, new String[] {});
			String content = null;
			while (cursor.moveToNext()) {
				content = cursor.getString(1);
			}
			cursor.close();
			if (!TextUtils.isEmpty(content)) {
				list = JsonUtil.fromJsonList(content, AreaBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 插入區域緩存
	 * 
	 * @param content
	 * @return
	 */
	public long insertArea(String content) {
		long result = -1;
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("content", content);
			result = db.insert("area", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更新區域緩存
	 * 
	 * @param content
	 * @return
	 */
	public long updateArea(String content) {
		long result = -1;
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("content", content);
			result = db.update("area", values, "id=?", new String[] { "1" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 讀取分類緩存
	 * 
	 * @return
	 */
	public List<CategoryBean> loadCategories(String categoryId) {
		List<CategoryBean> list = null;
		Cursor cursor = null;
		try {
			String querySql = "SELECT * from " + "category where category_id =?";
			cursor = db.rawQuery(querySql, new String[] { categoryId });
			String content = null;
			while (cursor.moveToNext()) {
				content = cursor.getString(1);
			}
			cursor.close();
			if (!TextUtils.isEmpty(content)) {
				list = JsonUtil.fromJsonList(content, CategoryBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 讀取區域緩存 
	 * @return
	 */
	public List<AreaBean> loadCategoryAreas() {
		List<AreaBean> list = null;
		Cursor cursor = null;
		try {
			String querySql = "SELECT * from " + "category where category_id =?";
			cursor = db.rawQuery(querySql, new String[] { "8" });
			String content = null;
			while (cursor.moveToNext()) {
				content = cursor.getString(1);
			}
			cursor.close();
			if (!TextUtils.isEmpty(content)) {
				list = JsonUtil.fromJsonList(content, AreaBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	
	/**
	 * 插入分類緩存
	 * 
	 * @param content
	 * @return
	 */
	public long insertCategory(String categoryId, String content) {
		long result = -1;
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("content", content);
			values.put("category_id", categoryId);
			result = db.insert("category", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更新分類緩存
	 * 
	 * @param content
	 * @return
	 */
	public long updateCategory(String categoryId, String content) {
		long result = -1;
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("content", content);
			result = db.update("category", values, "category_id=?", new String[] { categoryId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 讀取拖拽首頁緩存
	 * 
	 * @return
	 */
	public List<DragHomeBean> loadDragHome(String categoryId) {
		List<DragHomeBean> list = null;
		Cursor cursor = null;
		try {
			String querySql = "SELECT * from " + "home where category_id =?";
			cursor = db.rawQuery(querySql, new String[] { categoryId });
			String content = null;
			while (cursor.moveToNext()) {
				content = cursor.getString(1);
			}
			cursor.close();
			if (!TextUtils.isEmpty(content)) {
				list = JsonUtil.fromJsonList(content, DragHomeBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 讀取群組首頁緩存
	 * 
	 * @return
	 */
	public List<GroupBean> loadGroupHome() {
		List<GroupBean> list = null;
		Cursor cursor = null;
		try {
			String querySql = "SELECT * from " + "home where category_id =?";
			cursor = db.rawQuery(querySql, new String[] { "2" });
			String content = null;
			while (cursor.moveToNext()) {
				content = cursor.getString(1);
			}
			cursor.close();
			if (!TextUtils.isEmpty(content)) {
				list = JsonUtil.fromJsonList(content, GroupBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 讀取焦點圖緩存
	 * 
	 * @return
	 */
	public List<TopNewsBean> loadTopNews(String categoryId) {
		List<TopNewsBean> list = null;
		Cursor cursor = null;
		try {
			String querySql = "SELECT * from " + "home where category_id =?";
			cursor = db.rawQuery(querySql, new String[] { categoryId });
			String content = null;
			while (cursor.moveToNext()) {
				content = cursor.getString(1);
			}
			cursor.close();
			if (!TextUtils.isEmpty(content)) {
				list = JsonUtil.fromJsonList(content, TopNewsBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 插入首頁緩存
	 * 
	 * @param content
	 * @return
	 */
	public long insertHome(String categoryId, String content) {
		long result = -1;
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("content", content);
			values.put("category_id", categoryId);
			result = db.insert("home", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更新首頁緩存
	 * 
	 * @param content
	 * @return
	 */
	public long updateHome(String categoryId, String content) {
		long result = -1;
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("content", content);
			result = db.update("home", values, "category_id=?", new String[] { categoryId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
