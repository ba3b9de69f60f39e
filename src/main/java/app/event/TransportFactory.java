package app.event;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;

/**
 * Creates a Transport from a string, an Encoding and a Transformer.
 */
public interface TransportFactory {
    Transport newTransport(String str, Encoding encoding, Transformer transformer);
}
