/*
 * In-memory message record, plus the type and status codes and the JSON keys its content may hold,
 * such as the local attachment path and the GPS fields.
 */
package solviza.msg.db;

public class Message {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_HI = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_GPS = 4;
    public static final int TYPE_NOTIFICATION = 5;

    public static final int STATUS_NORMAL = 1; //正常
    public static final int STATUS_SENDED = 2; //已发送
    public static final int STATUS_READED = 3; //已读

    public static final String ATTACHMENT_LOCAL = "local"; // local file path

    public static final String GPS_LAT = "lat";
    public static final String GPS_LNG = "lng";
    public static final String GPS_ADDR = "address";
    
    public long id;
    public int type;
    public long person_id;
    public long time;
    public int status;
    /**
     * Parsed JSON value from the content column rather than raw text; the tasks turn it back into
     * text with JsonUtils.Encode when they write it.
     */
    public Object content;
    public long session_id;

    public long mLastID = 0;
}
