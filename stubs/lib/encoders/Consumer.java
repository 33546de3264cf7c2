// Stand-in: the copies' name for firebase-encoders' ObjectEncoder (ML Kit's proto encoders implement it).
package encoders;

import com.google.firebase.encoders.ObjectEncoder;

/** ObjectEncoder under the name the copied encoders import; raw, so encode takes (Object, Object). */
@SuppressWarnings("rawtypes")
public interface Consumer extends ObjectEncoder {
}
