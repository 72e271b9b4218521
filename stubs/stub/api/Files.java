// Stand-in for the app's HTTP API server (with ApiServer): uploaded files, served back under
// /files/<id>.
package stub.api;

import java.util.HashMap;
import java.util.Map;

public class Files {
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private long next = 1;

    /** Stores the data; returns its id. */
    public synchronized String put(byte[] data, String suffix) {
        String id = (next++) + suffix;
        files.put(id, data);
        return id;
    }

    public synchronized byte[] get(String id) {
        return files.get(id);
    }
}
