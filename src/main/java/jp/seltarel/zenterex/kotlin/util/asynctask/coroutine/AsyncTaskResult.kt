/*
 * Carries a result from the interface hooks to onPostExecute; every field starts non-null except
 * gsonResponse, and each constructor sets only the json or ApiResponse it is given.
 */
package jp.seltarel.zenterex.kotlin.util.asynctask.coroutine

import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import org.json.JSONObject

class AsyncTaskResult {
    var resultCode = 0
    var json = JSONObject()
    /** 예비  */
    var data: Any = Any()
    /** 예비  */
    var extra: Any = Any()
    /** 예비  */
    var list: ArrayList<*> = ArrayList<Any>()
    /** 예비  */
    var otherList: ArrayList<*> = ArrayList<Any>()
    /** GSON 처리 결과  */
    var gsonResponse: ApiResponse<*>? = null

    constructor()
    constructor(json: JSONObject) {
        this.json = json
    }

    constructor(gson: ApiResponse<*>) {
        gsonResponse = gson
    }
}
