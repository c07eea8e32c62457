/*
 * Declares a Retrofit service: one call reads a version JSON into AppVersion, and the other
 * downloads a file from any URL.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import bjc.bibledejesuschrist.Model.AppVersion;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class RetrofitView {
    public interface BYM_Api {
        @GET("zip_json/bym-last-version.json")
        Call<AppVersion> getAppLastVersion();

        @Streaming
        @GET
        Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
    }
}
