/*
 * Registry contract with one method for object encoders and one for value encoders, each keyed by
 * a class. Both return the implementing registry type T, so registrations can be chained without
 * casts.
 */
package firebase.encoders;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.e_2;
import com.google.firebase.encoders.g_2;

public interface EncoderRegistry<T extends EncoderRegistry<T>> {
    @NonNull
    <U> T registerObjectEncoder(@NonNull Class<U> cls, @NonNull g_2<? super U> encoder);

    @NonNull
    <U> T registerValueEncoder(@NonNull Class<U> cls, @NonNull e_2<? super U> encoder);
}
