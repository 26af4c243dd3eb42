// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy;

import java.util.Arrays;

/** The content of a stored file, handed out in chunks. */
public class BlobChunks {
    private static final int CHUNK_SIZE = 1024;
    private final byte[] content;
    private int position;

    public BlobChunks(byte[] content) {
        this.content = content;
    }

    public boolean hasMoreChunks() {
        return position < content.length;
    }

    public byte[] getNextChunk() {
        int end = Math.min(position + CHUNK_SIZE, content.length);
        byte[] chunk = Arrays.copyOfRange(content, position, end);
        position = end;
        return chunk;
    }

    public void close() {
        position = content.length;
    }
}
