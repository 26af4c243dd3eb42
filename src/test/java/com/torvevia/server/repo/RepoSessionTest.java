/*
 * Tests RepoSession's connection-file reader and its file-name helpers on files written to a
 * temporary folder.
 */
package com.torvevia.server.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bo.repo_proxy.serialization.DataConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file handling of RepoSession. */
public class RepoSessionTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Built with a null argument; only the methods that work on files and names are called on it.
     */
    private final RepoSession session = new RepoSession(null);

    /**
     * Writes the lines to a file and reads it into a fresh store list, with the known connection
     * passed as the only existing one.
     */
    private List<DataConnection> read(boolean overwrite, DataConnection known, String... lines) throws Exception {
        File file = temp.newFile();
        Files.write(file.toPath(), Arrays.asList(lines));
        List<DataConnection> store = new ArrayList<>();
        session.readConnectionFile(store, file, Arrays.asList(known), overwrite);
        return store;
    }

    @Test
    public void connectionFile() throws Exception {
        DataConnection known = new DataConnection();
        known.id = 7;
        known.name = "known";
        known.param = "old";
        String line = "known\tnew\tc\tODBC\tAccess";

        // Without overwrite, a line whose name matches a known connection yields that same object
        // unchanged, and a line of three fields is dropped, leaving one entry.
        assertSame(known, read(false, known, line, "other\tp\tc").get(0));
        assertEquals(1, read(false, known, line, "other\tp\tc").size());

        // With overwrite, the known object keeps id 7 and its name, while param, connect, network
        // layer and RDBMS name take the line's tab-separated fields.
        DataConnection replaced = read(true, known, line).get(0);
        assertEquals(Arrays.asList(7, "known", "new", "c", "ODBC", "Access"), Arrays.asList(replaced.id, replaced.name,
            replaced.param, replaced.connect, replaced.networkLayer, replaced.rdbmsName));

        // A new name gets id -1, and a line of only two fields is skipped.
        List<DataConnection> fresh = read(true, known, "fresh\tp\tc\tJDBC\tH2", "short\tp");
        assertEquals(1, fresh.size());
        assertEquals(-1, fresh.get(0).id);
    }

    @Test
    public void extensionAndBaseName() {
        assertEquals("wid", session.getFileExtension("a.b.wid"));
        assertEquals("", session.getFileExtension("x."));
        assertEquals("", session.getFileExtension("name"));
        assertEquals("a.b", session.getFileBaseName("a.b.wid"));
        assertEquals("name", session.getFileBaseName("name"));
    }
}
