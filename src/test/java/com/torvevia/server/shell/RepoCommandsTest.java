/*
 * Drives the shell's repo mode through whole console sessions and checks what each command prints
 * or writes to disk. Each test runs a new process through Shell.session, so it starts from the
 * same folders, documents 500 to 502 and universes 600 and 601, and objects created during a
 * session get ids from 3000 up. Every session opens with logon and repo, so out[0] and out[1] are
 * theirs and the command at position i of the list is checked in out[i].
 */
package com.torvevia.server.shell;

import static com.torvevia.server.shell.Shell.assertHas;
import static com.torvevia.server.shell.Shell.assertHasNot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The repo mode's commands, against the stand-in repository and report engine. */
public class RepoCommandsTest {
    /**
     * A fresh empty directory for each test, removed after it; the files written and imported
     * below live in it.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Writes content in the platform's default encoding into the temporary directory; the returned
     * file's path is pasted into commands, and its bytes are what the import round trips are
     * compared with.
     */
    private File file(String name, String content) throws Exception {
        File file = new File(temp.getRoot(), name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    @Test
    public void browsingFolders() throws Exception {
        // At the top level, cd .. has no parent to go to; a bare cd clears the current folder,
        // which is why the bare folder after it fails while the earlier one described folder 23.
        String[] out = Shell.session("logon", "repo", "pwd", "ls", "cd ..", "cd 23", "pwd", "ls", "folder", "cd 24", "ls", "cd ..",
            "pwd", "cd", "folder", "folder 30", "ls 25", "cd 999");
        assertHas(out[2], "Current folder: /");
        // With no current folder set, ls lists the top folders, each as [dir], id and name.
        assertEquals("[dir] 23 Root Folder\n[dir] 18 User Folders\n[dir] 48 Inboxes\n", out[3]);
        assertHas(out[4], "ERROR: ..: unknown folder");
        assertHas(out[6], "Current folder: Root Folder");
        assertEquals("[dir] 24 Sales\n[dir] 25 Finance\n", out[7]);
        assertHas(out[8], "Folder ID:   23\n  Parent ID: -1\n  Name:      Root Folder\n  Path:      /Root Folder\n");
        // Folder 24 holds only documents, marked [wi ], padded with a blank to the width of [xls]
        // and [dir].
        assertEquals("[wi ] 500 Sales Report\n[wi ] 501 Regional Summary\n", out[10]);
        assertHas(out[12], "Current folder: Root Folder");
        assertHas(out[14], "ERROR: folder not specified");
        assertHas(out[15], "Folder ID:   30\n  Parent ID: 18\n  Name:      administrator\n  Path:      /User Folders/administrator\n",
            "  Owner:     administrator");
        // ls with an id lists that folder, here Finance with its xls document.
        assertEquals("[xls] 502 Budget 2026\n", out[16]);
        // A repository failure comes back as an ERROR line naming the command and the exception's
        // class and message.
        assertHas(out[17], "ERROR: cd: com.bo.repo_proxy.RepoAccessException: 999: no such folder");
    }

    @Test
    public void makeAndRemoveFolders() throws Exception {
        // mkdir with several names makes one folder each; results lists the new ids numbered so
        // that [1] is the newest, and those numbers stand for the ids in the rmdir commands that
        // follow.
        String[] out = Shell.session("logon", "repo", "mkdir Mine", "cd 24", "mkdir Mine Other", "mkdir -public Shared",
            "results", "ls", "mkdir Mine", "rmdir -public [3]", "rmdir [3] [2]", "rmdir -public [1]", "ls", "rmdir -public 24");
        assertHas(out[2], "ERROR: current folder not set");
        assertHas(out[4], "Folder ID:   3000\n  Parent ID: 24\n  Name:      Mine\n  Path:      /Root Folder/Sales/Mine\n",
            "  Owner:     administrator", "Folder ID:   3001");
        assertEquals("[3] 3000\n[2] 3001\n[1] 3002\n", out[6]);
        assertHas(out[7], "[dir] 3000 Mine\n[dir] 3001 Other\n[dir] 3002 Shared\n");
        assertHas(out[8], "/Root Folder/Sales/Mine: the folder exists");
        // Mine was made without -public, so rmdir -public refuses it by its number [3].
        assertHas(out[9], "3000: not a public folder");
        // After rmdir [3] [2] and rmdir -public [1], all three new folders are gone and Sales
        // shows only its documents again.
        assertEquals("[wi ] 500 Sales Report\n[wi ] 501 Regional Summary\n", out[12]);
        // A folder that still holds documents is not removed.
        assertHas(out[13], "/Root Folder/Sales: the folder is not empty");
    }

    @Test
    public void exportAndImportDocuments() throws Exception {
        File wid = file("Mine.wid", "property.Title=Mine\n");
        File copies = temp.newFolder("copies");
        // export before any cd has no folder to store the file in; a second export of the same
        // name is refused, and -overwrite replaces it under the same id 3000. import -dir takes
        // result numbers or ids and names each file after its document.
        String[] out = Shell.session("logon", "repo", "export " + wid, "cd 24", "export " + wid, "export " + wid,
            "export -overwrite " + wid, "export " + file("notes.txt", "x"), "ls", "import -dir " + copies + " [1] 500");
        assertHas(out[2], "ERROR: export: current folder not set");
        assertHas(out[4], "New document 3000");
        assertHas(out[5], "/Root Folder/Sales/Mine.wid: the document exists");
        assertHas(out[6], "New document 3000");
        assertHas(out[7], "ERROR: export: Document type not supported: txt");
        assertHas(out[8], "[wi ] 3000 Mine\n");
        // [1] resolves to document 3000, the last one exported.
        assertHas(out[9], "Importing document to " + copies + File.separator + "Mine.wid");
        // The imported file matches the exported bytes exactly.
        assertArrayEquals(Files.readAllBytes(wid.toPath()), Files.readAllBytes(new File(copies, "Mine.wid").toPath()));
        assertHas(new String(Files.readAllBytes(new File(copies, "Sales Report.wid").toPath())), "dp.1.name=Stock");
    }

    @Test
    public void exportPicksAFileOfADirectory() throws Exception {
        file("Picked.wid", "property.Title=Picked\n");
        // Given a directory, export prints its files numbered and waits for a choice; the 1 typed
        // next is that choice, so the export report shows up in out[4], under that line.
        String[] out = Shell.session("logon", "repo", "cd 25", "export " + temp.getRoot(), "1", "ls");
        assertHas(out[3], "[1] Picked.wid");
        assertHas(out[4], "Exporting Picked.wid\nNew document 3000");
        assertHas(out[5], "[wi ] 3000 Picked");
    }

    @Test
    public void describeDocumentsAndDataProviders() throws Exception {
        // -props and -dps add the property and data provider sections to doc; docdp -ds adds the
        // data source block, and the quotes keep Sales by Quarter as one argument.
        String[] out = Shell.session("logon", "repo", "doc 502", "doc -props -dps 500", "docdp -ds 500 \"Sales by Quarter\"",
            "docdp 501 Regions", "docdp 502 Any", "docdp 500 Nothing");
        assertHas(out[2], "Document ID: 502\n  Type:      xls\n  Parent ID: 25\n  Name:      Budget 2026\n  Ext:       xls\n  Cuid:");
        assertHas(out[3], "  Type:      wi\n", "  Properties:\n   - Author: administrator\n   - Locale: en_US\n   - Title: Sales Report\n"
            + "  Number of data providers: 2\n   DP0: \"Sales by Quarter\"\n   DP1: \"Stock\"\n");
        // The date is matched only up to the time of day.
        assertHas(out[4], "Name:        Sales by Quarter\nID:          DP0\nDate:        Mon Nov 30 10:15:00 ",
            "Duration:    3\nRow count:   120\nData Source: eFashion\nFeatures:\n  - CREATE_COMBINED_QUERY: false\n  - DUPLICATE_ROW: true\n",
            "  - VIEW_SQL: true\n  DS ID:     eFashion.unv\n  DS Domain: eFashion\n  View SQL:  supported\n  Number of parameters: 2\n"
            + "   [0] Year(java.lang.Integer)=2026\n   [1] Country(java.lang.String)=France\n");
        assertHas(out[5], "  - SAMPLING_FREE_RANDOM: true");
        // Without -ds the data source block is left out.
        assertHasNot(out[5], "DS ID");
        // Only WebI documents have data providers, and 502 is an xls.
        assertHas(out[6], "ERROR: docdp: 502: not a WebI document");
        assertHas(out[7], "ERROR: docdp: Nothing: no such data provider");
    }

    @Test
    public void cloneNamesTheCopies() throws Exception {
        // Cloning into the document's own folder prefixes "Copy of", -nb 2 with -name Q makes Q0
        // and Q1, and a clone into another folder, here Finance, keeps the source name.
        String[] out = Shell.session("logon", "repo", "clone 500", "cd 24", "clone 500", "clone -name Q -nb 2 501", "cd 25",
            "clone 500", "clone -name Solo 500", "ls 24", "ls 25", "cd 24", "clone 500");
        assertHas(out[2], "ERROR: current folder not set");
        assertHas(out[4], "Creating \"Copy of Sales Report\"");
        assertHas(out[5], "Creating \"Q0\"\nCreating \"Q1\"");
        assertHas(out[9], "[wi ] 3000 Copy of Sales Report\n[wi ] 3001 Q0\n[wi ] 3002 Q1\n");
        assertHas(out[10], "[wi ] 3003 Sales Report\n[wi ] 3004 Solo\n");
        // A second default clone in Sales clashes with the first copy and is refused.
        assertHas(out[12], "ERROR: clone: /Root Folder/Sales/Copy of Sales Report.wid: the document exists");
    }

    @Test
    public void deleteDocuments() throws Exception {
        // A successful delete prints nothing; the xls document cannot be deleted, and deleting 501
        // a second time fails.
        String[] out = Shell.session("logon", "repo", "delete 501", "delete 502", "delete 501", "ls 24", "ls 25");
        assertEquals("", out[2]);
        assertHas(out[3], "ERROR: delete: Document type not supported: xls");
        assertHas(out[4], "501: no such document");
        assertEquals("[wi ] 500 Sales Report\n", out[5]);
        // The refused delete leaves 502 in place.
        assertEquals("[xls] 502 Budget 2026\n", out[6]);
    }

    @Test
    public void universes() throws Exception {
        File dir = temp.newFolder("unv");
        // import -unv writes the universe file and, beside it, a .cnx file with one tab-separated
        // line per connection.
        String[] out = Shell.session("logon", "repo", "lsunv", "lsunv -long", "import -unv -dir " + dir + " 600");
        assertEquals("[600] eFashion\n[601] Warehouse\n", out[2]);
        // -long adds path, parent and description; the second line of a description is indented
        // under the first.
        assertHas(out[3], "Universe ID: 600\n  Name:        eFashion\n  Path:        /Universes/eFashion\n  Parent ID:   60\n  Cuid:  ",
            "  Description: Sales of a chain of fashion stores:\n               articles, stores and quarters.\nUniverse ID: 601\n");
        assertHas(out[4], "Importing universe to " + dir + File.separator + "eFashion.unv");
        assertEquals("efashion_conn\tDSN=efashion\tefashion\tODBC\tMS Access 2007\n",
            new String(Files.readAllBytes(new File(dir, "eFashion.cnx").toPath())));
    }

    @Test
    public void exportUniversesWithTheirConnections() throws Exception {
        File unv = file("Fresh.unv", "UNIVERSE Fresh\n");
        file("Fresh.cnx", "efashion_conn\tDSN=changed\tc\tODBC\tAccess\nnew_conn\tDSN=n\tn\tJDBC\tH2\n");
        File first = temp.newFolder("first");
        File back = temp.newFolder("back");
        // export -unv also reads Fresh.cnx next to the universe file, and [1] is the universe it
        // just made, 3001. Re-exporting without -overwrite is refused; with it the universe keeps
        // id 3001 and its connections are replaced.
        String[] out = Shell.session("logon", "repo", "export -unv " + unv, "import -unv -dir " + first + " [1]",
            "export -unv " + unv, "export -unv -overwrite " + unv, "import -unv -dir " + back + " 3001", "lsunv");
        assertHas(out[2], "New universe 3001");
        // The universe bytes come back unchanged.
        assertArrayEquals(Files.readAllBytes(unv.toPath()), Files.readAllBytes(new File(first, "Fresh.unv").toPath()));
        // A connection known by name is kept as it is, unless -overwrite.
        assertEquals("efashion_conn\tDSN=efashion\tefashion\tODBC\tMS Access 2007\nnew_conn\tDSN=n\tn\tJDBC\tH2\n",
            new String(Files.readAllBytes(new File(first, "Fresh.cnx").toPath())));
        assertHas(out[4], "/Universes/Fresh.unv: the document exists");
        assertHas(out[5], "New universe 3001");
        // After -overwrite, efashion_conn carries the values from Fresh.cnx.
        assertEquals("efashion_conn\tDSN=changed\tc\tODBC\tAccess\nnew_conn\tDSN=n\tn\tJDBC\tH2\n",
            new String(Files.readAllBytes(new File(back, "Fresh.cnx").toPath())));
        // The new universe now shows in lsunv beside the initial two.
        assertEquals("[600] eFashion\n[601] Warehouse\n[3001] Fresh\n", out[7]);
    }
}
