/*
 * Adapts a byte array to Glide's Resource interface: the size Glide sees is the array length, and
 * recycling releases nothing.
 */
package bytes;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // Rejects null at construction, so get and getSize never need their own checks.
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @Override
    public void recycle() {
        // nop
    }

    @Override
    @NonNull
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    @NonNull
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public int getSize() {
        return this.bytes.length;
    }
}
