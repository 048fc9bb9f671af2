package server;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The server stand-in's endpoints for the app's book jobs (see LibraryServer). */
public class BookRoutes implements LibraryServer.Routes {
    @Override
    public JSONObject route(LibraryServer server, String name, String arg, Map<String, String> form, JSONObject user) throws JSONException {
        switch (name) {
            default:
                return null;
        }
    }
}
