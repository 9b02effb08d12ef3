/*
 * Room DAO, marked deprecated with a message, whose only query returns every my_product_episode
 * row as a list.
 */
package jp.seltarel.zenterex.kotlin.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@kotlin.Deprecated(
        message = "まだ使用禁止"
)
@Dao
public interface MyProductEpisodeDao {

    @Query("SELECT * FROM my_product_episode")
    @ob.l_2
    List<MyProductEpisode> getAll();
}
