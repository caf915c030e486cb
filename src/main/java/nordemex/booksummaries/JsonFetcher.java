package nordemex.booksummaries;

import android.util.Log;

import c.b.a.s;
import c.b.a.u;
import c.b.a.w;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher  {



    /**
     * A static field shared by all calls and replaced by each one.
     */
    private static w client;

    /**
     * Logs the error and returns null on IOException or JSONException. Callers must check for
     * null.
     */
    public static JSONObject fetchJson(String url){
        try {
            client = new s().z(new u.b_2().l(url).g()).b();
            return new JSONObject(client.k().e0());
        }catch (IOException | JSONException e){
            Log.e("TAG", "" + e.getLocalizedMessage());
            return null;
        }
    }
}
