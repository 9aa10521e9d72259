/*
 * Checks DataBaseHelper against a new database file in a JUnit temporary directory for each test;
 * the file is opened before each test and closed through connectionSource after it, so no test
 * sees another's components. One test stores components, reads them back by class, by name and all
 * together, then removes them. The other expects each jar add to return false and leave the store
 * empty, including an add that names a file that does not exist.
 */
package repository;

import static org.junit.jupiter.api.Assertions.*;

import client.ComponentJars;

import data.PersistedComponent;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataBaseHelperTest {

    @TempDir
    Path dir;
    DataBaseHelper db;

    @BeforeEach
    void open() {
        db = new DataBaseHelper(dir.resolve("repository.db").toString());
    }

    @AfterEach
    void close() throws Exception {
        db.connectionSource.close();
    }

    @Test
    void keepsFindsAndEmptiesComponentsKeyedByClass() {
        db.addComponent(new PersistedComponent("n", "test.A", "old.jar", null));
        // A second component with class test.A replaces the first, as the a.jar lookup and the
        // total of three below show.
        db.addComponent("n", "test.A", "a.jar", false);
        db.addComponent("n", "test.B", "b.jar", false);
        db.addComponent("m", "test.C", "c.jar", false);
        assertEquals("a.jar", db.getComponentByComponentClass("test.A").jarPathname);
        assertEquals(2, db.getComponentByComponentName("n").size());
        assertEquals(3, db.getAllComponents().size());
        db.removeAllComponents();
        assertEquals(List.of(), db.getAllComponents());
    }

    @Test
    void unreadableOrMalformedJarsAreNotAdded() throws Exception {
        String missing = dir.resolve("missing.jar").toString();
        assertFalse(db.addComponent(ComponentJars.counter(dir, "j", "test.JarV1", "1", "Component-Class").toString(), false));
        assertFalse(db.addComponent(missing, false));
        assertFalse(db.addComponent("j", "test.JarV1", missing, true));
        assertEquals(List.of(), db.getAllComponents());
    }
}
