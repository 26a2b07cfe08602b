/*
 * Declares two parameter-map calls returning LiveData; here getResult yields a JSONObject payload,
 * not the RpValidVo that IUserRepository.getResult yields.
 */
package bt.dth.kat.repository;

import androidx.lifecycle.LiveData;

import bt.dth.kat.http.base.BaseDto;

import java.util.Map;

import org.json.JSONObject;

public interface IDthRpRepository {

    LiveData<BaseDto<String>> getToken(Map<String, String> params);

    LiveData<BaseDto<JSONObject>> getResult(Map<String, String> params);
}
