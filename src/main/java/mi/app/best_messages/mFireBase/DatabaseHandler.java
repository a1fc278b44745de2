package mi.app.best_messages.mFireBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of favourite messages, one row per favourite in table favourite.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "favouritesManager";

    // Favourites table name
    private static final String TABLE_FAVOURITE = "favourite";

    // Favourites Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order is id, type, title, message, and the index-based reads below depend on it.
        // Because id is INTEGER PRIMARY KEY, SQLite assigns it on insert.
        String CREATE_FAVOURITE_TABLE = "CREATE TABLE " + TABLE_FAVOURITE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TYPE + " INTEGER,"
                + KEY_TITLE + " TEXT," + KEY_MESSAGE + " TEXT" + ")";
        db.execSQL(CREATE_FAVOURITE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);

        // Create tables again
        onCreate(db);
    }

    // Adding new Favourite
    public long addFavourite(Favourite favourite) {
        // The favourite's own id is not written. The new row gets a generated id, which is
        // returned to the caller.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, favourite.getType()); // Favourite type
        values.put(KEY_TITLE, favourite.getTitle()); // Favourite title
        values.put(KEY_MESSAGE, favourite.getMessage()); // Favourite message

        // Inserting Row
        long id = db.insert(TABLE_FAVOURITE, null, values);
        // Only insert and delete close the database. The other methods leave it open.
        db.close(); // Closing database connection
        return id;
    }

    // Getting single favourite
    public Favourite getFavourite(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_FAVOURITE, new String[]{KEY_ID,
                        KEY_TYPE, KEY_TITLE, KEY_MESSAGE}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // If no row has this id, moveToFirst finds nothing and the reads below throw.
        if (cursor != null)
            cursor.moveToFirst();

        // Indexes 0 to 3 follow the column list passed to query.
        Favourite favourite = new Favourite(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)), cursor.getString(2), cursor.getString(3));
        cursor.close();
        // return favourite
        return favourite;
    }

    // Getting All Favourites
    public List<Favourite> getAllFavourites() {
        // Returns an empty list when the table has no rows.
        List<Favourite> favouriteList = new ArrayList<Favourite>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Favourite favourite = new Favourite();
                // SELECT * returns the columns in CREATE TABLE order, so index 0 is id and index 3
                // is message.
                favourite.setID(Integer.parseInt(cursor.getString(0)));
                favourite.setType(Integer.parseInt(cursor.getString(1)));
                favourite.setTitle(cursor.getString(2));
                favourite.setMessage(cursor.getString(3));
                // Adding favourite to list
                favouriteList.add(favourite);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return favourite list
        return favouriteList;
    }

    // Updating single favourite
    public int updateFavourite(Favourite favourite) {
        // Matches on favourite.getID(). Returns the number of rows changed, which is 0 if no row
        // has that id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, favourite.getType()); // Favourite type
        values.put(KEY_TITLE, favourite.getTitle()); // Favourite title
        values.put(KEY_MESSAGE, favourite.getMessage()); // Favourite message

        // updating row
        return db.update(TABLE_FAVOURITE, values, KEY_ID + " = ?",
                new String[]{String.valueOf(favourite.getID())});
    }

    // Deleting single favourite
    public void deleteFavourite(int Id) {
        Log.v("getMessage","Id: "+Id);
        SQLiteDatabase db = this.getWritableDatabase();
        // An id with no matching row deletes nothing.
        db.delete(TABLE_FAVOURITE, KEY_ID + " = ?",
                new String[]{String.valueOf(Id)});
        db.close();
    }

    // Getting favourites count
    public int getFavouritesCount() {
        // Counts by fetching every row. The cursor is closed before returning.
        String countQuery = "SELECT  * FROM " + TABLE_FAVOURITE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
}
