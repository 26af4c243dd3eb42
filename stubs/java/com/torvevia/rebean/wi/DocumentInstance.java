// Stand-in (stubs/) for the report engine's type of this name: only the members that wi_srvadmin calls.
package com.torvevia.rebean.wi;

import com.bo.repo_proxy.RepoAccessException;
import standin.Repository;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * An open WebI document. The stand-in's WebI file is a Java properties text: property.NAME=VALUE
 * for the document's properties, and dp.N.* for its data providers (see README).
 */
public class DocumentInstance {
    private final byte[] content;
    private final Properties properties = new Properties();
    private final DataProviders dataProviders = new DataProviders();

    public DocumentInstance(byte[] content) {
        this.content = content;
        Properties file = new Properties();
        try {
            file.load(new ByteArrayInputStream(content));
        } catch (IOException | IllegalArgumentException e) {
            throw new IllegalArgumentException("not a readable WebI document: " + e.getMessage());
        }
        for (String name : file.stringPropertyNames()) {
            if (name.startsWith("property.")) {
                properties.setProperty(name.substring("property.".length()), file.getProperty(name));
            }
        }
        for (int i = 0; file.containsKey("dp." + i + ".id"); i++) {
            dataProviders.add(new DataProvider(file, "dp." + i + "."));
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public DataProviders getDataProviders() {
        return dataProviders;
    }

    /** Stores a copy of the document under a new name in a folder; the name must be new there. */
    public void saveAs(String name, int folderId, Vector firstArgs, Vector secondArgs) {
        // This saves the bytes as read at opening, not the document as edited since, unlike the
        // report engine.
        try {
            Repository.get().saveWebiDocument(content, name, folderId);
        } catch (RepoAccessException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
