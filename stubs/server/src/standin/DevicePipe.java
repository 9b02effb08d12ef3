/*
 * Stand-in for the device's pipe (test code, not part of the app): a Robolectric shadow of
 * ParcelFileDescriptor that robolectric.properties names for the tests and the start. Robolectric's
 * createPipe is a temporary file, empty until the writer writes, so a reader can meet its end too
 * early. On a device the read end waits for the writer and ends when the write end closes; this
 * one makes createPipe such a pipe, a FIFO of this machine. All else stays Robolectric's.
 */
package standin;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

@Implements(ParcelFileDescriptor.class)
public class DevicePipe extends ShadowParcelFileDescriptor {

    @Implementation
    protected static ParcelFileDescriptor[] createPipe() throws IOException {
        File fifo = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("DevicePipe").toFile(),
                UUID.randomUUID().toString());
        try {
            if (new ProcessBuilder("mkfifo", fifo.getPath()).inheritIO().start().waitFor() != 0) {
                throw new IOException("mkfifo failed: " + fifo);
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        // Opening one end of a FIFO waits for the other; opening it for both does not, so this
        // opener lets each end open in turn, and is closed so that only the two ends remain.
        try (RandomAccessFile opener = new RandomAccessFile(fifo, "rw")) {
            ParcelFileDescriptor read = ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_ONLY);
            ParcelFileDescriptor write = new ParcelFileDescriptor(new FileOutputStream(fifo).getFD());
            return new ParcelFileDescriptor[] {read, write};
        } finally {
            fifo.delete();
        }
    }
}
