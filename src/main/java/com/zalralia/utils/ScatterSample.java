package com.zalralia.utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.ParallelScatterZipCreator;
import org.apache.commons.compress.archivers.zip.ScatterZipOutputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntryRequest;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.parallel.InputStreamSupplier;

/**
 * Collects zip entries from many threads and compresses them in parallel; writeTo puts them all
 * into one zip. An entry's stream is opened only while it is compressed.
 */
public class ScatterSample {

    private final ParallelScatterZipCreator scatterZipCreator = new ParallelScatterZipCreator();
    private final ScatterZipOutputStream dirs;

    public ScatterSample() throws IOException {
        File dirsFile = File.createTempFile("scatter-dirs", ".tmp");
        dirsFile.deleteOnExit();
        dirs = ScatterZipOutputStream.fileBased(dirsFile);
    }

    /**
     * A deflated entry with the given name, as addEntry needs it.
     */
    public ZipArchiveEntry createZipArchiveEntry(String name) {
        ZipArchiveEntry entry = new ZipArchiveEntry(name);
        entry.setMethod(ZipEntry.DEFLATED);
        return entry;
    }

    /**
     * Safe to call from several threads. Directories are written first, in the order added.
     */
    public synchronized void addEntry(ZipArchiveEntry entry, InputStreamSupplier streamSupplier) throws IOException {
        if (entry.isDirectory() && !entry.isUnixSymlink()) {
            dirs.addArchiveEntry(ZipArchiveEntryRequest.createZipArchiveEntryRequest(entry, streamSupplier));
        } else {
            scatterZipCreator.addArchiveEntry(entry, streamSupplier);
        }
    }

    /**
     * Writes every entry added so far; call once, after the last addEntry.
     */
    public void writeTo(ZipArchiveOutputStream zipArchiveOutputStream)
            throws IOException, ExecutionException, InterruptedException {
        dirs.writeTo(zipArchiveOutputStream);
        dirs.close();
        scatterZipCreator.writeTo(zipArchiveOutputStream);
    }
}
