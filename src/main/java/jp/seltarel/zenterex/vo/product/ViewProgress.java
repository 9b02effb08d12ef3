/*
 * Holds viewing progress: a finished flag, a page total that starts at 1, and audiobook duration
 * and position fields. All four fields are public, and only the first two have getters and
 * setters.
 */
package jp.seltarel.zenterex.vo.product;

import jp.seltarel.zenterex.vo.JsonVo;
import app.model3.ValueObject;

public class ViewProgress extends JsonVo implements ValueObject {

    public boolean isFinished = false;
    public int totalPageCount = 1;
    public long audioBookDuration = 0;
    public long audioBookCurrentPosition = 0;

    public boolean getIsFinished() {
        return isFinished;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }
}
