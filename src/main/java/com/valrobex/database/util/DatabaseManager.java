/*
 * Base class that prepares one SQLite file in the app's database folder and forwards public save,
 * select, update and delete calls to callback objects a subclass registers. On construction it
 * opens the file if present; otherwise it decodes a bundled asset of the same name, writes it
 * there, reopens it, and then lets the subclass create its tables. Each getReadableDatabase or
 * getWritableDatabase call opens a new connection and stores it in a shared field that subclasses
 * close after use. Callbacks must be registered before the forwarding methods run, since those
 * forward without a null check.
 */
package com.valrobex.database.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrobex.util.MySecurity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class DatabaseManager<E> {
	protected OnSave<E> save = null;
	protected OnSelect<E> select = null;
	protected OnUpdate<E> update = null;
	protected OnDelete delete = null;
	protected OnComplete complete = null;
	protected Context mContext = null;
	protected SQLiteDatabase connectSQLiteDatabase = null;
	
	// Copy database part
	protected String DATABASE_FILE_PATH = "/data/data/";
	/**
	 * Names both the bundled asset and the file written into the database folder.
	 */
	protected final String DATABASE_NAME = "dictionary.sqlite3";

	public DatabaseManager(Context ctx) {
		mContext = ctx;
		try {
			// Replaces the default with the folder the platform uses for this database name.
			DATABASE_FILE_PATH = mContext.getDatabasePath(DATABASE_NAME).getParent();
			Log.i("", "Hello Init Database Access");
			
			if(IfExistDatabase()) {
				// Open the existing database
				connectSQLiteDatabase = mContext.openOrCreateDatabase(DATABASE_FILE_PATH
												+ File.separator + DATABASE_NAME, 
												Context.MODE_PRIVATE,
												null);
			} else {
				// Copy the bundled database
				getReadableDatabase();
				try {
					Log.i("", "Hello Init Copy Database");
					copyDataBase();
				} catch (IOException mIOException) {
					mIOException.printStackTrace();
					// Error is not an Exception, so it passes the outer catch; the outer finally
					// still runs before it reaches the caller.
					throw new Error("Error copying database");
				} finally {
					SQLiteDatabase.releaseMemory();
					// Closes the connection opened before the copy; the next statement opens a
					// fresh one on the copied file.
					connectSQLiteDatabase.close();
				}
				
				connectSQLiteDatabase = mContext.openOrCreateDatabase(DATABASE_FILE_PATH
						+ File.separator
						+ DATABASE_NAME, 
						Context.MODE_PRIVATE,
						null);
			}
		} catch (Exception e) {
			Log.e("MYERROR", "Cann't crate database!!!!!!!!!!");
		} finally {
			// Runs on every construction, whether the file existed or was copied, using the
			// connection the branch above left open.
			createTables();
			connectSQLiteDatabase.close();
		}

	}

	protected SQLiteDatabase getReadableDatabase() {
		// Opens a new connection on each call and overwrites the shared field, so the previous
		// connection is not closed here.
		connectSQLiteDatabase = mContext.openOrCreateDatabase(DATABASE_FILE_PATH
												+ File.separator + DATABASE_NAME, 
												Context.MODE_PRIVATE,
												null);
		return connectSQLiteDatabase;
	}

	/**
	 * Same as getReadableDatabase: openOrCreateDatabase returns a read-write connection in both
	 * cases.
	 */
	protected SQLiteDatabase getWritableDatabase() {
		connectSQLiteDatabase = mContext.openOrCreateDatabase(DATABASE_FILE_PATH
				+ File.separator + DATABASE_NAME, 
				Context.MODE_PRIVATE,
				null);
		return connectSQLiteDatabase;
	}

	protected abstract void createTables();

	//To check Exist Database
	public Boolean IfExistDatabase() {
		File file = new File("", DATABASE_FILE_PATH + File.separator
				+ DATABASE_NAME);
		if (file.exists()) {
			return true;
		}
		return false;
	}
	
	public abstract String generateAutoId();

	public void save(E obj) {
		// Throws NullPointerException if no OnSave was registered; every other forwarding method
		// behaves the same way.
		save.saveRecord(obj);
	}

	public void save(List<E> objList) {
		save.saveRecord(objList);
	}

	public void setOnSave(OnSave<E> save) {
		this.save = save;
	}

	public void update(E obj) {
		update.updateRecord(obj);
	}

	public void update(List<E> objList) {
		update.updateRecord(objList);
	}

	public void setOnUpdate(OnUpdate<E> update) {
		this.update = update;
	}

	public List<E> select() {
		return select.selectRecords();
	}

	public E select(Integer id) {
		return select.selectRecord(id);
	}

	public List<E> select(String screen) {
		return select.selectRecords(screen);
	}

	public List<E> select(E obj) {
		return select.selectRecords(obj);
	}

	public void setOnSelect(OnSelect<E> select) {
		this.select = select;
	}

	public void delete() {
		delete.deleteRecord();
	}

	public void delete(String id) {
		delete.deleteRecord(id);
	}
	
	public void setOnDelete(OnDelete delete) {
		this.delete = delete;
	}
	
	public void setOnComplete(OnComplete complete) {
		this.complete = complete;
	}
	
	/**
	 * Reads the whole asset into memory, decodes it with a key from MySecurity, and writes the
	 * result to the database path in 1024-byte chunks.
	 */
	public void copyDataBase() throws IOException {
		InputStream mInputStream = null;
		OutputStream mOutputStream = null;
		try {
			int read = 0;
			
			//Crypto
			byte pass[] = MySecurity.generateKey("PLACEHOLDER_KEY");
			mInputStream = mContext.getAssets().open(DATABASE_NAME); 
			byte[] decodedData = MySecurity.decodeFile(pass, MySecurity.readBytes(mInputStream));
			
			InputStream is  = new ByteArrayInputStream(decodedData);
			
			Log.i("Copy Database", "Copy Database is begin!.");
			
			String outFileName = DATABASE_FILE_PATH + File.separator + DATABASE_NAME;
			mOutputStream = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			while ((read = is.read(buffer)) > 0) {
				mOutputStream.write(buffer, 0, read);
			}
			mOutputStream.flush();
		} catch (IOException e) {
			// Reading the asset or writing the copy failed: the constructor handles it.
			throw e;
		} catch (Exception e) {
			// Decoding failures are printed and swallowed here, so the caller goes on and reopens
			// whatever file is present.
			e.printStackTrace();
		} finally {
			if (mOutputStream != null) mOutputStream.close();
			if (mInputStream != null) mInputStream.close();
		}
	}
	
}
