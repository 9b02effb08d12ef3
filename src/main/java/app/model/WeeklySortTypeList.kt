/*
 * Holds the weekly sort options and their default id, and picks the active option. A
 * lastSelectTypeId in the companion takes priority over defaultTypeId for every instance.
 */
package app.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class WeeklySortTypeList : ValueObject, Serializable {
    @SerializedName("default_type_id")
    var defaultTypeId: Int = 0

    @SerializedName("types")
    var types: ArrayList<WeeklySortType> = ArrayList()





    //선택한 정렬방법의 유지 상태를 관리한다.
    companion object {

        // Null means no choice has been made yet; because it lives in the companion, one
        // assignment affects all lists.
        var lastSelectTypeId: Int? = null
    }

    fun defaultSortType(): WeeklySortType? {
        //선택한 정렬방법이 있으면 최우선으로 쓰고
        //없으면 디폴트의 것을 사용한다.
        val selectedTypeId = lastSelectTypeId
                ?: defaultTypeId


        for(sortType in types){
            val id = sortType.id

            // With duplicate ids, the first match in list order wins.
            if(id == selectedTypeId){
                return sortType
            }
        }

        // Reached when no entry has the chosen id, including when types is empty.
        return null
    }




}
