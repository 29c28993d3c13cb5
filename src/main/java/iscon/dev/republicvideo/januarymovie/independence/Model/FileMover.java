/*
 * Holds a source stream and a target path. moveIt copies the whole stream into the file in 8 KB
 * chunks; FileOutputStream creates the file or truncates an existing one. Try-with-resources
 * closes both streams on success and on a failed read or write.
 */
package iscon.dev.republicvideo.januarymovie.independence.Model;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream into a file at the given path; the file's folder must exist.
 */
public class FileMover {
    private InputStream inputStream;
    private String destination;

    public FileMover(InputStream inputStream, String destination) {
        this.inputStream = inputStream;
        this.destination = destination;
    }

    public void moveIt() throws IOException {
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int length;
            // The loop ends when read signals end of stream. Each pass writes only the length
            // bytes actually read.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
}
