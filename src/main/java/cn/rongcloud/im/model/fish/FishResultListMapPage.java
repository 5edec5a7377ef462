/*
 * Paged reply with a Total count and Data, a list of string-to-string maps, reached through
 * getters and setters.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FishResultListMapPage  extends IFishResult<FishResultListMapPage.FishResultListMapPageInner> implements Serializable {

    public static class FishResultListMapPageInner {

        private int Total;
        /**
         * The rows here are named Data rather than Rows; a null Data is returned as is.
         */
        private List<Map<String, String>> Data;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<Map<String, String>> getData() {
            return Data;
        }

        public void setData(List<Map<String, String>> Data) {
            this.Data = Data;
        }

    }
}
