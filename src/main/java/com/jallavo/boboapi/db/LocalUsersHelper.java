/*
 * Caches user profiles and per-user state in one SQLite database on the device: profiles as Gson
 * JSON, blacklist flags in both directions, do-not-disturb dates, purchase flags per message,
 * message-to-room links, video request records, and effect or gift download URLs mapped to local
 * file paths. Every data method is synchronized on the helper, opens the database, runs one query
 * or REPLACE and closes it again in finally, so no open handle or cursor outlives a call. Status
 * and video request writes stamp the userId column with the logged-in account's id, and the status
 * and video request readers take an account id and ignore rows stamped by another account. SQLite
 * errors are printed and turned into -1, null, 0 or an empty list.
 */
package com.jallavo.boboapi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.util.ArrayList;

/**
 * 本地缓存用户信息及相关状态
 */
public class LocalUsersHelper extends SQLiteOpenHelper {

    /**
     * File name of the database; the constructor pairs it with schema version 1, and onUpgrade
     * runs only when that version number is raised.
     */
    private static final String db_name = "cached_users";

    /**
     * 表名
     */
    private static final String TABLE_NAME_USER_TO_USER = "usertouser";
    private static final String TABLE_NAME_USER = "users";
    private static final String TABLE_NAME_BLACK_STATUS = "blackStatus";
    private static final String TABLE_NAME_BEADDBALCK_STATUS = "beaddblackStatus";
    private static final String TABLE_NAME_EFFECT_TOOL = "effectTool";
    private static final String TABLE_NAME_PURCHASE_STATUS = "purchase";
    private static final String TABLE_NAME_EMMESSAGE_ROOMID = "msgidandroomid";
    public static final String TABLE_NAME_VIDEO_REQUEST_STATUS = "videorequest";
    public static final String TABLE_NAME_USER_DISTURB = "disturbDate";

    /**
     * One Gson instance per helper, used to turn UserEntity objects into the entityJsonStr text
     * column and back; the entity class shape decides what survives a round trip.
     */
    private Gson gson;
    private static final String COLUMN_userId = "id";
    private static final String COLUMN_addBlack = "addBlack";
    private static final String COLUMN_beAddBlack = "beAddBlack";
    private static final String COLUMN_disturbDate = "disturbDate";
    private static final String COLUMN_isPurchase = "isPurchase";
    private static final String COLUMN_entityJsonStr = "entityJsonStr";
    private static final String COLUMN_effect_httpurl = "effect_httpurl";
    private static final String COLUMN_effect_localpath = "effect_localpath";
    private static final String COLUMN_messageId = "msgId";
    private static final String COLUMN_roomId = "roomId";
    private static final String COLUMN_timestamp = "timestamp";

    private static final String COLUMN_coin = "coin";
    private static final String COLUMN_requestState = "requestState";
    private static final String COLUMN_outofTime = "outofTime";
    /**
     * Despite the constant name, the column is called userId; in the status and video tables it
     * holds the id of the local account that wrote the row, and in the two profile tables it is
     * the primary key.
     */
    private static final String COLUMN_localId = "userId";
    /**
     * Id of the other user a row is about; it is the primary key of the blacklist, be-blacklisted
     * and disturb tables, so there is one row per other user whichever local account wrote it, and
     * a later REPLACE from another account overwrites it.
     */
    private static final String COLUMN_uid = "uid";


    // 创建表的语句
    private static final String CREATE_TABLE__USER_TO_USER = "create table if not exists " +
            TABLE_NAME_USER + "(" + COLUMN_localId + " TEXT PRIMARY KEY," + COLUMN_entityJsonStr + " TEXT)";

    // 创建表的语句
    private static final String CREATE_TABLE__USER_STR = "create table if not exists " +
            TABLE_NAME_USER_TO_USER + "(" + COLUMN_localId + " TEXT PRIMARY KEY," + COLUMN_entityJsonStr + " TEXT)";


    /**
     * Maps a remote effect or gift URL to a downloaded file path; the URL is the key, so each URL
     * has at most one path, while the same path may appear under several URLs.
     */
    private static final String CREATE_TABLE__EFFECT_URL_LOCAL = "create table if not exists " +
            TABLE_NAME_EFFECT_TOOL + "(" + COLUMN_effect_httpurl + " TEXT PRIMARY KEY," + COLUMN_effect_localpath + " TEXT)";

    // 创建表的语句
    private static final String CREATE_TABLE__BLACK_STATUS = "create table if not exists " +
            TABLE_NAME_BLACK_STATUS + "(" + COLUMN_uid + " TEXT PRIMARY KEY," + COLUMN_addBlack + " INTEGER," + COLUMN_localId + " TEXT " + ")";

    /**
     * Purchase flags are keyed by message id alone, so one row per message regardless of account;
     * the account id is kept alongside for the reader's ownership check.
     */
    private static final String CREATE_TABLE__ISPURCHASE = "create table if not exists " +
            TABLE_NAME_PURCHASE_STATUS + "(" + COLUMN_messageId + " TEXT PRIMARY KEY," + COLUMN_isPurchase + " INTEGER, " + COLUMN_localId + " TEXT " + ")";

    // 创建表的语句
    private static final String CREATE_TABLE__BE_ADD_BALACK_STATUS = "create table if not exists " +
            TABLE_NAME_BEADDBALCK_STATUS + "(" + COLUMN_uid + " TEXT PRIMARY KEY," + COLUMN_beAddBlack + " INTEGER, " + COLUMN_localId + " TEXT " + ")";

    // 创建表的语句
    private static final String CREATE_TABLE__EMMESSAGEID_AND_ROOMID = "create table if not exists " +
            TABLE_NAME_EMMESSAGE_ROOMID + "(" + COLUMN_messageId + " TEXT PRIMARY KEY," + COLUMN_roomId + " TEXT " + ")";

    // 创建表的语句
    private static final String CREATE_TABLE__VIDEO_REQUEST_STATUS = "create table if not exists " +
            TABLE_NAME_VIDEO_REQUEST_STATUS + "(" + COLUMN_roomId + " TEXT PRIMARY KEY," + COLUMN_coin + " INTEGER, " + COLUMN_uid + " TEXT, " + COLUMN_entityJsonStr + " TEXT, "
            + COLUMN_timestamp + " INTEGER, " + COLUMN_requestState + " INTEGER, " + COLUMN_outofTime + " INTEGER, " + COLUMN_localId + " TEXT " + ")";

    /**
     * The disturb date is stored as free TEXT and returned unchanged; this class neither parses
     * nor validates its format.
     */
    private static final String CREATE_TABLE__USER_DISTURB = "create table if not exists " +
            TABLE_NAME_USER_DISTURB + "(" + COLUMN_uid + " TEXT PRIMARY KEY, " + COLUMN_disturbDate + " TEXT, " + COLUMN_localId + " TEXT " + ")";

    /**
     * Opening is lazy: nothing touches disk until the first getReadableDatabase or
     * getWritableDatabase call, which runs onCreate if the file does not yet exist.
     */
    public LocalUsersHelper(Context context) {
        super(context, db_name, null, 1);
        gson = new GsonBuilder().create();
    }

    /**
     * Stores a profile keyed by the entity's own uid; returns the new row id, or -1 when SQLite
     * fails.
     */
    public synchronized long saveUser(UserEntity userEntity) {
        SQLiteDatabase db = null;
        long resault = -1;
        try {
            db = getWritableDatabase();
            ContentValues cvs = new ContentValues();
            cvs.put(COLUMN_localId, userEntity.uid);
            cvs.put(COLUMN_entityJsonStr, gson.toJson(userEntity));
            // REPLACE deletes any row with the same primary key and inserts the new one, so saving
            // the same uid twice leaves only the latest JSON.
            resault = db.replace(TABLE_NAME_USER, "null", cvs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // Closing after each call means the next call reopens the database; the
                // synchronized modifier keeps one call from closing a handle another call on this
                // helper is still using.
                db.close();
            }
        }
        return resault;
    }

    /**
     * Unlike saveUser, the key comes from the caller's uid argument, not from the entity, so a
     * profile can be filed under any id the caller picks; a second save with the same uid replaces
     * the first.
     */
    public synchronized long saveUserToUser(String uid, UserEntity userEntity) {
        SQLiteDatabase db = null;
        long resault = -1;
        try {
            db = getWritableDatabase();
            ContentValues cvs = new ContentValues();
            cvs.put(COLUMN_localId, uid);
            cvs.put(COLUMN_entityJsonStr, gson.toJson(userEntity));
            resault = db.replace(TABLE_NAME_USER_TO_USER, "null", cvs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resault;
    }

    /**
     * Looks up the profile saved by saveUserToUser under uid; returns null when there is no row or
     * the query fails.
     */
    public synchronized UserEntity getUserToUser(String uid) {
        SQLiteDatabase db = null;
        UserEntity userEntity = null;
        String jsonstr = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            String[] selectionArgs = new String[]{
                    uid,
            };
            // The uid is bound as a selection argument rather than joined into the SQL text, so
            // quotes in it cannot change the statement.
            cursor = db.query(TABLE_NAME_USER_TO_USER, null,
                    COLUMN_localId + " = ?", selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                jsonstr = cursor.getString(cursor.getColumnIndex(COLUMN_entityJsonStr));
                userEntity = gson.fromJson(jsonstr, UserEntity.class);
                break;//查出的用户列表只可能有一条数据
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return userEntity;
    }

    /**
     * Reads back a profile written by saveUser, keyed by the entity's uid; returns null when
     * absent.
     */
    public synchronized UserEntity getUsers(String uid) {
        SQLiteDatabase db = null;
        UserEntity userEntity = null;
        String jsonstr = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            String[] selectionArgs = new String[]{
                    uid,
            };
            cursor = db.query(TABLE_NAME_USER, null,
                    COLUMN_localId + " = ?", selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                jsonstr = cursor.getString(cursor.getColumnIndex(COLUMN_entityJsonStr));
                userEntity = gson.fromJson(jsonstr, UserEntity.class);
                break;//查出的用户列表只可能有一条数据
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return userEntity;
    }

    /**
     * Returns the video request record for one room, but only if it was written while the account
     * nativeId-style id uid was logged in; otherwise null.
     */
    public synchronized VideoRequestStateUserEntity getVideoRequestByRoomId(String roomId, String uid) {
        SQLiteDatabase db = null;
        VideoRequestStateUserEntity users = null;
        // A null room id returns null before the database is opened, since it cannot be bound as a
        // selection argument.
        if (roomId == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME_VIDEO_REQUEST_STATUS, null,
                    COLUMN_roomId + " = ?", new String[]{roomId}, null, null, null);
            while (cursor.moveToNext()) {
                String nativeid = cursor.getString(cursor.getColumnIndex(COLUMN_localId));
                // roomId is the primary key, so at most one row comes back; if another account
                // owns it the loop stops and null is returned rather than that account's record.
                if (!uid.equals(nativeid)) {
                    break;
                }
                users = new VideoRequestStateUserEntity();
                users.roomId = roomId;
                users.userId = cursor.getString(cursor.getColumnIndex(COLUMN_uid));
                String jsonstr = cursor.getString(cursor.getColumnIndex(COLUMN_entityJsonStr));
                // The nested profile is rebuilt from JSON; numeric fields are read from their own
                // columns, so they reflect what was saved even if the JSON is null.
                users.userEntity = gson.fromJson(jsonstr, UserEntity.class);
                users.coin = cursor.getInt(cursor.getColumnIndex(COLUMN_coin));
                users.timestamp = cursor.getLong(cursor.getColumnIndex(COLUMN_timestamp));
                users.outofTime = cursor.getLong(cursor.getColumnIndex(COLUMN_outofTime));
                users.requestState = cursor.getInt(cursor.getColumnIndex(COLUMN_requestState));
                break;//查出的用户列表只可能有一条数据
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return users;
    }


    /**
     * Lists every video request record owned by account uid, newest timestamp first; returns an
     * empty list, never null, when nothing matches or the query fails.
     */
    public synchronized ArrayList<VideoRequestStateUserEntity> getAllVideoRequestUsers(String uid) {
        SQLiteDatabase db = null;
        VideoRequestStateUserEntity users = null;

        Cursor cursor = null;
        ArrayList<VideoRequestStateUserEntity> userEntities = new ArrayList<VideoRequestStateUserEntity>();
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME_VIDEO_REQUEST_STATUS, null,
                    null, null, null, null, "timestamp" + " DESC");
            while (cursor.moveToNext()) {
                String nativeid = cursor.getString(cursor.getColumnIndex(COLUMN_localId));
                // Example: rows stamped A, B, A with uid A give a two-element list, in the same
                // descending timestamp order as the cursor.
                if (!uid.equals(nativeid)) {
                    continue;
                }
                users = new VideoRequestStateUserEntity();
                String jsonstr = cursor.getString(cursor.getColumnIndex(COLUMN_entityJsonStr));
                users.userEntity = gson.fromJson(jsonstr, UserEntity.class);
                users.coin = cursor.getInt(cursor.getColumnIndex(COLUMN_coin));
                users.roomId = cursor.getString(cursor.getColumnIndex(COLUMN_roomId));
                users.timestamp = cursor.getLong(cursor.getColumnIndex(COLUMN_timestamp));
                users.userId = cursor.getString(cursor.getColumnIndex(COLUMN_uid));
                users.requestState = cursor.getInt(cursor.getColumnIndex(COLUMN_requestState));
                users.outofTime = cursor.getLong(cursor.getColumnIndex(COLUMN_outofTime));
                userEntities.add(users);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return userEntities;
    }

    /**
     * Collects the profiles embedded in video request records, newest first, across all accounts
     * with no ownership filter.
     */
    public synchronized ArrayList<UserEntity> getAllUsers() {
        SQLiteDatabase db = null;
        UserEntity users = null;

        Cursor cursor = null;
        ArrayList<UserEntity> userEntities = new ArrayList<UserEntity>();
        try {
            db = getReadableDatabase();
            // Reads from the video request table, not from the users table, so only users who
            // appear in a request record are returned.
            cursor = db.query(TABLE_NAME_VIDEO_REQUEST_STATUS, null, null, null, null, null, "timestamp" + " DESC");
            while (cursor.moveToNext()) {
                String jsonstr = cursor.getString(cursor.getColumnIndex(COLUMN_entityJsonStr));
                // Rows without JSON are skipped before parsing, so Gson is never handed an empty
                // string.
                if (StringUtils.isEmpty(jsonstr)) {
                    continue;
                }
                users = gson.fromJson(jsonstr, UserEntity.class);
                // Parsed profiles without a uid are dropped as well; duplicates across rooms are
                // kept, one entry per room row.
                if (StringUtils.isEmpty(users.uid)) {
                    continue;
                }
                userEntities.add(users);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return userEntities;
    }

    /**
     * Returns the local file path cached for an effect URL, or null when the URL is null, unknown
     * or the query fails.
     */
    public synchronized String getEffectLocalPath(String effectHttpUrl) {
        SQLiteDatabase db = null;
        String localPath = null;

        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            // With a null URL no query runs, the cursor stays null and the loop below is skipped,
            // so null is returned.
            if (effectHttpUrl != null) {
                cursor = db.query(TABLE_NAME_EFFECT_TOOL, null,
                        COLUMN_effect_httpurl + " = ?", new String[]{effectHttpUrl}, null, null, null);
            }

            while (cursor != null && cursor.moveToNext()) {
                localPath = cursor.getString(cursor.getColumnIndex(COLUMN_effect_localpath));
                break;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return localPath;
    }

    /**
     * Removes the record for one room regardless of which account wrote it; returns the number of
     * rows deleted, which is 0 or 1 since roomId is the key, or -1 for a null room id or an error.
     */
    public synchronized long deleteVideoRequestRecordByRoomId(String roomId) {
        SQLiteDatabase db = null;
        long resault = -1;
        if (roomId == null) {
            return resault;
        }
        try {
            db = getWritableDatabase();
            resault = db.delete(TABLE_NAME_VIDEO_REQUEST_STATUS,
                    COLUMN_roomId + "=?",
                    new String[]{roomId});
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resault;
    }

    /**
     * Same lookup as getEffectLocalPath over the same table: the argument is matched against the
     * URL column and the cached local path is returned.
     */
    public synchronized String getgiftLocalPath(String localPath) {
        SQLiteDatabase db = null;
        String giftlocalPath = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME_EFFECT_TOOL, null,
                    COLUMN_effect_httpurl + " = ?", new String[]{localPath}, null, null, null);
            while (cursor.moveToNext()) {
                giftlocalPath = cursor.getString(cursor.getColumnIndex(COLUMN_effect_localpath));
                break;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return giftlocalPath;
    }

    /**
     * Reverse lookup from a local path to its URL; the path is not a key, so when several URLs
     * share it the first row SQLite returns is used.
     */
    public synchronized String getgiftUrl(String localPath) {
        SQLiteDatabase db = null;
        String gifturl = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME_EFFECT_TOOL, null,
                    COLUMN_effect_localpath + " = ?", new String[]{localPath}, null, null, null);
            while (cursor.moveToNext()) {
                gifturl = cursor.getString(cursor.getColumnIndex(COLUMN_effect_httpurl));
                Log.e("========localPath" + localPath);
                break;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return gifturl;
    }

    /**
     * Records or overwrites the file path for an effect URL; a second save for the same URL
     * replaces the previous path.
     */
    public synchronized long saveEffectUrlAndLocalPath(String effect_httpurl, String effect_localpath) {
        SQLiteDatabase db = null;
        long resault = -1;
        try {
            db = getWritableDatabase();
            ContentValues cvs = new ContentValues();
            cvs.put(COLUMN_effect_httpurl, effect_httpurl);
            cvs.put(COLUMN_effect_localpath, effect_localpath);
            resault = db.replace(TABLE_NAME_EFFECT_TOOL, "null", cvs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resault;
    }


    /**
     * Writes into the same effect table and key as saveEffectUrlAndLocalPath, so gift and effect
     * entries with the same URL overwrite each other.
     */
    public synchronized long savegiftUrlAndLocalPath(String giftHttpPath, String giftLocalPath) {
        SQLiteDatabase db = null;
        long resault = -1;
        try {
            db = getWritableDatabase();
            ContentValues cvs = new ContentValues();
            cvs.put(COLUMN_effect_httpurl, giftHttpPath);
            cvs.put(COLUMN_effect_localpath, giftLocalPath);
            resault = db.replace(TABLE_NAME_EFFECT_TOOL, "null", cvs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resault;
    }

    /**
     * Saves whether the current account has blacklisted uid; the flag is stored as given, with no
     * range check.
     */
    public synchronized long saveBlackStatus(String uid, int addBlackStatus) {
        SQLiteDatabase db = null;
        long resault = -1;
        try {
            db = getWritableDatabase();
            ContentValues cvs = new ContentValues();
            int addBlack = addBlackStatus;
            cvs.put(COLUMN_uid, uid);
            cvs.put(COLUMN_addBlack, addBlack);
            // The owning account id comes from UserUtil at write time, so the row is tied to
            // whoever is logged in when this is called.
            cvs.put(COLUMN_localId, UserUtil.getSavedUserInfoNotNull().id);
            resault = db.replace(TABLE_NAME_BLACK_STATUS, "null", cvs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resault;
    }

    /**
     * Links a message id to a room; the message id is the key, so one message maps to one room but
     * a room may collect several messages.
     */
    public synchronized long saveEMMessageIdAndRoomId(String messageId, String roomId) {
        SQLiteDatabase db = null;
        long resault = -1;
        try {
            db = getWritableDatabase();
            ContentValues cvs = new ContentValues();
            cvs.put(COLUMN_messageId, messageId);
            cvs.put(COLUMN_roomId, roomId);
            resault = db.replace(TABLE_NAME_EMMESSAGE_ROOMID, "null", cvs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resault;
    }

    /**
     * Returns a message id for the room, or null; when several messages share the room, only the
     * first row SQLite returns is read.
     */
    public synchronized String getMsgIdByRoomId(String roomId) {
        SQLiteDatabase db = null;
        String giftlocalPath = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME_EMMESSAGE_ROOMID, null,
                    COLUMN_roomId + " = ?", new String[]{roomId}, null, null, null);
            while (cursor.moveToNext()) {
                giftlocalPath = cursor.getString(cursor.getColumnIndex(COLUMN_messageId));
                break;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return giftlocalPath;
    }

    /**
     * Saves one video request record per room, overwriting any earlier record for that room and
     * stamping it with the current account id.
     */
    public synchronized long saveUserVideoRequestStatus(VideoRequestStateUserEntity userEntity) {
        SQLiteDatabase db = null;
        long resault = -1;
        try {
            db = getWritableDatabase();
            // The record's toString output is logged on every save.
            Log.e("=====VideoRequestStateUserEntity=====" + userEntity.toString());
            ContentValues cvs = new ContentValues();
            cvs.put(COLUMN_uid, userEntity.userId);
            cvs.put(COLUMN_timestamp, userEntity.timestamp);
            cvs.put(COLUMN_coin, userEntity.coin);
            cvs.put(COLUMN_roomId, userEntity.roomId);
            cvs.put(COLUMN_entityJsonStr, gson.toJson(userEntity.userEntity));
            cvs.put(COLUMN_requestState, userEntity.requestState);
            cvs.put(COLUMN_outofTime, userEntity.outofTime);
            cvs.put(COLUMN_localId, UserUtil.getSavedUserInfoNotNull().id);
            // The profile is stored as JSON inside the record, so later profile edits saved
            // elsewhere do not change what this record returns.
            resault = db.replace(TABLE_NAME_VIDEO_REQUEST_STATUS, "null", cvs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resault;
    }

    /**
     * Returns the stored blacklist flag for uid when the row belongs to account nativeId, and 0
     * when there is no row, it belongs to another account, or the query fails.
     */
    public synchronized int getBlackStatus(String uid, String nativeId) {
        SQLiteDatabase db = null;
        int blackStatus = 0;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME_BLACK_STATUS, null,
                    COLUMN_uid + " = ?", new String[]{uid}, null, null, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_localId));
                // The break sits outside the check because uid is the primary key and only one row
                // can match; a row owned by another account leaves the default 0.
                if (nativeId.equals(id)) {
                    blackStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_addBlack));
                }
                break;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return blackStatus;
    }

    /**
     * Saves whether uid has blacklisted the current account, stamped with that account's id;
     * REPLACE keeps one row per uid.
     */
    public synchronized long saveBeAddBlackStatus(String uid, int beAddBlackStatus) {
        SQLiteDatabase db = null;
        long resault = -1;
        try {
            db = getWritableDatabase();
            ContentValues cvs = new ContentValues();
            int addBlack = beAddBlackStatus;
            cvs.put(COLUMN_uid, uid);
            cvs.put(COLUMN_beAddBlack, addBlack);
            cvs.put(COLUMN_localId, UserUtil.getSavedUserInfoNotNull().id);
            resault = db.replace(TABLE_NAME_BEADDBALCK_STATUS, "null", cvs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resault;
    }

    /**
     * Stores the disturb date text for uid under the current account, replacing any earlier date
     * for that uid.
     */
    public synchronized long saveDisturbDate(String uid, String disTurbDate) {
        SQLiteDatabase db = null;
        long resault = -1;
        try {
            db = getWritableDatabase();
            ContentValues cvs = new ContentValues();
            String disturbDate = disTurbDate;
            cvs.put(COLUMN_uid, uid);
            cvs.put(COLUMN_disturbDate, disturbDate);
            cvs.put(COLUMN_localId, UserUtil.getSavedUserInfoNotNull().id);
            resault = db.replace(TABLE_NAME_USER_DISTURB, "null", cvs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resault;
    }


    /**
     * Returns the disturb date for uid only when the row was stamped with nativeId; null for no
     * row, a different owner or an error.
     */
    public synchronized String getDisturbDate(String uid, String nativeId) {
        SQLiteDatabase db = null;
        String disturbDate = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME_USER_DISTURB, null,
                    COLUMN_uid + " = ?", new String[]{uid}, null, null, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_localId));
                if (nativeId.equals(id)) {
                    disturbDate = cursor.getString(cursor.getColumnIndex(COLUMN_disturbDate));
                }
                break;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return disturbDate;
    }

    /**
     * Mirror of getBlackStatus over the be-blacklisted table: the stored flag when owned by
     * nativeId, else 0.
     */
    public synchronized int getBeAddBlackStatus(String uid, String nativeId) {
        SQLiteDatabase db = null;
        int blackStatus = 0;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME_BEADDBALCK_STATUS, null,
                    COLUMN_uid + " = ?", new String[]{uid}, null, null, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_localId));
                if (nativeId.equals(id)) {
                    blackStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_beAddBlack));
                }
                break;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return blackStatus;
    }

    /**
     * Saves the purchase flag for one message under the current account; a later save for the same
     * message replaces it, even from another account.
     */
    public synchronized long savePurchaseStatus(String messaageId, int isPurchase) {
        SQLiteDatabase db = null;
        long resault = -1;
        try {
            db = getWritableDatabase();
            ContentValues cvs = new ContentValues();
            cvs.put(COLUMN_messageId, messaageId);
            cvs.put(COLUMN_isPurchase, isPurchase);
            cvs.put(COLUMN_localId, UserUtil.getSavedUserInfoNotNull().id);
            resault = db.replace(TABLE_NAME_PURCHASE_STATUS, "null", cvs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resault;
    }

    /**
     * Returns the purchase flag for a message when the row belongs to nativeId, otherwise 0, so an
     * unknown message reads as not purchased.
     */
    public synchronized int getPurchaseStatus(String messsageId, String nativeId) {
        SQLiteDatabase db = null;
        int purchaseStatus = 0;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME_PURCHASE_STATUS, null,
                    COLUMN_messageId + " = ?", new String[]{messsageId}, null, null, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_localId));
                if (nativeId.equals(id)) {
                    purchaseStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_isPurchase));
                }
                break;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return purchaseStatus;
    }
    /**
     * Runs once when the database file is first created and creates all nine tables; the "if not
     * exists" clauses make repeating a statement harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE__USER_STR);
        db.execSQL(CREATE_TABLE__EFFECT_URL_LOCAL);
        db.execSQL(CREATE_TABLE__BLACK_STATUS);
        db.execSQL(CREATE_TABLE__ISPURCHASE);
        db.execSQL(CREATE_TABLE__BE_ADD_BALACK_STATUS);
        db.execSQL(CREATE_TABLE__EMMESSAGEID_AND_ROOMID);
        db.execSQL(CREATE_TABLE__VIDEO_REQUEST_STATUS);
        db.execSQL(CREATE_TABLE__USER_DISTURB);
        db.execSQL(CREATE_TABLE__USER_TO_USER);
    }


    /**
     * Any version change drops each of the nine tables and recreates it empty, so all cached
     * profiles, flags and paths are lost rather than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("Drop table " + TABLE_NAME_USER);
        db.execSQL(CREATE_TABLE__USER_STR);
        db.execSQL("Drop table " + TABLE_NAME_EFFECT_TOOL);
        db.execSQL(CREATE_TABLE__EFFECT_URL_LOCAL);
        db.execSQL("Drop table " + TABLE_NAME_BLACK_STATUS);
        db.execSQL(CREATE_TABLE__BLACK_STATUS);
        db.execSQL("Drop table " + TABLE_NAME_PURCHASE_STATUS);
        db.execSQL(CREATE_TABLE__ISPURCHASE);
        db.execSQL("Drop table " + TABLE_NAME_BEADDBALCK_STATUS);
        db.execSQL(CREATE_TABLE__BE_ADD_BALACK_STATUS);
        db.execSQL("Drop table " + TABLE_NAME_EMMESSAGE_ROOMID);
        db.execSQL(CREATE_TABLE__EMMESSAGEID_AND_ROOMID);
        db.execSQL("Drop table " + TABLE_NAME_VIDEO_REQUEST_STATUS);
        db.execSQL(CREATE_TABLE__VIDEO_REQUEST_STATUS);
        db.execSQL("Drop table " + TABLE_NAME_USER_DISTURB);
        db.execSQL(CREATE_TABLE__USER_DISTURB);
        db.execSQL("Drop table " + TABLE_NAME_USER_TO_USER);
        db.execSQL(CREATE_TABLE__USER_TO_USER);
    }

}
