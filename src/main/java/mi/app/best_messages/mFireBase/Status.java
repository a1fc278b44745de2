/*
 * Holds one list entry: an id that FireBaseClient assigns as the entry's 1-based position, a type,
 * a title (FireBaseClient passes its child path segment), the message text in _Status, and like
 * state. When the text matches a stored favourite, _isLiked becomes true and _favId takes that
 * favourite's database id; otherwise they stay false and 0.
 */
package mi.app.best_messages.mFireBase;

public class Status {

    //private variables
    int _id;
    int _type;
    String _title;
    String _Status;
    boolean _isLiked;
    /**
     * Stays 0 unless a favourite matched, since FireBaseClient builds each Status with 0 here.
     */
    int _favId;

    // Empty constructor
    public Status() {

    }

    // constructor
    public Status(int id, int type, String title, String Status, boolean isLiked, int favId) {
        this._id = id;
        this._type = type;
        this._title = title;
        this._Status = Status;
        this._isLiked = isLiked;
        this._favId = favId;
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
    public void settype(int type) {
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

    // getting Status
    public String getStatus() {
        return this._Status;
    }

    // setting Status
    public void setStatus(String Status) {
        this._Status = Status;
    }

    // getting isLiked
    public boolean getisLiked() {
        return this._isLiked;
    }

    // setting isLiked
    public void setisLiked(boolean isLiked) {
        this._isLiked = isLiked;
    }

    // getting favId
    public int getfavId() {
        return this._favId;
    }

    // setting favId
    public void setfavId(int favId) {
        this._favId = favId;
    }


}
