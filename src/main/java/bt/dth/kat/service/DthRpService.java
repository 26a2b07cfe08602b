/*
 * Retrofit declarations for two face-verification GET endpoints, each returning a BaseDto inside
 * an RxJava Flowable.
 */
package bt.dth.kat.service;

import bt.dth.kat.http.base.BaseDto;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

//人脸服务
public interface DthRpService {

    @GET("/face/getVerifyToken")
    Flowable<BaseDto<String>> getToken(@QueryMap Map<String, String> params);

    /**
     * The result is left as an untyped JSONObject, so callers must read its fields themselves.
     */
    @GET("/face/getVerifyResult")
    Flowable<BaseDto<JSONObject>> getResult(@QueryMap Map<String, String> params);



}
