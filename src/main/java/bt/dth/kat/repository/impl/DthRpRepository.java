/*
 * Two face-verification calls on DthRpService. getToken asks for the token that starts the
 * identity SDK, and getResult asks for the outcome; each goes through the inherited request() and
 * returns the LiveData that it exposes.
 */
package bt.dth.kat.repository.impl;

import androidx.lifecycle.LiveData;

import bt.dth.kat.http.RequestRetrofit;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.repository.IDthRpRepository;
import bt.dth.kat.repository.base.BaseRepository;
import bt.dth.kat.service.DthRpService;

import java.util.Map;

import org.json.JSONObject;

/**
 * Face-verification calls over DthRpService, each sent at once, as UserRepository does.
 */
public class DthRpRepository extends BaseRepository implements IDthRpRepository {
    @Override
    public LiveData<BaseDto<String>> getToken(Map<String, String> params) {
        // FaceRecogniUtil later passes this same params map, bizId included, to getResult.
        return request(RequestRetrofit.getInstance(DthRpService.class).getToken(params)).get();
    }

    @Override
    public LiveData<BaseDto<JSONObject>> getResult(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(DthRpService.class).getResult(params)).get();
    }
}
