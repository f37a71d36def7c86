/*
 * Checks how the count shortener rounds around unit boundaries, and checks DbAppHelp's user table
 * through its own methods, on the SQLite that Robolectric provides. Each database test opens a new
 * helper and closes it at the end.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.DbAppHelp;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The count format and the local accounts store on SQLite.
 */
public class HelpersTest extends AppTestBase {

    @Test
    public void forCntShortensCounts() {
        assertEquals("999", AppConData.forCnt(999));
        assertEquals("1k", AppConData.forCnt(1000));
        // One decimal is kept below ten units and a trailing .0 is dropped, so 1000 gives 1k;
        // 999999 gives 999k, so the digits are cut rather than rounded up.
        assertEquals("1.2k", AppConData.forCnt(1234));
        assertEquals("12k", AppConData.forCnt(12345));
        assertEquals("999k", AppConData.forCnt(999999));
        assertEquals("1.5M", AppConData.forCnt(1_500_000));
        assertEquals("-1.2k", AppConData.forCnt(-1234));
        // Long.MIN_VALUE has no positive counterpart in a long, so this pins the form it gets,
        // which uses the unit E.
        assertEquals("-9.2E", AppConData.forCnt(Long.MIN_VALUE));
    }

    @Test
    public void dbStoresUpdatesAndDeletesUsers() throws Exception {
        DbAppHelp db = new DbAppHelp(app);
        db.insertUser("u1", "mike", "pw", "pic1", 1);
        db.insertUser("u2", "anna", null, "pic2", 0);
        assertEquals(2, db.numberOfRows());

        assertTrue(db.updateUser("u1", new JSONObject().put("usr_name", "mike99").put("is_logged", 0)));
        // An update with no fields changes nothing and returns false.
        assertFalse(db.updateUser("u1", new JSONObject()));
        try (Cursor c = db.getData("u1")) {
            assertTrue(c.moveToFirst());
            assertEquals("mike99", c.getString(c.getColumnIndexOrThrow("usr_name")));
            assertEquals("pic1", c.getString(c.getColumnIndexOrThrow("usr_pro_pic")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("is_logged")));
        }

        // deleteUser returns the number of rows removed: 1 the first time, then 0 for the same id.
        assertEquals(Integer.valueOf(1), db.deleteUser("u2"));
        assertEquals(Integer.valueOf(0), db.deleteUser("u2"));
        assertEquals(1, db.numberOfRows());
        db.close();
    }

    @Test
    public void dbListsUsersBySelectionAndLogin() {
        DbAppHelp db = new DbAppHelp(app);
        db.insertUser("u1", "mike", "pw", "pic1", 1);
        db.insertUser("u2", "anna", "pw", "pic2", 0);
        db.insertUser("u3", "lena", "pw", "pic3", 0);
        assertEquals(3, count(db.getAllUsers()));
        assertEquals(1, count(db.getAllLgUsers()));
        assertEquals(2, count(db.getAllWLgUsers()));
        // Before any updateSelected call, all three new rows count as last active.
        assertEquals(3, count(db.getLastActiveUser()));

        // getLastActiveUser follows the flag that updateSelected sets: no rows after 0, all three
        // again after 1.
        db.updateSelected(0);
        assertEquals(0, count(db.getLastActiveUser()));
        db.updateSelected(1);
        assertEquals(3, count(db.getLastActiveUser()));

        db.clearDb();
        assertEquals(0, db.numberOfRows());
        assertEquals(0, count(db.getAllUsers()));
        db.close();
    }

    /**
     * Each cursor is closed after it is counted, so no test leaves one open.
     */
    private static int count(Cursor cursor) {
        try (Cursor c = cursor) {
            return c.getCount();
        }
    }
}
