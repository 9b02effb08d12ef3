/*
 * Room DAO, marked deprecated with a message, whose only query returns every my_product row.
 */
package jp.seltarel.zenterex.kotlin.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@kotlin.Deprecated(
        message = "まだ使用禁止"
)
@Dao
public interface MyProductDao {

    @Query("SELECT * FROM my_product")
    @ob.l_2
    List<MyProduct> getAll();
}
