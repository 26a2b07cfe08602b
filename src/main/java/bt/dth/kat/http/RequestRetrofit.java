package bt.dth.kat.http;

import bt.dth.kat.App;
import bt.dth.kat.R;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the server address of the base_url setting. Each call carries the stored TOKEN in
 * the "token" header; bodies are read with GsonUtil's Gson, which also reads org.json.JSONObject.
 */
public class RequestRetrofit {

    private static Retrofit retrofit;

    public static synchronized <T> T getInstance(Class<T> service) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("token", new SpUtils(App.getContext()).getString("TOKEN"))
                            .build()))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.getContext().getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GsonUtil.GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
