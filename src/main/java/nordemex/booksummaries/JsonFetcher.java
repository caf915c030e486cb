/*
 * Downloads a URL with OkHttp and parses the whole response body as one JSON object, returning
 * null when either step fails.
 */
package nordemex.booksummaries;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher  {



    public static JSONObject fetchJson(String url){
        try {
            // The call runs synchronously on the calling thread.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            return new JSONObject(response.body().string());
        }catch (IOException | JSONException e){
            Log.e("TAG", "" + e.getLocalizedMessage());
            return null;
        }
    }
}
