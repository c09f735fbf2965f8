/*
 * Checks two DatabaseHelper queries on a fresh database for each test: how list positions are
 * split into first-letter sections, and whether any account carries the user name one.
 */
package com.selnefen.android.passwordsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnefen.android.passwordsafe.adapters.SectionedRecyclerViewAdapter.Section;
import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;

import org.junit.Test;

import java.util.List;

/** DatabaseHelper's public calls. */
public class DatabaseHelperTest extends AppTest {

    @Test
    public void sectionsStartAtEachNewFirstLetterOfTheTitleOrder() {
        DatabaseHelper db = db();
        for (String title : new String[]{"beta", "Apple", "banana", " avocado"}) {
            db.saveAccounts(title, "2026-01-01 10:00:00", 0, "", "", "", "", "", "");
        }
        // title order " avocado", "Apple", "banana", "beta": trimmed, upper-cased
        List<Section> sections = db.getPasswordSections();
        // Avocado and Apple share A at positions 0 and 1, so B starts at position 2 with banana.
        assertEquals(2, sections.size());
        assertEquals(0, sections.get(0).firstPosition);
        assertEquals("A", sections.get(0).title);
        assertEquals(2, sections.get(1).firstPosition);
        assertEquals("B", sections.get(1).title);

        // a letter that comes back after another starts a new section
        for (String title : new String[]{"zeta", "Zulu", "alpha"}) {
            db.saveNotes(title, "2026-01-01 10:00:00", 0, "");
        }
        // Z, A, Z with the third at position 2 gives each note its own section, as the
        // case-sensitive order Zulu, alpha, zeta would; only the first letter is upper-cased.
        sections = db.getNoteSections();
        assertEquals(3, sections.size());
        assertEquals("Z", sections.get(0).title);
        assertEquals("A", sections.get(1).title);
        assertEquals(2, sections.get(2).firstPosition);
        assertEquals("Z", sections.get(2).title);
    }

    @Test
    public void dbCountTellsWhetherAnAccountHasTheUserNameOne() {
        DatabaseHelper db = db();
        assertFalse(db.getDbCount());
        db.saveAccounts("Mail", "2026-01-01 10:00:00", 0, "", "", "11", "", "", "");
        // The match must be exact: the user name 11 does not count.
        assertFalse(db.getDbCount());
        db.saveAccounts("Bank", "2026-01-01 10:00:00", 0, "", "", "1", "", "", "");
        assertTrue(db.getDbCount());
    }
}
