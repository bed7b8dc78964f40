/*
 * Stores and reads rows of one three-column SQLite table, treating each record as a ContentValues
 * keyed by the column names. The constructor plugs four anonymous callback objects into the base
 * manager, which forwards its public save, select, update and delete calls to them. Every save,
 * select and update gets a fresh connection from the base class, closes it before returning, and
 * then fires the optional completion listener even when the work inside failed; deletes skip the
 * listener. Errors raised during the work are printed rather than thrown, so callers see an empty
 * list, null, or no change.
 */
package com.valrobex.database.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.valrobex.database.util.DatabaseManager;
import com.valrobex.database.util.OnDelete;
import com.valrobex.database.util.OnSave;
import com.valrobex.database.util.OnSelect;
import com.valrobex.database.util.OnUpdate;

import java.util.ArrayList;
import java.util.List;

public class SimpleController extends DatabaseManager<Object> {
    
    private static final String TABLE = "tbl_simple";
	/**
	 * Column names in table order; index 0 is the primary key used by single-row lookup, update
	 * and delete, and the whole array is the projection of every query, so reordering it changes
	 * all of these.
	 */
	private static final String FIELD[] = {
        "feild_1" ,
        "feild_2" ,
        "feild_3"
    };

	public SimpleController(Context ctx) {
		super(ctx);
		// Instance field initializers run after super returns and before this line, so the
		// callbacks passed here are already built and not null.
		setOnSave(onSaveRecords);
		setOnSelect(onSelectRecords);
		setOnUpdate(onUpdateRecords);
		setOnDelete(onDeleteRecords);
	}
	
	private OnSave<Object> onSaveRecords = new OnSave<Object>() {
		
		@Override
		public void saveRecord(Object obj) {
			// The base class opens a new connection and stores it in its shared field; the finally
			// block below closes it again.
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				// The argument must be a ContentValues; any other type throws ClassCastException,
				// which the catch prints before the transaction is rolled back.
				values.putAll((ContentValues) obj);
				// insert reports a rejected row by returning -1 rather than throwing, and that
				// value is ignored, so the transaction is still marked successful.
				db.insert(TABLE, null, values);
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
				// Runs after the connection is closed, whether or not the insert succeeded.
				if (complete != null)
					complete.onComplete();
			}
		}
		
		@Override
		public void saveRecord(List<Object> objectList) {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				for (Object obj : objectList) {
					ContentValues values = new ContentValues();
					values.putAll((ContentValues) obj);
					// insertOrThrow, so a failing row reaches the catch and rolls the list back.
					db.insertOrThrow(TABLE, null, values);
				}
			
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
				if (complete != null)
					complete.onComplete();
			}
		}
	};
	
	private OnSelect<Object> onSelectRecords = new OnSelect<Object>() {
		
		@Override
		public List<Object> selectRecords(Object obj) {
			List<Object> ret = new ArrayList<Object>();
			try {
				// The same value is bound to both the first and third columns, so a row matches
				// only when both equal it; for example obj 5 gives "feild_1=? and feild_3=? " with
				// arguments "5" and "5".
				final String VALUE[] = { obj.toString(), obj.toString() };
				final String WHERE = new StringBuilder(FIELD[0])
				.append("=? and ").append(FIELD[2])
				.append("=? ").toString();
				final String ORDER_BY = FIELD[0] + " ASC";
				SQLiteDatabase db = getReadableDatabase();
				Cursor cursor = db.query(
						TABLE, 
						FIELD,
						WHERE,
						VALUE, null, null, ORDER_BY);
				try {
					// moveToFirst returns false on an empty result, so the loop body never runs
					// and the list stays empty.
					boolean next = false;
					if (cursor.moveToFirst()) {
						do {
							ret.add(toRecord(cursor));
						next = cursor.moveToNext();
						} while (next);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Both are closed before returning, so the caller gets detached ContentValues
					// copies rather than a live cursor.
					cursor.close();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (complete != null)
					complete.onComplete();
			}
			return ret;
		}
		
		@Override
		public List<Object> selectRecords(String screen) {
			List<Object> ret = new ArrayList<Object>();
			try {
				final String VALUE[] = {screen};
				// Filters on the second column alone, still sorted by the key column.
				final String WHERE = new StringBuilder(FIELD[1]).append("=? ").toString();
				final String ORDER_BY = FIELD[0] + " ASC";
				SQLiteDatabase db = getReadableDatabase();
				Cursor cursor = db.query(
						TABLE, 
						FIELD,
						WHERE,
						VALUE, null, null, ORDER_BY);
				try {
					boolean next = false;
					if (cursor.moveToFirst()) {
						do {
							ret.add(toRecord(cursor));
						next = cursor.moveToNext();
						} while (next);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (complete != null)
					complete.onComplete();
			}
			return ret;
		}
		
		@Override
		public List<Object> selectRecords() {
			List<Object> ret = new ArrayList<Object>();
			try {
				final String ORDER_BY = FIELD[0] + " ASC";
				SQLiteDatabase db = getReadableDatabase();
				// No selection or arguments, so every row is returned, sorted by the key column.
				Cursor cursor = db.query(
						TABLE, 
						FIELD,
						null,
						null, null, null, ORDER_BY);
				try {
					boolean next = false;
					if (cursor.moveToFirst()) {
						do {
							ret.add(toRecord(cursor));
						next = cursor.moveToNext();
						} while (next);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (complete != null)
					complete.onComplete();
			}
			return ret;
		}
		
		@Override
		public Object selectRecord(Integer id) {
			// Stays null when no row has this key, when id is null (toString throws inside the
			// try), or on any query error.
			Object ret = null;
			try {
				final String VALUE[] = { id.toString() };
				final String WHERE = new StringBuilder(FIELD[0]).append("=? ").toString();
				final String ORDER_BY = FIELD[0] + " ASC";
				SQLiteDatabase db = getReadableDatabase();
				Cursor cursor = db.query(
						TABLE, 
						FIELD,
						WHERE,
						VALUE, null, null, ORDER_BY);
				try {
					boolean next = false;
					if (cursor.moveToFirst()) {
						do {
							// Each row overwrites ret, but the first column is the primary key, so
							// at most one row can match.
							ret = toRecord(cursor);
							next = cursor.moveToNext();
						} while (next);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (complete != null)
					complete.onComplete();
			}
			return ret;
		}
	};
	
	private OnUpdate<Object> onUpdateRecords = new OnUpdate<Object>() {

		@Override
		public void updateRecord(Object obj) {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				values.putAll((ContentValues) obj);
				
				final String WHERE = new StringBuilder(FIELD[0]).append("=? ").toString();
				// The key is read from the record itself, so the record must carry the first
				// column; that column is rewritten with the same value, and a key with no stored
				// row updates nothing and inserts nothing.
				db.update(TABLE, values, WHERE, new String[] { values.getAsString(FIELD[0]) });
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
				if (complete != null)
					complete.onComplete();
			}
		}
		
		@Override
		public void updateRecord(List<Object> objectList) {
			SQLiteDatabase db = getWritableDatabase();
			// One transaction covers the batch: an exception on any record skips
			// setTransactionSuccessful, so every earlier update in the list is rolled back too.
			db.beginTransaction();
			try {
				for (Object obj : objectList) {
					ContentValues values = new ContentValues();
					values.putAll((ContentValues) obj);
					
					final String WHERE = new StringBuilder(FIELD[0]).append("=? ").toString();
					db.update(TABLE, values, WHERE, new String[] { values.getAsString(FIELD[0]) });
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
				if (complete != null)
					complete.onComplete();
			}
		}
	};
	
	private OnDelete onDeleteRecords = new OnDelete() {
		
		@Override
		public void deleteRecord() {
			SQLiteDatabase db = getWritableDatabase();
			// A null where clause deletes every row; unlike the other operations, deletes run
			// without a transaction and never fire the completion listener.
			db.delete(TABLE, null, null);
			db.close();
		}
		
		@Override
		public void deleteRecord(String id) {
			SQLiteDatabase db = getWritableDatabase();
			final String WHERE = new StringBuilder(FIELD[0]).append("=? ").toString();
			db.delete(TABLE, WHERE, new String[] { id });
			db.close();
		}
	};

	/**
	 * A record is a ContentValues keyed by the FIELD names; values read back are strings.
	 */
	private static ContentValues toRecord(Cursor cursor) {
		ContentValues record = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(cursor, record);
		return record;
	}

	@Override
	protected void createTables() {
		// Called from the base constructor on the connection it left open; IF NOT EXISTS leaves a
		// table already present in a copied database untouched, and only the second column forbids
		// null.
		connectSQLiteDatabase
				.execSQL(
						"CREATE TABLE  IF NOT EXISTS  "+TABLE+" ("
							+ FIELD[0] + " INT PRIMARY KEY,"
							+ FIELD[1] + " TEXT NOT NULL," 
							+ FIELD[2] + " TEXT NULL"
							+")"
						);
	}


	@Override
	public String generateAutoId() {
		// Not implemented
		return null;
	}
	
}
