package bjc.bibledejesuschrist.Presenter.Common;

import android.content.Context;

import bjc.bibledejesuschrist.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of RetrofitView.BYM_Api. Its base URL is the string resource
 * retrofit_base_url (http or https, ending with "/"). On Android, Retrofit hands the callbacks to
 * the main thread.
 */
public class RetrofitData {

    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.retrofit_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
