// Stand-in for Huawei AppGallery Connect (no registry serves it): its options are the app's
// agconnect-services.json, a classpath resource, read by a slash path.
package com.huawei.agconnect;

import java.io.InputStream;
import java.util.Scanner;
import org.json.JSONException;
import org.json.JSONObject;

public final class AGConnectInstance {
    private final Options options = new Options();

    /**
     * Returns a new instance on every call, while AppGallery Connect keeps one shared instance.
     */
    public static AGConnectInstance getInstance() {
        return new AGConnectInstance();
    }

    public Options getOptions() {
        return options;
    }

    public static final class Options {
        /** The value at the slash path, or null when the file or the path is absent. */
        public String getString(String path) {
            InputStream in = AGConnectInstance.class.getClassLoader().getResourceAsStream("agconnect-services.json");
            if (in == null) return null;
            try {
                Object node = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                for (String name : path.split("/")) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
                }
                return node == null ? null : node.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
