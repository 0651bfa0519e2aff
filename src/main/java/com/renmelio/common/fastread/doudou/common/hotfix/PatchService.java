/*
 * Retrofit endpoint that asks the server for the patch for this build. The TinkerRequestParams
 * object is passed through the @Obj-annotated query parameter.
 */
package com.renmelio.common.fastread.doudou.common.hotfix;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

public interface PatchService {

    @GET("app/versionpatch/check")
    Call<ResponseData<PatchInfo>> checkPatchVersion(@Query("placeholder") @Obj TinkerRequestParams requestParams);
}
