/*
 * Holds one favourite: a row id, a type, a title and a message, matching the four columns
 * DatabaseHandler reads and writes. The three-argument constructor leaves _id at Java's default 0
 * until setID or a database read supplies the row id.
 */
package mi.app.best_messages.mFireBase;

public class Favourite {

    //private variables
    int _id;
    int _type;
    String _title;
    /**
     * FireBaseClient compares this text with equals against each incoming message to decide
     * whether that message is liked.
     */
    String _message;

    // Empty constructor
    public Favourite() {

    }
    // constructor
    public Favourite(int id, int type, String title, String message) {
        this._id = id;
        this._type = type;
        this._title = title;
        this._message = message;
    }

    // constructor
    public Favourite(int type, String title, String message) {

        this._type = type;
        this._title = title;
        this._message = message;
    }

    // getting ID
    public int getID() {
        return this._id;
    }

    // setting id
    public void setID(int id) {
        this._id = id;
    }

    // getting type
    public int getType() {
        return this._type;
    }

    // setting type
    public void setType(int type) {
        this._type = type;
    }

    // getting title
    public String getTitle() {
        return this._title;
    }

    // setting title
    public void setTitle(String title) {
        this._title = title;
    }

    // getting message
    public String getMessage() {
        return this._message;
    }

    // setting message
    public void setMessage(String message) {
        this._message = message;
    }

}
